/* Stand-in for the Pangle download library's DownloadTaskDeleteActivity (not served by any
   registry): an empty activity. */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class DownloadTaskDeleteActivity extends Activity {
}
