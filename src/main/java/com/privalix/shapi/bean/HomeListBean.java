package com.privalix.shapi.bean;

/**
 * One shortcut of the home page rows: an icon, a name and the page it opens.
 */
public class HomeListBean {
    private String iconUrl;
    private String name;
    private String linkUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
