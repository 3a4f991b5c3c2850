/* Stand-in for the Pangle ad SDK's Stub_Standard_Landscape_Activity (not served by any registry):
   an empty activity. */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Landscape_Activity extends Activity {
}
