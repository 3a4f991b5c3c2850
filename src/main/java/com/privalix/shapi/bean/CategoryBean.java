package com.privalix.shapi.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One filter group of the category answer. code names the group ("type", "area", "year",
 * "sort"); chail holds its choices. The list is cached as JSON, so both classes stay
 * Serializable.
 */
public class CategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private List<ChailDTO> chail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ChailDTO> getChail() {
        return chail;
    }

    public void setChail(List<ChailDTO> chail) {
        this.chail = chail;
    }

    /**
     * One choice, shown as a tab. code is what the movie list is filtered by (empty for "全部").
     * A type choice carries that type's tags in its own chail; other choices leave it null.
     */
    public static class ChailDTO implements CustomTabEntity, Serializable {
        private static final long serialVersionUID = 1L;

        private String code;
        private String categoryName;
        private List<ChailDTO> chail;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<ChailDTO> getChail() {
            return chail;
        }

        public void setChail(List<ChailDTO> chail) {
            this.chail = chail;
        }

        /**
         * The tab text is the choice's name. The tab members are kept out of the cached JSON.
         */
        @JSONField(serialize = false)
        @Override
        public String getTabTitle() {
            return categoryName;
        }

        @JSONField(serialize = false)
        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @JSONField(serialize = false)
        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
