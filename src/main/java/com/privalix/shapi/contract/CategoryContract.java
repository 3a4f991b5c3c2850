/*
 * Declares the view, presenter and model roles for a filtered movie list. The presenter takes
 * page, type, tags, area, year and sort, and the model returns RxJava Observables of list-wrapped
 * beans. The view receives movie pages, category lists or a no-more signal.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.MovieBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface CategoryContract {
    interface View extends BaseView {
        void showMovieList(List<MovieBean> beanList);

        void showNoMore();

        void showCategory(List<CategoryBean> list);
    }

    interface Presenter {
        void getMovieList(int page, String type, String tags, String area, String year, String sort);

        void getCategory();
    }

    interface Model {
        Observable<BaseListBean<MovieBean>> getMovieList(Map<String, Object> map);

        /**
         * Yields CategoryBean items, the element type that View.showCategory receives.
         */
        Observable<BaseListBean<CategoryBean>> getCategory(Map<String, Object> map);
    }
}
