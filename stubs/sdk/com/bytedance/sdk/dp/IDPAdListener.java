/* Stand-in for the Pangle content SDK's IDPAdListener (not served by any registry): the app
   overrides nothing, so there is nothing to report. */
package com.bytedance.sdk.dp;

public abstract class IDPAdListener {
}
