/*
 * Searches movies by name and hands the resulting list to the view. Each call sends a single
 * request with no paging and no end-of-list handling.
 */
package com.privalix.shapi.presenter;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.SearchMovieBean;
import com.privalix.shapi.contract.SearchMovieContract;
import com.privalix.shapi.model.SearchMovieModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.util.Map;

public class SearchMoviePresenter extends BasePresenter<SearchMovieContract.View> implements SearchMovieContract.Presenter {
    /**
     * Created with the presenter. Each getMovieList call subscribes to a fresh request through it,
     * and each reply is shown as it arrives.
     */
    private SearchMovieContract.Model model = new SearchMovieModel();
    @Override
    public void getMovieList(String name) {
        //显示流程
        mView.showLoading();

        //设置参数
        Map<String, Object> map = getPublicPar();
        map.put("name", name);
        model.getMovieListByName(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseListBean<SearchMovieBean>>(mView) {
            @Override
            public void success(BaseListBean<SearchMovieBean> movieBeanBaseListBean) {
                movieBeanBaseListBean.handleData(SearchMovieBean.class);
                // A null result leaves the view untouched; an empty one clears it.
                if (movieBeanBaseListBean.getData() != null) {
                    mView.showMovieList(movieBeanBaseListBean.getData());
                }
            }

        });
    }
}
