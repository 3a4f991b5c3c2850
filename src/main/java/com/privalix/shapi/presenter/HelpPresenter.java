/*
 * Sends a help or feedback entry, made of a type and free text added to the public parameters, and
 * tells the view once the server accepts it.
 */
package com.privalix.shapi.presenter;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.contract.HelpContract;
import com.privalix.shapi.model.HelpModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.util.Map;

public class HelpPresenter extends BasePresenter<HelpContract.View> implements HelpContract.Presenter {

    private HelpContract.Model model;

    public HelpPresenter() {
        model = new HelpModel();
    }

    @Override
    public void submit(String type, String content) {
        mView.showLoading();
        Map<String, Object> map = getPublicPar();
        // Both values are put in as given, so a null type or content fails Retrofit's query map
        // check.
        map.put("type",type);
        map.put("content",content);
        model.helpSubmit(map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseObjectBean<String>>(mView) {
                    @Override
                    public void success(BaseObjectBean<String> baseObjectBean) {
                        baseObjectBean.handleData(String.class);
                        // This repeats the hide already done in MyObserver.onNext and then reports
                        // success. A reply with a non-success code goes to onFail instead and
                        // never reaches this point.
                        mView.hideLoading();
                        mView.submitSuccess();
                    }
                });

    }
}
