/* Stand-in for the Lebo cast SDK's EasyCastBean (not served by any registry): what to cast. */
package com.hpplay.sdk.source.easycast.bean;

public class EasyCastBean {
    public String url;
}
