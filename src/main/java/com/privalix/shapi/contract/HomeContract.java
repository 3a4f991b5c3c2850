/*
 * Declares the view, presenter and model roles for the home screen. The model returns RxJava
 * Observables for the home list, a search URL and ad states. The view receives the list and either
 * a URL or an empty-result signal.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface HomeContract {
    interface View extends BaseView {
        void showHomeList(List<HomeListBean> beanList);

        /**
         * Receives a String, the same payload type that Model.getSearchUrl wraps in a
         * single-object BaseObjectBean.
         */
        void searchUrl(String httpUrl);

        void searchUrlEmpty();
    }

    interface Presenter {

        void getHomeList();

        void getSearchUrl(String value);

        void getAdState();

    }

    interface Model {
        Observable<BaseListBean<HomeListBean>> getHomeList(Map<String, Object> map);

        Observable<BaseObjectBean<String>> getSearchUrl(Map<String, Object> map);

        Observable<BaseListBean<AdStatusBean>> getAdState(Map<String, Object> map);

    }
}
