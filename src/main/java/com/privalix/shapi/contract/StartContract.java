/*
 * Declares the view, presenter and model roles for app start. The model fetches a DomainBean and a
 * list of ad states as RxJava Observables. The view gets two argument-free callbacks, result and
 * initSuccess.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.DomainBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface StartContract {
    interface View extends BaseView {
        void result();

        void initSuccess();

    }

    interface Presenter {
        void getUrl();

        void getAdState();

    }

    interface Model {
        /**
         * Yields a single DomainBean, while getAdState yields a list of AdStatusBean.
         */
        Observable<BaseObjectBean<DomainBean>> getUrl(Map<String, Object> map);

        Observable<BaseListBean<AdStatusBean>> getAdState(Map<String, Object> map);

    }
}
