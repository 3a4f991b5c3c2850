package com.privalix.shapi.bean;

/**
 * One whole-web search hit: the work's name, the page that has it and that site's title.
 */
public class SearchMovieBean {
    private String name;
    private String linkUrl;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
