package com.privalix.shapi.base.net;

import com.alibaba.fastjson.JSON;

/**
 * An answer whose data is one object.
 */
public class BaseObjectBean<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Turns data that is still parsed JSON (an object, or text for a String) into the given class.
     * Data already of that class, or null, stays as it is.
     */
    @SuppressWarnings("unchecked")
    public void handleData(Class<T> clazz) {
        Object raw = data;
        if (raw == null || clazz.isInstance(raw)) {
            return;
        }
        data = raw instanceof JSON ? ((JSON) raw).toJavaObject(clazz) : JSON.parseObject(JSON.toJSONString(raw), clazz);
    }
}
