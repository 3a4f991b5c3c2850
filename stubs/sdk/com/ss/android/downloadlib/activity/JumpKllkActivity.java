/* Stand-in for the Pangle download library's JumpKllkActivity (not served by any registry): an
   empty activity. */
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class JumpKllkActivity extends Activity {
}
