package com.privalix.shapi.contract;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.net.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

/**
 * 描述：意见反馈
 */
public interface HelpContract {
    interface View extends BaseView {

        /**
         * Only success has its own callback; other outcomes reach the View through BaseView.
         */
        void submitSuccess();
    }

    interface Presenter {

        void submit(String type, String content);

    }

    interface Model {
        /**
         * The type and content from submit end up in this map.
         */
        Observable<BaseObjectBean<String>> helpSubmit(Map<String, Object> map);

    }
}
