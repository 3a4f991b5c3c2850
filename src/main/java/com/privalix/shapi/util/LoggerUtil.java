/*
 * Forwards messages to android.util.Log at five levels under one fixed tag, and drops every
 * message unless Contents.PRINT_LOG is true, so logging is switched in one place.
 */
package com.privalix.shapi.util;

import android.util.Log;

import com.privalix.shapi.base.Contents;

public class LoggerUtil {
    private static final String TAG="brsya_okhttp_log__";
    public static void e(String message){
        if(Contents.PRINT_LOG)Log.e(TAG,message);
    }
    public static void d(String message){
        if(Contents.PRINT_LOG)Log.d(TAG,message);
    }
    public static void i(String message){
        if(Contents.PRINT_LOG)Log.i(TAG,message);
    }
    public static void v(String message){
        if(Contents.PRINT_LOG)Log.v(TAG,message);
    }
    public static void w(String message){
        if(Contents.PRINT_LOG)Log.w(TAG,message);
    }

}
