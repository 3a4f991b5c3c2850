package com.privalix.shapi.bean;

/**
 * Answer of /dynamic/ip. domainName is a base URL without a trailing slash; StartPresenter makes
 * it the new BASE_URL when it is not empty.
 */
public class DomainBean {
    private String domainName;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
