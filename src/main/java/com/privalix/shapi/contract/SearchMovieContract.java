/*
 * Declares the view, presenter and model roles for a search by movie name. It has one request and
 * one view callback, and takes no page argument.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.SearchMovieBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface SearchMovieContract {
    interface View extends BaseView {

        void showMovieList(List<SearchMovieBean> beanList);

    }

    interface Presenter {

        void getMovieList(String key);

    }

    interface Model {
        /**
         * The name differs from the presenter's getMovieList. It yields SearchMovieBean items, the
         * type that View.showMovieList receives.
         */
        Observable<BaseListBean<SearchMovieBean>> getMovieListByName(Map<String, Object> map);

    }
}
