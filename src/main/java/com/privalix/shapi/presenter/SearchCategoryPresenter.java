/*
 * Requests one page of movies for a category search, optionally filtered by name, and passes the
 * list and the end-of-list signal to the view.
 */
package com.privalix.shapi.presenter;

import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.SearchCategoryContract;
import com.privalix.shapi.model.SearchCategoryModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.util.Map;

public class SearchCategoryPresenter extends BasePresenter<SearchCategoryContract.View> implements SearchCategoryContract.Presenter {
    private SearchCategoryContract.Model model = new SearchCategoryModel();
    @Override
    public void getMovieList(int page, String name) {
        //显示流程
        mView.showLoading();

        //设置参数
        Map<String, Object> map = getPublicPar();
        // A null name leaves the key out of the request instead of sending it.
        if (name != null) {
            map.put("name", name);
        }
        map.put("page",page);
        // The page size is fixed at 24 items per request.
        map.put("size", 24);



        model.getMovieList(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {
            @Override
            public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                movieBeanBaseListBean.handleData(MovieBean.class);
                // A missing list leaves the view alone; an empty first page clears it.
                if (movieBeanBaseListBean.getData() != null) {
                    mView.showMovieList(movieBeanBaseListBean.getData());
                }

                // isNoMore is checked separately from the data check, so one reply can both show
                // its items and call showNoMore.
                if (movieBeanBaseListBean.isNoMore()) {
                    mView.showNoMore();
                }

            }

        });
    }
}
