/*
 * Declares the view, presenter and model roles for a navigation screen. Its shape matches the home
 * contract, with NavigationBean items in place of home list items. The model returns RxJava
 * Observables of wrapped results, and every request takes an untyped String-to-Object map.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.NavigationBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

/**
 * 描述：导航
 */
public interface NavigationContract {
    interface View extends BaseView {
        void showNavigationList(List<NavigationBean> beanList);

        /**
         * Receives a String, the payload type that Model.getSearchUrl wraps in BaseObjectBean;
         * searchUrlEmpty takes no argument.
         */
        void searchUrl(String httpUrl);

        void searchUrlEmpty();
    }

    interface Presenter {

        void getNavigationList();

        void getSearchUrl(String value);

        void getAdState();

    }

    interface Model {
        /**
         * Yields NavigationBean items, the element type that View.showNavigationList receives.
         */
        Observable<BaseListBean<NavigationBean>> getNavigationList(Map<String, Object> map);

        Observable<BaseObjectBean<String>> getSearchUrl(Map<String, Object> map);

        Observable<BaseListBean<AdStatusBean>> getAdState(Map<String, Object> map);

    }
}
