/*
 * Declares the view, presenter and model roles for a movie screen. The model fetches a play
 * address and the categories. The view exposes only a category callback.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.PlayAddressBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface MovieContract {
    interface View extends BaseView {
        void showCategory(List<CategoryBean> list);
    }

    interface Presenter {

        void getCategory();

        void getPlayAddressNew();
    }

    interface Model {
        /**
         * Returns a single-object wrapper, unlike getCategory, whose CategoryBean list matches
         * View.showCategory.
         */
        Observable<BaseObjectBean<PlayAddressBean>> getPlayAddressNew(Map<String, Object> map);

        Observable<BaseListBean<CategoryBean>> getCategory(Map<String, Object> map);

    }
}
