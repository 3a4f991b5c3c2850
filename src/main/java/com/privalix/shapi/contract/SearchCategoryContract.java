/*
 * Declares the view, presenter and model roles for a paged keyword search over movies. The model
 * returns an RxJava Observable of a MovieBean list. The view receives each page or a no-more
 * signal.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.MovieBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface SearchCategoryContract {
    interface View extends BaseView {

        void showMovieList(List<MovieBean> beanList);

        void showNoMore();
    }

    interface Presenter {

        /**
         * pageNum is an int index, and the search term travels as a String key.
         */
        void getMovieList(int pageNum, String key);

    }

    interface Model {
        Observable<BaseListBean<MovieBean>> getMovieList(Map<String, Object> map);


    }
}
