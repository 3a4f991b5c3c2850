/*
 * Keeps the agreement flag in two stores, an ACache entry set to "1" and a boolean in the
 * PREFS_SETTING preferences, both opened in onCreate. onCreate must run before setAgreed or
 * isAgreed, since keyValueStore is used without a null check. At start the analytics SDK is always
 * pre-initialized, and fully initialized only once consent is found.
 */
package com.privalix.shapi.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;

import com.privalix.shapi.util.ACache;

public class MyApplication extends Application {

    public static ACache keyValueStore;
    public static SharedPreferences settingsPrefs;

    public static void setAgreed() {
        keyValueStore.put("cache_key_agree_agreement", "1");
        if (settingsPrefs != null) {
            SharedPreferences.Editor editor = settingsPrefs.edit();
            editor.putBoolean("cache_key_agree_agreement", true);
            editor.apply();
        }
    }

    /**
     * Either store is enough: a "1" in the cache with no preference entry still counts as agreed,
     * and so does the reverse.
     */
    public static boolean isAgreed() {
        boolean isAgreedInCache = "1".equals(keyValueStore.getAsString("cache_key_agree_agreement"));
        boolean isAgreedInPrefs = false;
        if (settingsPrefs != null) {
            isAgreedInPrefs = settingsPrefs.getBoolean("cache_key_agree_agreement", false);
        }
        return isAgreedInCache || isAgreedInPrefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        keyValueStore = ACache.get(this);
        settingsPrefs = getSharedPreferences("PREFS_SETTING", Context.MODE_PRIVATE);
        //友盟sdk预初始化
        String umengKey = "YOUR_UMENG_APP_KEY";
        UMConfigure.preInit(this, umengKey, "other_channel");
        if (isAgreed()) {
            //友盟sdk真正初始化
            UMConfigure.init(this, umengKey, "other_channel", UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }
}
