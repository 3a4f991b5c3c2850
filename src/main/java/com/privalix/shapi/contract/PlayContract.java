/*
 * Declares the view, presenter and model roles for playback. The presenter issues hot, like and
 * play-address requests keyed by a movie id or URL. The model answers with RxJava Observables. The
 * view receives a play list, movie lists, a play-address URL or its error callback, and a detail
 * navigation call.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayListBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

/**
 * 描述：播放
 */
public interface PlayContract {
    interface View extends BaseView {
        void showDayHot(List<MovieBean> beanList);

        void showNoMore();

        void playListSuccess(PlayListBean playListBean);

        /**
         * Receives the address as a plain String, the payload type that Model.getPlayAddress wraps
         * in BaseObjectBean.
         */
        void getPlayAddress(String url);

        void getPlayAddressError();

        void goDetail();
    }

    interface Presenter {

        void getHot(int movie_id);

        /**
         * Takes movie_id as an int, with a String tag alongside it.
         */
        void getLike(int movie_id, String tag);

        void getPlayAddress(String url);

        /**
         * Use this overload for a single episode infoUrl. The other overload takes a map of
         * request parameters.
         */
        void getPlayAddressNew(String url, String method, String infoUrl);

        /**
         * Here the request parameters are typed String-to-String, while every Model method takes a
         * String-to-Object map.
         */
        void getPlayAddressNew(String url, String method, Map<String, String> par);


    }

    interface Model {

        /**
         * Yields one PlayListBean, the type that View.playListSuccess receives.
         */
        Observable<BaseObjectBean<PlayListBean>> getHot(Map<String, Object> map);

        Observable<BaseObjectBean<String>> getPlayAddress(Map<String, Object> map);

        /**
         * Yields a MovieBean list, the element type that View.showDayHot takes.
         */
        Observable<BaseListBean<MovieBean>> getLike(Map<String, Object> map);

    }
}
