/*
 * Handles app start-up. getAdState writes fixed feature flags and click limits into
 * MyApplication.aCache and reports success at once, without any request. getUrl asks the server
 * for a domain and, when a non-empty one comes back, replaces Contents.BASE_URL with it. result is
 * called from both the complete and the error callbacks, so the view is told the lookup ended
 * either way.
 */
package com.privalix.shapi.presenter;

import a.a.a.MyApplication;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.DomainBean;
import com.privalix.shapi.contract.StartContract;
import com.privalix.shapi.model.MainModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;
import com.privalix.shapi.util.StringUtil;

public class StartPresenter extends BasePresenter<StartContract.View> implements StartContract.Presenter {
    private StartContract.Model model = new MainModel();

    @Override
    public void getAdState() {
        // These values are fixed here rather than fetched. Numbers are stored as strings, for
        // example 30 becomes "30".
        MyApplication.aCache.put("cache_key_ad_status", "true");
        MyApplication.aCache.put("cache_key_ad_content_status", "true");
        MyApplication.aCache.put("cache_key_home_click_timeout", String.valueOf(30));
        MyApplication.aCache.put("cache_key_home_click_number", String.valueOf(30));
        MyApplication.aCache.put("cache_key_search_show", "true");
        MyApplication.aCache.put("cache_key_movie_show", "true");
        mView.initSuccess();
        getPublicPar();
    }

    @Override
    public void getUrl() {
        mView.showLoading();
        model.getUrl(getPublicPar())
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseObjectBean<DomainBean>>(mView) {
                    @Override
                    public void success(BaseObjectBean<DomainBean> entity) {
                        entity.handleData(DomainBean.class);
                        // A null data object or a domain name that StringUtil.isEmpty rejects
                        // leaves the current BASE_URL in place.
                        if (entity.getData() == null) {

                        } else {
                            if (!StringUtil.isEmpty(entity.getData().getDomainName())) {
                                // BASE_URL is assigned through the class, so the new domain is
                                // seen by any code that reads the field afterwards.
                                Contents.BASE_URL = entity.getData().getDomainName();
                            }
                        }
                    }

                    @Override
                    public void complete(BaseObjectBean<DomainBean> entity) {
                        // The super call runs first, then result tells the view the domain lookup
                        // has ended.
                        super.complete(entity);
                        mView.result();
                    }

                    @Override
                    public void error(Throwable e) {
                        // The error path also calls result, so start-up continues even when the
                        // request fails.
                        super.error(e);
                        mView.result();
                    }

                });
    }
}
