/*
 * Starts the app. A background thread loads an ACache and turns off AutoSize scaling for player
 * and ad or download screens. Only once the user agreement flag is set does it fix a device id and
 * start the analytics, sharing, ad, content, novel and KsAdSDK SDKs. The statics it sets (aCache,
 * sp, androidId, thisApplication) are shared with the static helpers, which read feature switches
 * and a timeout from the cache. Because the cache is filled on another thread, most readers test
 * aCache for null and fall back to false or a default.
 */
package a.a.a;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bytedance.novel.pangolin.NovelConfig;
import com.bytedance.novel.pangolin.NovelSDK;
import com.bytedance.novel.pangolin.PangolinDocker;
import com.bytedance.novel.pangolin.data.INovelInitListener;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity;
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.umeng.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.privalix.shapi.activity.PlayActivity;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.bean.PlayAddressBean;
import com.privalix.shapi.bean.PlayHistoryBean;
import com.privalix.shapi.util.ACache;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.TTAdManagerHolder;

import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.AutoSizeConfig;

public class MyApplication extends MultiDexApplication {
    private List<PlayHistoryBean> playHistories;
    /**
     * Filled by the startup thread, so it is null for a short time after onCreate returns; the
     * static readers below treat that as "no cached value".
     */
    public static ACache aCache;
    /**
     * Assigned only after isAgree() has returned true, so on a first launch it stays null and
     * agreement is tracked through aCache alone.
     */
    private static SharedPreferences sp;
    private static final String PREFS_SETTING = "PREFS_SETTING";
    public static String androidId;
    /**
     * Set first in onCreate so the static init methods can reach resources and a Context without
     * one being passed in.
     */
    private static Application thisApplication;
    private static boolean isProxy;
    public static PlayAddressBean playAddressBean;
    // 默认 120s
    private static final long TIME_DEFAULT = 120L;

    /**
     * Process-wide flag; nothing else in this class reads or writes it.
     */
    public static boolean isIsProxy() {
        return isProxy;
    }
    public static void setIsProxy(boolean proxy) {
        isProxy = proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thisApplication=this;

        MultiDex.install(this);

        // Cache loading and SDK start-up run off the main thread, so anything reading the statics
        // must cope with them being unset until this finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                aCache = ACache.get(MyApplication.this);
                // Runs before the agreement check, so the AutoSize exclusions apply even when no
                // SDK is started.
                clearTTActivity();
                if (isAgree()){
                    sp = getSharedPreferences(PREFS_SETTING, Context.MODE_PRIVATE);
                    androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // When no id comes back, an id of "random" plus a UUID is generated, stored
                    // under "deviceIdService" and reused on later launches, so the id stays the
                    // same across restarts.
                    if (androidId == null) {
                        if (aCache.getAsString("deviceIdService") != null) {
                            androidId = aCache.getAsString("deviceIdService");
                        } else {
                            String deviceId = "random" + UUID.randomUUID().toString();
                            aCache.put("deviceIdService", deviceId);
                            androidId = deviceId;
                        }
                    }
                    // preInit is called before init, and both get the same key and channel.
                    UMConfigure.preInit(MyApplication.this, "YOUR_UMENG_APP_KEY","other_channel");
                    UMConfigure.init(MyApplication.this, "YOUR_UMENG_APP_KEY", "other_channel", UMConfigure.DEVICE_TYPE_PHONE, "");

                    // The callbacks only log, so a failed start does not stop the SDKs below from
                    // being set up.
                    TTAdManagerHolder.get().init(MyApplication.this, new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            LoggerUtil.i("穿山甲SDK初始化成功");
                        }

                        @Override
                        public void fail(int code, String msg) {
                            LoggerUtil.i("穿山甲SDK初始化失败");
                        }
                    });

