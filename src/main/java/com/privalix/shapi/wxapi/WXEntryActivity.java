/*
 * Takes all of its behavior from Umeng's WeChat callback activity and adds nothing.
 */
package com.privalix.shapi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
