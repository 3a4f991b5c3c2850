/* Stand-in for the AndroidAutoSize library's AutoSize (not served by any registry): density
   adaptation is left to the system, so these calls change nothing. */
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp,
            boolean isBaseOnWidth) {
    }

    public static void autoConvertDensityBaseOnWidth(Activity activity, float designWidthInDp) {
    }
}
