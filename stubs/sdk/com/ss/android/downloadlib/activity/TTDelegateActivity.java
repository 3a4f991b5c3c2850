/* Stand-in for the Pangle download library's TTDelegateActivity (not served by any registry): an
   empty activity. */
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
