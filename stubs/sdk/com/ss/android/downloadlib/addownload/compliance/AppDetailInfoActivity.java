/* Stand-in for the Pangle download library's AppDetailInfoActivity (not served by any registry):
   an empty activity. */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppDetailInfoActivity extends Activity {
}
