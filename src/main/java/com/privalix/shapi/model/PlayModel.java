/*
 * Implements PlayContract.Model with three calls to paths under Contents.BASE_URL, each forwarding
 * its parameter map and returning the Observable unsubscribed.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayListBean;
import com.privalix.shapi.contract.PlayContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class PlayModel implements PlayContract.Model {
    @Override
    public Observable<BaseObjectBean<PlayListBean>> getHot(Map<String, Object> params) {
        // Despite its name, this fetches one video's info from /videos/getVideosInfoByid and
        // yields a single PlayListBean, not a list.
        return RetrofitClient.getInstance().getApi().getVideoById(Contents.BASE_URL + "/videos/getVideosInfoByid", params);
    }

    @Override
    public Observable<BaseObjectBean<String>> getPlayAddress(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().getPlayAddress(Contents.BASE_URL + "/videos/getPlayerUrl", params);
    }

    @Override
    public Observable<BaseListBean<MovieBean>> getLike(Map<String, Object> params) {
        // Returns a MovieBean list from /videos/getLike.
        return RetrofitClient.getInstance().getApi().getLike(Contents.BASE_URL + "/videos/getLike", params);
    }
}
