package com.privalix.shapi.base;

import a.a.a.MyApplication;

import java.util.HashMap;

/**
 * Holds the attached view. mView is null before attachView and after detachView.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    /**
     * Parameters sent with every request. A fresh map each time, so callers may add to it.
     */
    public HashMap<String, Object> getPublicPar() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel", "other_channel");
        // A null value would make Retrofit reject the query map, so the id goes only once known.
        if (MyApplication.androidId != null) {
            map.put("deviceId", MyApplication.androidId);
        }
        return map;
    }
}
