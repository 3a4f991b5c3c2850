package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.MovieBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface MovieListContract {
    interface View extends BaseView {
        void showHot(List<MovieBean> beanList);

        void showDayHot(List<MovieBean> beanList);

        /**
         * Sent when a fetch brings nothing further to append.
         */
        void showNoMore();
    }

    interface Presenter {

        /**
         * Both arguments here are strings, while getDayHot takes page as an int.
         */
        void getHot(String type, String sort);

        /**
         * Callers must pass page as an int here.
         */
        void getDayHot(int page, String type);

    }

    interface Model {
        Observable<BaseListBean<MovieBean>> getHot(Map<String, Object> map);

        Observable<BaseListBean<MovieBean>> getDayHot(Map<String, Object> map);

    }
}
