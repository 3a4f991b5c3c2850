/*
 * Implements MovieListContract.Model with two list calls that both yield BaseListBean<MovieBean>
 * and differ only in path. getHot uses /videos/getHot and getDayHot uses /videos/getDayTop;
 * neither subscribes.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.MovieListContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class MovieListModel implements MovieListContract.Model {
    @Override
    public Observable<BaseListBean<MovieBean>> getHot(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().getHot(Contents.BASE_URL + "/videos/getHot", params);
    }

    @Override
    public Observable<BaseListBean<MovieBean>> getDayHot(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().getDayHot(Contents.BASE_URL + "/videos/getDayTop", params);
    }
}
