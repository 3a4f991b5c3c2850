/* Stand-in for the Umeng share SDK's SHARE_MEDIA (not served by any registry): the platforms the
   app lists, with their display names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"),
    QQ("QQ"),
    WEIXIN("微信");

    private final String displayName;

    SHARE_MEDIA(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
