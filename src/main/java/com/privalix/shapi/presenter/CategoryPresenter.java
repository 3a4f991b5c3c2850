/*
 * Loads the filtered movie grid and the category list for a category screen. getMovieList adds
 * each non-null filter and the page number to the public parameters, asks for 24 items, and passes
 * both the rows and the end-of-data flag to the view. getCategory uses the category JSON that
 * MoviePresenter cached when that text is non-empty, and only otherwise sends a network request.
 */
package com.privalix.shapi.presenter;

import a.a.a.MyApplication;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.CategoryContract;
import com.privalix.shapi.model.CategoryModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;
import com.privalix.shapi.util.StringUtil;

import java.util.Map;

public class CategoryPresenter extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {

    /**
     * Created in the constructor, so it exists before any request method runs.
     */
    private CategoryContract.Model model;

    public CategoryPresenter() {
        model = new CategoryModel();
    }

    @Override
    public void getMovieList(int page, String type, String tags, String area, String year, String sort) {
        // MyObserver hides this again when the reply or an error arrives.
        mView.showLoading();
        Map<String, Object> map = getPublicPar();
        // Null filters are left out because Retrofit rejects null query map values. An empty
        // string is still sent.
        if(type!=null){
            map.put("type",type);
        }
        if(tags!=null){
            map.put("tags",tags);
        }
        if(area!=null){
            map.put("area",area);
        }
        if(year!=null){
            map.put("year",year);
        }
        if(sort!=null){
            map.put("sort",sort);
        }
        // The page number is used as given and the size is fixed, so each call asks the server for
        // one 24-item page.
        map.put("page",page);
        map.put("size",24);
        model.getMovieList(map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {
                    @Override
                    public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                        // handleData is given the element class before getData is read.
                        movieBeanBaseListBean.handleData(MovieBean.class);
                        // A missing list adds nothing; an empty one still reaches the view, so an
                        // empty first page clears the old rows.
                        if(movieBeanBaseListBean.getData()!=null){
                            mView.showMovieList(movieBeanBaseListBean.getData());
                        }
                        // This is checked separately from the data branch, so one reply can both
                        // add rows and mark the end of the list.
                        if(movieBeanBaseListBean.isNoMore()){
                            mView.showNoMore();
                        }
                    }
                });
    }

    @Override
    public void getCategory() {
        // This reads the cached text written by MoviePresenter.getCategory. Without it the
        // categories come from the server; an unparsable cache is not handled.
        String categoryString = MyApplication.aCache.getAsString("cache_key_category");
        // Any non-empty cached text is used first, so the server is not asked while the cache
        // holds the list.
        if (!StringUtil.isEmpty(categoryString)) {
            mView.showCategory(JSON.parseArray(categoryString, CategoryBean.class));
            return;
        }
        // Loading is shown only on the network path, because the cached path returns before this
        // line.
        mView.showLoading();
        model.getCategory(getPublicPar())
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new MyObserver<BaseListBean<CategoryBean>>(mView) {
                    @Override
                    public void success(BaseListBean<CategoryBean> baseListBean) {
                        baseListBean.handleData(CategoryBean.class);
                        // A null or empty list leaves the view as it is. A non-empty result is
                        // shown here but not stored in the cache.
                        if (baseListBean.getData() != null && baseListBean.getData().size() > 0) {
                            mView.showCategory(baseListBean.getData());
                        }
                    }
                });
    }
}
