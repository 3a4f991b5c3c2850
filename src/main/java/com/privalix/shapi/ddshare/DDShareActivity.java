/*
 * Adds nothing to the Umeng share library's DingCallBack, so all of its behavior is inherited.
 */
package com.privalix.shapi.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
