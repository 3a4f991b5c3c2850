/*
 * Returns a string from native code in the testndk library, which is loaded when the class
 * initializes, through a lazily created instance.
 */
package com.privalix.shapi.util;

public class KeyUtil {
    static {
        System.loadLibrary("testndk");
    }

    private static KeyUtil keyUtil;

    public native String stringFromJNI();

    public static String getKeyString() {
        if (keyUtil == null) {
            keyUtil = new KeyUtil();
        }
        return keyUtil.stringFromJNI();
    }
}
