package com.privalix.shapi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of links on the navigation page. Clicked links are kept as a JSON history, so
 * LinkListDTO is Serializable and its id must not be null.
 */
public class NavigationBean {
    private String name;
    private List<LinkListDTO> linkList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LinkListDTO> getLinkList() {
        return linkList;
    }

    public void setLinkList(List<LinkListDTO> linkList) {
        this.linkList = linkList;
    }

    public static class LinkListDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String iconUrl;
        private String linkUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
