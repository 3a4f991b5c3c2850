/* Stand-in for the Pangle content SDK's IDPElement (not served by any registry). */
package com.bytedance.sdk.dp;

import android.view.View;

public interface IDPElement {
    View getView();
}
