/*
 * Serves as the model for StartContract, HomeContract and NavigationContract at once, so one
 * instance can be passed wherever any of these is needed. Each method hands its parameter map to
 * the shared RetrofitClient API and returns the Observable without subscribing.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.DomainBean;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.contract.HomeContract;
import com.privalix.shapi.contract.NavigationContract;
import com.privalix.shapi.contract.StartContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class MainModel implements StartContract.Model, HomeContract.Model, NavigationContract.Model {

    @Override
    public Observable<BaseObjectBean<DomainBean>> getUrl(Map<String, Object> params) {
        // Unlike the other four calls, this one builds no URL from Contents.BASE_URL and leaves
        // the address to getUrlTop.
        return RetrofitClient.getInstance().getApi().getUrlTop(params);
    }

    @Override
    public Observable<BaseListBean<AdStatusBean>> getAdState(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().adState(Contents.BASE_URL + "/adState/getValue", params);
    }

    @Override
    public Observable<BaseObjectBean<String>> getSearchUrl(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().search(Contents.BASE_URL + "/search/getUrl", params);
    }

    @Override
    public Observable<BaseListBean<NavigationBean>> getNavigationList(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().navigationList(Contents.BASE_URL + "/link/list", params);
    }

    @Override
    public Observable<BaseListBean<HomeListBean>> getHomeList(Map<String, Object> params) {
        // Returns a list of HomeListBean from /link/home, next to /link/list used for navigation.
        return RetrofitClient.getInstance().getApi().homeList(Contents.BASE_URL +"/link/home", params);
    }
}
