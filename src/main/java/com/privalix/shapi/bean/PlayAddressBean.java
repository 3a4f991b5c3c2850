package com.privalix.shapi.bean;

/**
 * Where an episode address is resolved. PlayPresenter requests url followed by the episode's
 * infoUrl with the given method, then walks the dotted path (e.g. "data.play.url") into the JSON
 * answer to read the playable address.
 */
public class PlayAddressBean {
    private String url;
    private String method;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
