package com.privalix.shapi.base;

import com.privalix.shapi.util.LoggerUtil;

import autodispose2.AutoDisposeConverter;

/**
 * What every presenter may call on its screen. Loading shows nothing and failures are logged
 * unless a screen does more. bindAutoDispose ties a request to the screen's lifecycle, so an
 * answer that arrives after the screen is gone is dropped.
 */
public interface BaseView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onError(String errMessage) {
        LoggerUtil.e("请求出错: " + errMessage);
    }

    default void onFail(int code, String msg) {
        LoggerUtil.e("请求失败: " + code + " " + msg);
    }

    <T> AutoDisposeConverter<T> bindAutoDispose();
}
