/*
 * Implements MovieContract.Model by forwarding parameter maps to the shared RetrofitClient API
 * under Contents.BASE_URL and returning the unsubscribed Observables.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.PlayAddressBean;
import com.privalix.shapi.contract.MovieContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class MovieModel implements MovieContract.Model {
    @Override
    public Observable<BaseListBean<CategoryBean>> getCategory(Map<String, Object> params) {
        // Same endpoint as CategoryModel.getCategory.
        return RetrofitClient.getInstance().getApi().getCategory(Contents.BASE_URL + "/videos/getCategoryByAll", params);
    }

    @Override
    public Observable<BaseObjectBean<PlayAddressBean>> getPlayAddressNew(Map<String, Object> params) {
        // Uses /videos/getPlayerJxUrl and yields a PlayAddressBean object. By contrast,
        // PlayModel.getPlayAddress uses /videos/getPlayerUrl and yields a plain String.
        return RetrofitClient.getInstance().getApi().getPlayAddressNew(Contents.BASE_URL + "/videos/getPlayerJxUrl", params);
    }
}
