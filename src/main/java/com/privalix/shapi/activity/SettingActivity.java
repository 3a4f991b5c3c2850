/*
 * Settings screen that turns taps on its rows into navigation, sharing, a store-page launch and
 * two on/off switches. onCreate inflates the layout, caches the views in initView and then wires
 * them in settingView; that order matters because settingView uses the fields initView fills. The
 * two recommendation switches live in MyApplication.aCache under fixed keys, and both settingView
 * and onClick read them with the same rule, so icon and stored value stay in step. An ad view is
 * placed into rlAdBox on creation and released in onDestroy.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.LoggerUtil;

/**
 * 设置界面
 * */

public class SettingActivity extends BaseLayoutActivity implements View.OnClickListener {

    // 标题栏
    private RelativeLayout llPageTitleBox;
    private LinearLayout llTitleBackBox;
    // 内容
    private LinearLayout llContentUsBox;
    private LinearLayout llAboutBox;
    private LinearLayout llScoreBox;
    private LinearLayout llShearBox;
    private LinearLayout llAgreementUserBox;
    private LinearLayout llAgreementPrivateBox;
    private LinearLayout llHelpBox;
    private RelativeLayout rlAdBox;
    private LinearLayout llComContentBox;
    private View vIconContent;
    private LinearLayout llComAdBox;
    private View vIconAd;
    // 推荐开关的缓存键
    private final String AD_KEY = "switch_ad_recommend";
    private final String CONTENT_KEY = "switch_content_recommend";
    /**
     * Handle returned by AdUtilManage.initShow, kept so onDestroy can hand the same instance back
     * to AdUtilManage.destroy.
     */
    private AdUtilManage adUtilManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setDarkStatus();

