/*
 * Initializes the TTAdSdk advertising SDK through a lazily created single holder. init builds a
 * TTAdConfig from the app id, the app name string resource and fixed flags, then passes it with
 * the caller's callback to TTAdSdk.init. Debug mode follows Contents.DEBUG.
 */
package com.privalix.shapi.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.privalix.shapi.R;
import com.privalix.shapi.base.Contents;

public class TTAdManagerHolder {
    private TTAdManagerHolder(){}
    private static TTAdManagerHolder holder;
    /**
     * Creates the holder on the first call and returns the same one afterwards.
     */
    public static TTAdManagerHolder get(){
        if(holder==null){
            holder=new TTAdManagerHolder();
        }
        return holder;
    }
    /**
     * The outcome of initialization is reported only through initCallback.
     */
    public void init(Context context, TTAdSdk.InitCallback initCallback){
        TTAdSdk.init(context,buildConfig(context),initCallback);
    }

    public TTAdConfig buildConfig(Context context){
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(context.getString(R.string.app_name))
                .paid(true)
                .customController(new TTCustomController(){
                    // Each override returns the base class's answer, so location, phone state,
                    // Wi-Fi state and external write access follow TTCustomController's defaults.
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }
                })
                .allowShowNotify(true)
                .debug(Contents.DEBUG)
                //允许 SDK 直接下载文件的网络类型
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }
}
