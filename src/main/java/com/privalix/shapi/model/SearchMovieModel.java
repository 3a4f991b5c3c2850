/*
 * Implements SearchMovieContract.Model by sending the parameter map to /videos/getSoUrl. It yields
 * a list of SearchMovieBean rather than the MovieBean used by the other list calls.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.SearchMovieBean;
import com.privalix.shapi.contract.SearchMovieContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class SearchMovieModel implements SearchMovieContract.Model {
    @Override
    public Observable<BaseListBean<SearchMovieBean>> getMovieListByName(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().getMovieListByName(Contents.BASE_URL + "/videos/getSoUrl", params);
    }
}
