/*
 * Drives the home screen: the home list by category, the search address lookup and the ad status
 * list. Each method shows loading, sends its request through the model, applies
 * RxScheduler.Obs_io_main and binds to the view's lifecycle through bindAutoDispose. MyObserver
 * then routes successful replies here. getHomeList and getSearchUrl start from an empty map, while
 * getAdState starts from the public parameters.
 */
package com.privalix.shapi.presenter;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.contract.HomeContract;
import com.privalix.shapi.model.MainModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    private HomeContract.Model model;

    public HomePresenter() {
        model = new MainModel();
    }

    @Override
    public void getHomeList() {
        mView.showLoading();
        // Sends no parameters at all, not even the public ones that the other requests carry.
        model.getHomeList(new HashMap<>())
            .compose(RxScheduler.Obs_io_main())
            .to(mView.bindAutoDispose())
            .subscribe(new MyObserver<BaseListBean<HomeListBean>>(mView) {
                @Override
                public void success(BaseListBean<HomeListBean> baseListBean) {
                    baseListBean.handleData(HomeListBean.class);
                    mView.hideLoading();
                    // A null or empty list leaves the current home content in place.
                    if(baseListBean.getData()!=null&&baseListBean.getData().size()!=0){
                        mView.showHomeList(baseListBean.getData());
                    }
                }
            });
    }


    @Override
    public void getSearchUrl(String value) {
        mView.showLoading();
        Map<String,Object> map = new HashMap<>();
        // A null value is left out because Retrofit rejects null query map values. The request
        // then goes out with no value key.
        if(value!=null){
            map.put("value",value);
        }
        model.getSearchUrl(map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseObjectBean<String>>(mView) {
                    @Override
                    public void success(BaseObjectBean<String> baseObjectBean) {
                        baseObjectBean.handleData(String.class);
                        mView.hideLoading();
                        if(baseObjectBean.getData()!=null){
                            // Every double-quote character is removed. For example, a data string
                            // that arrives with quote marks around x is passed on as just x.
                            mView.searchUrl(baseObjectBean.getData().replace("\"",""));
                        }else{
                            // A success reply with no data gets its own callback instead of an
                            // empty string.
                            mView.searchUrlEmpty();
                        }
                    }
                });
    }

    @Override
    public void getAdState() {
        mView.showLoading();
        HashMap<String, Object> map = getPublicPar();
        model.getAdState(map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseListBean<AdStatusBean>>(mView) {
                    @Override
                    public void success(BaseListBean<AdStatusBean> baseListBean) {
                        baseListBean.handleData(AdStatusBean.class);
                        mView.hideLoading();
                        if(baseListBean.getData()!=null){
                            // The loop stops at the first entry whose id is "24". The literal
                            // comes first in equals, so a null id does not throw.
                            Iterator<AdStatusBean> iterator = baseListBean.getData().iterator();
                            while(iterator.hasNext()){
                                AdStatusBean adStatusBean = iterator.next();
                                if("24".equals(adStatusBean.getId())){

                                    break;
                                }
                            }
                        }
                    }
                });
    }
}
