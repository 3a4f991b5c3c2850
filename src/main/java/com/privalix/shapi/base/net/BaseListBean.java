package com.privalix.shapi.base.net;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer whose data is a list. noMore says that this page is the last one.
 */
public class BaseListBean<T> extends BaseBean {
    private List<T> data;
    private boolean noMore;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /**
     * Turns items that are still parsed JSON into the given class; items already of that class
     * stay as they are. A null list stays null.
     */
    @SuppressWarnings("unchecked")
    public void handleData(Class<T> clazz) {
        if (data == null) {
            return;
        }
        List<T> items = new ArrayList<>(data.size());
        for (Object item : data) {
            if (item == null || clazz.isInstance(item)) {
                items.add((T) item);
            } else {
                items.add(JSON.parseObject(JSON.toJSONString(item), clazz));
            }
        }
        data = items;
    }
}
