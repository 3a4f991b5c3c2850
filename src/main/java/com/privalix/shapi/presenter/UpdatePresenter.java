/*
 * Checks for an app update and preloads category data into MyApplication.aCache. getUpdateLog
 * shows an update dialog when the server's version number is above 30. getCategory caches the
 * category list as JSON, then takes the first child code of the "type" and "sort" entries to start
 * getDayHot and getHot. Each of those stores its movie list under its own cache key. Every fetch
 * removes its key before requesting, so a failed or empty reply leaves the key absent rather than
 * holding the previous list.
 */
package com.privalix.shapi.presenter;

import a.a.a.MyApplication;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.contract.MovieContract;
import com.privalix.shapi.contract.UpdateContract;
import com.privalix.shapi.model.MovieListModel;
import com.privalix.shapi.model.MovieModel;
import com.privalix.shapi.model.UpdateModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;
import com.privalix.shapi.util.LoggerUtil;

import java.util.Map;

public class UpdatePresenter extends BasePresenter<UpdateContract.View> implements UpdateContract.Presenter {
    private UpdateContract.Model model = new UpdateModel();
    /**
     * Category requests use MovieModel, while the hot and day-hot lists use MovieListModel.
     */
    private MovieContract.Model movieModel = new MovieModel();

    private MovieListModel listModel = new MovieListModel();

    @Override
    public void getUpdateLog() {
        model.getUpdateLog(getPublicPar()).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseObjectBean<UpdateBean>>(mView) {
            @Override
            public void success(BaseObjectBean<UpdateBean> resultBeanBaseObjectBean) {
                resultBeanBaseObjectBean.handleData(UpdateBean.class);
                LoggerUtil.e("更新接口"+JSON.toJSONString(resultBeanBaseObjectBean.getData()));
                if (resultBeanBaseObjectBean.getData() == null) {
                    return;
                }
                // Only a version number strictly above 30 shows the dialog: 31 does, and 30 or
                // less does nothing.
                if (resultBeanBaseObjectBean.getData().getVersionNumber() > 30) {
                    mView.showUpdateDialog(resultBeanBaseObjectBean.getData());
                }
            }
        });
    }

    @Override
    public void getCategory() {
        // Removed before the request, so a failed or empty reply leaves no earlier category list
        // in the cache.
        MyApplication.aCache.remove("cache_key_category");
        movieModel.getCategory(getPublicPar()).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseListBean<CategoryBean>>(mView) {
            @Override
            public void success(BaseListBean<CategoryBean> resultBeanBaseListBean) {
                resultBeanBaseListBean.handleData(CategoryBean.class);
                // A null or empty list caches nothing and starts no follow-up request.
                if (resultBeanBaseListBean.getData() == null || resultBeanBaseListBean.getData().size() <= 0) {

                } else {
                    MyApplication.aCache.put("cache_key_category", JSON.toJSONString(resultBeanBaseListBean.getData()));
                    String type = null;
                    String sort = null;

                    // type and sort are overwritten on each matching entry, so if several entries
                    // share the code "type", the last one with children decides.
                    for (CategoryBean data : resultBeanBaseListBean.getData()) {
                        if ("type".equals(data.getCode())) {
                            if (data.getChail() != null && data.getChail().size() > 0) {
                                // Only the first child's code is taken; the loop breaks right
                                // after it.
                                for (CategoryBean.ChailDTO chail : data.getChail()) {
                                    type = chail.getCode();//第一个数据
                                    break;
                                }
                            }
                        } else if ("sort".equals(data.getCode())) {
                            if (data.getChail() != null && data.getChail().size() > 0) {
                                for (CategoryBean.ChailDTO chail : data.getChail()) {
                                    sort = chail.getCode();
                                    break;
                                }
                            }
                        }
                    }

                    // getDayHot needs only a type, and getHot starts only when both a type and a
                    // sort were found. With no usable "type" entry neither runs, even if a sort
                    // was found.
                    if (type != null) {
                        getDayHot(type);
                        if (sort != null) {
                            getHot(type, sort);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getHot(String type, String sort) {
        // Cleared first, so after this call the key holds either this reply's non-empty list or
        // nothing.
        MyApplication.aCache.remove("cache_key_category_hot");
        //设置参数
        Map<String, Object> map = getPublicPar();
        // Only the type is put into the request parameters.
        map.put("type", type);

        //发起网络请求
        listModel.getHot(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {

            @Override
            public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                movieBeanBaseListBean.handleData(MovieBean.class);
                if (movieBeanBaseListBean.getData() != null && movieBeanBaseListBean.getData().size() > 0) {
                    MyApplication.aCache.put("cache_key_category_hot", JSON.toJSONString(movieBeanBaseListBean.getData()));
                }
            }
        });
    }

    @Override
    public void getDayHot(String type) {
        MyApplication.aCache.remove("cache_key_category_day");
        //设置参数
        Map<String, Object> map = getPublicPar();
        map.put("type", type);
        listModel.getDayHot(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {

            @Override
            public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                movieBeanBaseListBean.handleData(MovieBean.class);
                // A null view ends the callback before the cache write, so nothing is stored in
                // that case.
                if (mView == null) {
                    return;
                }
                if (movieBeanBaseListBean.getData() != null && movieBeanBaseListBean.getData().size() > 0) {
                    // Stored as a JSON string, in the same form as the other two cache keys this
                    // presenter fills.
                    MyApplication.aCache.put("cache_key_category_day", JSON.toJSONString(movieBeanBaseListBean.getData()));
                }
            }
        });
    }
}