        // initView must run first, otherwise every field used in settingView is still null and the
        // first call on it throws.
        initView();
        settingView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish callbacks for screens it opened
        // during share().
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initView(){
        // 标题栏
        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);
        // 内容
        llContentUsBox = findViewById(R.id.ll_content_us_box);
        llAboutBox = findViewById(R.id.ll_about_box);
        llScoreBox = findViewById(R.id.ll_score_box);
        llShearBox = findViewById(R.id.ll_shear_box);
        llAgreementUserBox = findViewById(R.id.ll_agreement_user_box);
        llAgreementPrivateBox = findViewById(R.id.ll_agreement_private_box);
        llHelpBox = findViewById(R.id.ll_help_box);
        rlAdBox = findViewById(R.id.rl_ad_box);
        llComContentBox = findViewById(R.id.ll_com_content_box);
        vIconContent = findViewById(R.id.v_icon_content);
        llComAdBox = findViewById(R.id.ll_com_ad_box);
        vIconAd = findViewById(R.id.v_icon_ad);
    }

    /**
     * Raises the title bar's top padding by the status bar height so its content clears the status
     * bar. The height is added to the current padding, so a second call would push the bar down
     * twice. After that it registers this activity as listener for every row, loads the ad and
     * sets both switch icons from the cache.
     */
    private void settingView(){
        // 标题栏
        llPageTitleBox.setPadding(llPageTitleBox.getPaddingLeft(), llPageTitleBox.getPaddingTop() + getStatusBarHeight(),
                llPageTitleBox.getPaddingRight(), llPageTitleBox.getPaddingBottom());
        llTitleBackBox.setOnClickListener(this);
        // 内容
        llContentUsBox.setOnClickListener(this);
        llAboutBox.setOnClickListener(this);
        llScoreBox.setOnClickListener(this);
        llShearBox.setOnClickListener(this);
        llAgreementUserBox.setOnClickListener(this);
        llAgreementPrivateBox.setOnClickListener(this);
        llHelpBox.setOnClickListener(this);
        llComContentBox.setOnClickListener(this);
        llComAdBox.setOnClickListener(this);

        adUtilManage = AdUtilManage.initShow(this, rlAdBox, "YOUR_AD_CODE_ID");

        // Any cached value other than the string "0", including a null result, counts as on, so a
        // key never written shows the open icon.
        if (!"0".equals(MyApplication.aCache.getAsString(AD_KEY))) {
            vIconAd.setBackgroundResource(R.mipmap.icon_switch_open);
        }else {
            vIconAd.setBackgroundResource(R.mipmap.icon_switch_close);
        }

        if (!"0".equals(MyApplication.aCache.getAsString(CONTENT_KEY))) {
            vIconContent.setBackgroundResource(R.mipmap.icon_switch_open);
        }else {
            vIconContent.setBackgroundResource(R.mipmap.icon_switch_close);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rows are told apart by view id. Both the contact row and the about row open
        // AboutActivity.
        if (id == R.id.ll_title_back_box){
            finish();
        }else if (id == R.id.ll_content_us_box){
            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        }else if (id == R.id.ll_about_box){
            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        }else if (id == R.id.ll_score_box){
            // Hands a package name and an empty second argument to AppUtil.launchAppDetail.
            AppUtil.launchAppDetail(SettingActivity.this, "com.huaye.usu","");
        }else if (id == R.id.ll_shear_box){
            share();
        }else if (id == R.id.ll_agreement_user_box){
            Intent intent = new Intent(SettingActivity.this, AgreementWebActivity.class);
            // The extra keys differ in case ("INTENT_H5_AGREEMENT" and "intent_title_agreement")
            // and must match what AgreementWebActivity reads.
            intent.putExtra("INTENT_H5_AGREEMENT", "https://agreement-files.example/shapi/%E6%B2%99%E7%9A%AE%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.txt");
            intent.putExtra("intent_title_agreement", getString(R.string.agreement_title_user));
            startActivity(intent);
        }else if (id == R.id.ll_agreement_private_box){
            Intent intent = new Intent(SettingActivity.this, AgreementWebActivity.class);
            intent.putExtra("INTENT_H5_AGREEMENT", "https://agreement-files.example/shapi/%E6%B2%99%E7%9A%AE%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.txt");
            intent.putExtra("intent_title_agreement", getString(R.string.agreement_title_private));
            startActivity(intent);
        }else if (id == R.id.ll_help_box){
            startActivity(new Intent(SettingActivity.this, HelpActivity.class));
        }else if (id == R.id.ll_com_content_box){
            // Toggles using the same rule as settingView: when the value is not "0` it stores "0"
            // and shows the closed icon, otherwise it stores "1". Example: null becomes "0", then
            // "0" becomes "1". The icon is set before the cache write.
            if (!"0".equals(MyApplication.aCache.getAsString(CONTENT_KEY))) {
                vIconContent.setBackgroundResource(R.mipmap.icon_switch_close);
                MyApplication.aCache.put(CONTENT_KEY, "0");
            }else {
                vIconContent.setBackgroundResource(R.mipmap.icon_switch_open);
                MyApplication.aCache.put(CONTENT_KEY, "1");
            }
        }else if (id == R.id.ll_com_ad_box) {
            // Same toggle for the ad recommendation key. It only updates the icon and the cache
            // and does nothing to the ad already shown in rlAdBox.
            if (!"0".equals(MyApplication.aCache.getAsString(AD_KEY))) {
                vIconAd.setBackgroundResource(R.mipmap.icon_switch_close);
                MyApplication.aCache.put(AD_KEY, "0");
            }else {
                vIconAd.setBackgroundResource(R.mipmap.icon_switch_open);
                MyApplication.aCache.put(AD_KEY, "1");
            }
        }
    }

    private void share(){
        // Shares a web link whose title is the app name, with an empty description.
        UMWeb web = new UMWeb("http://download.app-share.example/");
        web.setTitle(getResources().getString(R.string.app_name));//标题
        web.setDescription("");//描述
        // Opens the share panel limited to Sina Weibo, QQ and WeChat. Every callback only logs the
        // outcome, so success, error and cancel all leave the screen unchanged.
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LoggerUtil.e("开始");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LoggerUtil.e("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LoggerUtil.e("错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LoggerUtil.e("取消");
                    }
                })
                .open();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the base class tears down the activity.
        AdUtilManage.destroy(adUtilManage);
        super.onDestroy();
    }
}
