package com.privalix.shapi.base;

import autodispose2.AutoDisposeConverter;

/**
 * What every presenter may call on its screen. bindAutoDispose ties a request to the screen's
 * lifecycle, so an answer that arrives after the screen is gone is dropped.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void onError(String errMessage);

    void onFail(int code, String msg);

    <T> AutoDisposeConverter<T> bindAutoDispose();
}
