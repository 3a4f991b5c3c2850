/*
 * Loads two ranked movie lists: the paged daily hot list and the hot list for a type. Both
 * requests start from the public parameters, and their MovieBean list replies come back through
 * MyObserver.
 */
package com.privalix.shapi.presenter;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.MovieListContract;
import com.privalix.shapi.model.MovieListModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.util.Map;

public class MovieListPresenter extends BasePresenter<MovieListContract.View> implements MovieListContract.Presenter {

    private MovieListContract.Model model;

    public MovieListPresenter() {
        model = new MovieListModel();
    }

    @Override
    public void getDayHot(int page, String type) {
        // No loading indicator is shown here, but MyObserver still calls hideLoading when the
        // reply arrives.
        Map<String, Object> map = getPublicPar();
        map.put("type",type);
        map.put("page",page);
        // Uses the same fixed page size of 24 as the category grid.
        map.put("size",24);
        model.getDayHot(map)
            .compose(RxScheduler.Obs_io_main())
            .to(mView.bindAutoDispose())
            .subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {
                @Override
                public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                    movieBeanBaseListBean.handleData(MovieBean.class);
                    // The view is checked again when the reply arrives, and the reply is dropped
                    // if the view is null.
                    if(mView!=null){
                        // An empty or missing page counts as the end of the list, so showNoMore is
                        // called instead of showDayHot. For example, a page request that returns
                        // zero items stops further paging.
                        if(movieBeanBaseListBean.getData()!=null&&movieBeanBaseListBean.getData().size()>0){
                            mView.showDayHot(movieBeanBaseListBean.getData());
                        }else{
                            mView.showNoMore();
                        }
                    }
                }
            });
    }


    @Override
    public void getHot(String type, String sort) {
        Map<String, Object> map = getPublicPar();
        // The type is sent under the key type. sort is not added to the query.
        map.put("type",type);
        model.getHot(map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {
                    @Override
                    public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                        movieBeanBaseListBean.handleData(MovieBean.class);
                        // Unlike getDayHot, an empty reply here calls nothing on the view.
                        if(movieBeanBaseListBean.getData()!=null&&movieBeanBaseListBean.getData().size()>0){
                            mView.showHot(movieBeanBaseListBean.getData());
                        }
                    }
                });
    }
}
