/* Stand-in for the Umeng share SDK's DingTalk callback activity (not served by any registry):
   nothing is ever shared, so it has nothing to deliver and closes at once. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
