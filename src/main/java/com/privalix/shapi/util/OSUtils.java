package com.privalix.shapi.util;

import android.os.Build;

/**
 * Tells the phone maker's system apart where ads need it.
 */
public class OSUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
