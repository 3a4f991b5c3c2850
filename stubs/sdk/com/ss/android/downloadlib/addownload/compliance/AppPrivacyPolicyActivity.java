/* Stand-in for the Pangle download library's AppPrivacyPolicyActivity (not served by any
   registry): an empty activity. */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppPrivacyPolicyActivity extends Activity {
}
