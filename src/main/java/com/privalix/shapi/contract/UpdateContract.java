/*
 * Declares the view, presenter and model roles for update checking. The presenter also lists
 * category and hot-list requests. The model exposes only the update-log request.
 */
package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface UpdateContract {
    interface View extends BaseView {
        void showUpdateDialog(UpdateBean result);
    }

    interface Presenter {
        void getUpdateLog();

        void getCategory();

        void getHot(String type, String sort);

        void getDayHot(String type);

    }

    interface Model {
        /**
         * Yields one UpdateBean, the type that View.showUpdateDialog receives.
         */
        Observable<BaseObjectBean<UpdateBean>> getUpdateLog(Map<String, Object> map);

    }
}
