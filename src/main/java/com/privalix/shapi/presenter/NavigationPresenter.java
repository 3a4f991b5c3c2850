/*
 * Serves the navigation screen with the same three kinds of request as the home screen: navigation
 * entries, the search address and the ad status list. The navigation and search requests start
 * from an empty map, and the ad status request starts from the public parameters. Replies reach
 * the view through MyObserver.
 */
package com.privalix.shapi.presenter;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.contract.NavigationContract;
import com.privalix.shapi.model.MainModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NavigationPresenter extends BasePresenter<NavigationContract.View> implements NavigationContract.Presenter {

    private NavigationContract.Model model;

    public NavigationPresenter() {
        model = new MainModel();
    }

    @Override
    public void getNavigationList() {
        // MyObserver hides this when the reply arrives; success itself does not hide it.
        mView.showLoading();
        model.getNavigationList(new HashMap<>())
            .compose(RxScheduler.Obs_io_main())
            .to(mView.bindAutoDispose())
            .subscribe(new MyObserver<BaseListBean<NavigationBean>>(mView) {
                @Override
                public void success(BaseListBean<NavigationBean> baseListBean) {
                    baseListBean.handleData(NavigationBean.class);
                    // Only a non-empty list reaches showNavigationList.
                    if(baseListBean.getData()!=null&&baseListBean.getData().size()!=0){
                        mView.showNavigationList(baseListBean.getData());
                    }
                }
            });
    }


    @Override
    public void getSearchUrl(String value) {
        // No loading indicator is shown here, unlike HomePresenter.getSearchUrl.
        Map<String,Object> map = new HashMap<>();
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
                        if(baseObjectBean.getData()!=null){
                            // The data string is passed on as received, so any quote marks stay
                            // in. HomePresenter strips them.
                            mView.searchUrl(baseObjectBean.getData());
                        }else{
                            mView.searchUrlEmpty();
                        }
                    }
                });
    }

    @Override
    public void getAdState() {
        mView.showLoading();
        // MyObserver hides the loading when the reply arrives, and success adds no call to the
        // view.
        model.getAdState(getPublicPar())
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseListBean<AdStatusBean>>(mView) {
                    @Override
                    public void success(BaseListBean<AdStatusBean> baseListBean) {
                        baseListBean.handleData(AdStatusBean.class);
                        if(baseListBean.getData()!=null){
                            Iterator<AdStatusBean> iterator = baseListBean.getData().iterator();
                            while(iterator.hasNext()){
                                AdStatusBean adStatusBean = iterator.next();
                                // The loop stops at the first entry whose id is "24". Comparing
                                // from the literal means a null id does not throw.
                                if("24".equals(adStatusBean.getId())){

                                    break;
                                }
                            }
                        }
                    }
                });
    }
}
