/* Stand-in for the Pangle content SDK's IDPWidget (not served by any registry). */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
