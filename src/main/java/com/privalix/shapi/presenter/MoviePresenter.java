/*
 * Loads the play address settings into an application-wide field, and loads the category list,
 * which it also caches as JSON under cache_key_category for later reads by this and other
 * presenters. getCategory tries the cache first. It falls back to the server when the cached text
 * is empty or reading it throws.
 */
package com.privalix.shapi.presenter;

import a.a.a.MyApplication;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.PlayAddressBean;
import com.privalix.shapi.contract.MovieContract;
import com.privalix.shapi.model.MovieModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;
import com.privalix.shapi.util.StringUtil;

public class MoviePresenter extends BasePresenter<MovieContract.View> implements MovieContract.Presenter {

    private MovieContract.Model model;

    public MoviePresenter() {
        model = new MovieModel();
    }

    @Override
    public void getPlayAddressNew() {
        // No loading is shown and the view is not called. The result goes into
        // MyApplication.playAddressBean for other code to read.
        model.getPlayAddressNew(getPublicPar())
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseObjectBean<PlayAddressBean>>(mView) {
                    @Override
                    public void success(BaseObjectBean<PlayAddressBean> baseObjectBean) {
                        baseObjectBean.handleData(PlayAddressBean.class);
                        // Whatever getData returns replaces the earlier value, null included.
                        MyApplication.playAddressBean=baseObjectBean.getData();
                    }
                });
    }

    @Override
    public void getCategory() {
        // The try covers both the cache read and the parse, so a malformed cached string falls
        // through to the network request.
        try {
            String categoryString = MyApplication.aCache.getAsString("cache_key_category");
            if(!StringUtil.isEmpty(categoryString)){
                mView.showCategory(JSON.parseArray(categoryString, CategoryBean.class));
                return;
            }

        }catch (Exception e){
            // unreadable cache: load the categories from the server instead
        }
        mView.showLoading();
        model.getCategory(getPublicPar())
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseListBean<CategoryBean>>(mView) {
                    @Override
                    public void success(BaseListBean<CategoryBean> baseListBean) {
                        baseListBean.handleData(CategoryBean.class);
                        if(baseListBean.getData()!=null&&baseListBean.getData().size()>0){
                            mView.showCategory(baseListBean.getData());
                            // The cache is written only after a non-empty list is shown, so an
                            // empty reply never replaces a stored list. Both getCategory methods
                            // parse this text with JSON.parseArray.
                            MyApplication.aCache.put("cache_key_category", JSON.toJSONString(baseListBean.getData()));
                        }
                    }
                });
    }
}