                    initUmShare();
                    initDpSdk();
                    initBookDpSdk();
                    initKSSDK(thisApplication);
                }
            }
        }).start();
    }

    /**
     * Each listed Activity is excluded from AutoSize's density adaptation so it keeps the system's
     * own sizing; each call returns the manager, which lets the calls chain.
     */
    private static void clearTTActivity() {
        AutoSizeConfig.getInstance()
                .getExternalAdaptManager()
                .addCancelAdaptOfActivity(PlayActivity.class)
                .addCancelAdaptOfActivity(PlayNewActivity.class)
                .addCancelAdaptOfActivity(Stub_Activity.class)
                .addCancelAdaptOfActivity(Stub_SingleTask_Activity.class)
                .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T.class)
                .addCancelAdaptOfActivity(Stub_Standard_Activity.class)
                .addCancelAdaptOfActivity(Stub_Standard_Activity_T.class)
                .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity.class)
                .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity.class)
                .addCancelAdaptOfActivity(AppPrivacyPolicyActivity.class)
                .addCancelAdaptOfActivity(AppDetailInfoActivity.class)
                .addCancelAdaptOfActivity(TTDelegateActivity.class)
                .addCancelAdaptOfActivity(JumpKllkActivity.class)
                .addCancelAdaptOfActivity(DownloadTaskDeleteActivity.class)
                .addCancelAdaptOfActivity(JumpUnknownSourceActivity.class);
    }

    public static void initKSSDK(Context context) {
        // Reads the app name through thisApplication, so it needs onCreate to have run even though
        // a Context is passed in.
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName(thisApplication.getString(R.string.app_name))
                .showNotification(true)
                .debug(false)
                .build();

        KsAdSDK.init(context, sdkConfig);
    }

    // 缓存中的分钟数转换为毫秒，缓存缺失或无效时返回默认值
    public static long getHomeClickTimeout() {
        // With no cache yet, 120 * 1000 = 120000 ms is returned.
        if (aCache == null) {
            return TIME_DEFAULT * 1000;
        }
        String cachedMinutes = aCache.getAsString("cache_key_home_click_timeout");
        try {
            // A missing key gives null, and Long.parseLong(null) throws NumberFormatException, so
            // that case also ends in the default.
            long time = Long.parseLong(cachedMinutes);
            // Only positive values are converted: "3" gives 3 * 60 * 1000 = 180000 ms, while "0"
            // or "-2" are returned unchanged as 0 or -2.
            if (time > 0) {
                time = time * 60 * 1000;
            }
            return time;
        } catch (NumberFormatException e) {
            return TIME_DEFAULT * 1000;
        }
    }

    /**
     * Registers app credentials and one shared FileProvider authority for each share platform; it
     * only configures and sends nothing.
     */
    private void initUmShare() {
        //微信设置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.huaye.usu.fileprovider");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.huaye.usu.fileprovider");
        //新浪设置
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET","http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.huaye.usu.fileprovider");
        //钉钉
        PlatformConfig.setDing("YOUR_DING_APP_KEY");
        PlatformConfig.setDingFileProvider("com.huaye.usu.fileprovider");
        //企业微信
        PlatformConfig.setWXWork("YOUR_WXWORK_CORP_ID", "YOUR_WXWORK_SECRET", "YOUR_WXWORK_AGENT_ID","YOUR_WXWORK_SCHEMA");
        PlatformConfig.setWXWorkFileProvider("com.huaye.usu.fileprovider");
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
    }

    public static void initDpSdk() {
        // DPSdk is started only inside the success callback, after TTAdSdk is ready; on failure
        // none of the later steps in this method run.
        TTAdManagerHolder.get().init(thisApplication, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                LoggerUtil.d("穿山甲SDK初始化成功");
                DPSdkConfig.Builder builder = new DPSdkConfig.Builder()
                        .debug(true)
                        .needInitAppLog(false)
                        .initListener(new DPSdkConfig.InitListener() {
                            @Override
                            public void onInitComplete(boolean isSuccess, String msg) {
                                LoggerUtil.e("初始化穿山甲内容输出= " + isSuccess + "  msg:" + msg);

                            }
                        });
                // The same settings file name is passed to the novel SDK, so both read one
                // configuration.
                DPSdk.init(thisApplication, "SDK_Setting_5329568.json", builder.build());

                // After the content SDK come the novel SDK, then KsAdSDK, then the AutoSize
                // exclusions, in that order.
                initBookDpSdk();
                initKSSDK(thisApplication);
                clearTTActivity();
            }

            @Override
            public void fail(int code, String msg) {
                LoggerUtil.i("穿山甲SDK初始化失败");

            }
        });
    }

    public static void initBookDpSdk() {
        // The novel SDK is told not to start its own ad SDK (initInnerOpenAdSdk false) but to
        // start its own app log.
        NovelConfig config = new NovelConfig.Builder()
                .appName(thisApplication.getString(com.huaye.usu.R.string.app_name_english))
                .appVersionName("2.2.10")
                .appVersionCode(30)
                .channel("all")
                .initInnerApplog(true)
                .initInnerOpenAdSdk(false)
                .jsonFileName( "SDK_Setting_5329568.json")
                .normalFontSize("n")
                .readerFontSize(1)
                .initListener(new INovelInitListener() {
                    @Override
                    public void onInitComplete(boolean b) {
                    }
                })
                .build();
        // Attaching wraps the config in a PangolinDocker bound to the application; the empty
        // listener ignores the result.
        NovelSDK.INSTANCE.attach(new PangolinDocker(config), thisApplication);
    }

    /**
     * Each switch below is on only if the cached string is exactly "true"; any other value, a
     * missing value, or no cache yet reads as off.
     */
    public static boolean isOpenAd() {
        if (aCache == null) {
            return false;
        }
        return "true".equals(aCache.getAsString("cache_key_ad_status"));
    }

    public static boolean isOpenAdContent() {
        if (aCache == null) {
            return false;
        }
        return "true".equals(aCache.getAsString("cache_key_ad_content_status"));
    }

    public static boolean isOpenSearch() {
        if (aCache == null) {
            return false;
        }
        return "true".equals(aCache.getAsString("cache_key_search_show"));
    }

    public static boolean isOpenMovie() {
        if (aCache == null) {
            return false;
        }
        return "true".equals(aCache.getAsString("cache_key_movie_show"));
    }

    /**
     * Stores the agreement in both places isAgree() checks: "1" in aCache, and true in sp when sp
     * exists. It reads aCache without a null check, so the startup thread must have set it first.
     */
    public static void agreeIsTrue(){
        aCache.put("cache_key_agree_agreement_usu","1");
        if(sp!=null){
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("cache_key_agree_agreement_usu", true);
            editor.apply();
        }
    }

    public static boolean isAgree(){
        // Either store counts, but before sp is set only the cache string "1" can make this true.
        // Like agreeIsTrue, it expects aCache to be set already.
        boolean agreedInCache = ("1".equals(aCache.getAsString("cache_key_agree_agreement_usu")));
        boolean agreedInPrefs =false;
        if(sp!=null){
            agreedInPrefs = sp.getBoolean("cache_key_agree_agreement_usu", false);
        }
        return agreedInCache || agreedInPrefs;
    }
}
