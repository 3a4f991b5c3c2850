/*
 * Shows a consent screen: a local agreement page in a web view, a hint text with two tappable
 * spans, a checkbox row and a submit button, whose click handlers are given this activity.
 * enterHome is the exit path. It completes the full analytics SDK setup, records consent and moves
 * on to the home screen. onRequestPermissionsResult also calls it when a request with code 1000
 * returns at least one grant.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaye.usu.R;
import com.umeng.commonsdk.UMConfigure;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.util.UiUtil;

import app.client.core.activity.CheckBoxClickListener;
import app.client.core.activity.PrivacyPolicySpan;
import app.client.core.activity.SubmitClickListener;
import app.client.core.activity.UserAgreementSpan;

public class AgreementActivity extends BaseLayoutActivity {

    public View statusBarView;
    public WebView agreementWebView;
    public LinearLayout checkBoxLayout;
    public View checkBox;
    public TextView submitView;
    public TextView agreementTextView;
    public boolean isChecked;

    /**
     * SDK init and the consent record both happen before navigation, and finish() removes this
     * screen so Back from the home screen does not return to it.
     */
    public final void enterHome() {
        //友盟sdk真正初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "other_channel", UMConfigure.DEVICE_TYPE_PHONE, "");
        //记录用户已同意协议
        MyApplication.agreeIsTrue();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setImmersiveStatusBar();
        statusBarView = findViewById(R.id.v_status);
        agreementWebView = findViewById(R.id.wv_agreement);
        checkBoxLayout = findViewById(R.id.ll_check_box);
        checkBox = findViewById(R.id.v_check);
        submitView = findViewById(R.id.tv_submit);
        agreementTextView = findViewById(R.id.text_agreement);
        // The layout is AgreementWebActivity's page: this screen shows its consent views and hides
        // the title box that it does not handle.
        findViewById(R.id.ll_page_title_box).setVisibility(View.GONE);
        agreementTextView.setVisibility(View.VISIBLE);
        checkBoxLayout.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString(getString(R.string.agreement_hint));
        // Offsets index characters of the agreement_hint string with an exclusive end: 17 to 23
        // covers six characters and 24 to 30 the next six, so editing that string's text means
        // moving these numbers.
        spannableString.setSpan(new UserAgreementSpan(this), 17, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this), 24, 30, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps inside the text to any clickable spans set above.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(spannableString);
        // The spacer view is sized to the system status bar height so the content below it starts
        // beneath the bar.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = UiUtil.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        agreementWebView.loadUrl("file:///android_asset/agreement.html");
        checkBoxLayout.setOnClickListener(new CheckBoxClickListener(this));
        submitView.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled; other codes leave the screen unchanged. A single
        // grant is enough: two permissions with results granted and denied give isAllow true and
        // enter home, while all denials or an empty result array show the toast and stay here.
        if (requestCode == 1000) {
            boolean isAllow = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isAllow = true;
                }
            }
            if (isAllow) {
                enterHome();
            } else {
                Toast.makeText(this, "未获取到必要权限，请同意权限申请", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
