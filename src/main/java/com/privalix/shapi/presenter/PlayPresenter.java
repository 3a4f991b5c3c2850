/*
 * Fetches playback data for a play screen and passes it to the view: a player list by id, a play
 * address by info URL, related videos by id and tag, and play addresses read from any URL. The
 * first three go through PlayModel as Rx streams tied to the view with bindAutoDispose, and their
 * success callbacks call view methods. The two getPlayAddressNew overloads build OkHttp requests
 * themselves. OkHttp runs their callbacks off the main thread, so their view updates are posted
 * through a main-looper Handler. The info-URL overload finds the address in the JSON reply by
 * following the dot-separated key path held in MyApplication.playAddressBean, and lookupFailed is
 * the shared failure path of both overloads.
 */
package com.privalix.shapi.presenter;

import a.a.a.MyApplication;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privalix.shapi.base.BasePresenter;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayListBean;
import com.privalix.shapi.contract.PlayContract;
import com.privalix.shapi.model.PlayModel;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.net.RxScheduler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PlayPresenter extends BasePresenter<PlayContract.View> implements PlayContract.Presenter {
    /**
     * Created with the presenter and used by getHot, getPlayAddress and getLike; the
     * getPlayAddressNew overloads do not touch it.
     */
    private PlayContract.Model model = new PlayModel();

    @Override
    public void getHot(int id) {
        //显示loading
        mView.showLoading();
        //设置参数
        Map<String, Object> map = getPublicPar();
        map.put("id", id);
        //发起网络请求
        model.getHot(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseObjectBean<PlayListBean>>(mView) {
            @Override
            public void success(BaseObjectBean<PlayListBean> playListBeanBaseObjectBean) {
                playListBeanBaseObjectBean.handleData(PlayListBean.class);
                if (playListBeanBaseObjectBean.getData() != null) {
                    // A non-empty player list goes to playListSuccess, and a missing or empty list
                    // calls goDetail instead. A null data object calls neither, so the view hears
                    // nothing from this callback.
                    if (playListBeanBaseObjectBean.getData().getPlayerList() != null && playListBeanBaseObjectBean.getData().getPlayerList().size() != 0) {
                        mView.playListSuccess(playListBeanBaseObjectBean.getData());
                    } else {
                        mView.goDetail();
                    }
                }
            }

            // Overridden empty with no super call, so the base class's complete handling does not
            // run for this request.
            @Override
            public void complete(BaseObjectBean<PlayListBean> playListBeanBaseObjectBean) {

            }

        });
    }

    @Override
    public void getPlayAddress(String infoUrl) {
        //显示loading
        mView.showLoading();
        //设置参数
        Map<String, Object> map = getPublicPar();
        map.put("infoUrl", infoUrl);
        //发起网络请求
        model.getPlayAddress(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseObjectBean<String>>(mView) {

            @Override
            public void success(BaseObjectBean<String> stringBaseObjectBean) {
                stringBaseObjectBean.handleData(String.class);
                if (stringBaseObjectBean.getData() != null) {
                    mView.getPlayAddress(stringBaseObjectBean.getData());
                }
            }
        });
    }

    @Override
    public void getLike(int id, String tag) {
        // Both guards return before any parameter is built, so nothing is requested when the model
        // or view is null. Unlike its siblings, this method does not call showLoading.
        if (model == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        //设置参数
        Map<String, Object> map = getPublicPar();
        map.put("videoId", id);
        map.put("tag", tag);
        //发起网络请求
        model.getLike(map).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new MyObserver<BaseListBean<MovieBean>>(mView) {

            @Override
            public void success(BaseListBean<MovieBean> movieBeanBaseListBean) {
                movieBeanBaseListBean.handleData(MovieBean.class);
                // The view is checked again when the reply arrives; a null view drops the result.
                if (mView == null) {
                    return;
                }
                // A non-empty list goes to showDayHot, and a null or empty list calls showNoMore.
                if (movieBeanBaseListBean.getData() != null && movieBeanBaseListBean.getData().size() > 0) {
                    mView.showDayHot(movieBeanBaseListBean.getData());
                } else {
                    mView.showNoMore();
                }
            }

            @Override
            public void complete(BaseListBean<MovieBean> listBaseListBean) {

            }


        });
    }

    @Override
    public void getPlayAddressNew(String url, String method, Map<String, String> par) {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        OkHttpClient client = new OkHttpClient();
        Request request;
        // The comparison ignores case, so "GET" and "Get" also build a query URL. Any other value,
        // null included, sends a form POST, because "get".equalsIgnoreCase(null) is false.
        if ("get".equalsIgnoreCase(method)) {
            StringBuffer sb = new StringBuffer();
            sb.append(url);
            sb.append("?");
            // Each entry is appended as key=value& in the map's iteration order; for example {a=1,
            // b=2} on url u gives u?a=1&b=2& before the trim below.
            for (String key : par.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(par.get(key));
                sb.append("&");
            }
            // Removes the last character. That is the trailing '&', or the '?' when par is empty,
            // which leaves the bare url.
            sb.delete(sb.length() - 1, sb.length());
            //构建Request对象
            request = new Request.Builder()
                    .get()
                    .url(sb.toString())
                    .build();
        } else {
            // Each par entry becomes one field of the POST form body.
            FormBody.Builder builder = new FormBody.Builder();
            for (String key : par.keySet()) {
                builder.add(key, par.get(key));

            }
            //构建一个请求体
            FormBody body = builder.build();
            //构建一个Request对象，发起一条post请求
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
        }
        //调用okhttp发起请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is reported as a failed lookup, on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> lookupFailed());
            }


            // Runs on an OkHttp background thread. A reply with no body returns without any view
            // call.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                body.string();
            }

        });

    }

    @Override
    public void getPlayAddressNew(String url, String method, String infoUrl) {

        mView.showLoading();
        OkHttpClient client = new OkHttpClient();
        Request request;
        // This overload only sends GET requests. For any other method it reports the lookup as
        // failed before any request is made.
        if ("get".equalsIgnoreCase(method)) {
            // infoUrl is joined straight onto url with no separator, so url "u/" and infoUrl "x"
            // request "u/x".
            request = new Request.Builder()
                    .get()
                    .url(url + infoUrl)
                    .build();
        } else {
            lookupFailed();
            return;
        }
        //调用okhttp发起请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is reported as a failed lookup, on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> lookupFailed());
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取服务器返回的JSON数据，其实被封装在了ResponseBody对象中
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                //解析json
                JSONObject jsonObject = JSON.parseObject(body.string());
                // The key path is read from the shared MyApplication.playAddressBean at reply
                // time, so the path configured then is the one applied to this reply.
                String path = MyApplication.playAddressBean.getPath();
                Handler handler = new Handler(Looper.getMainLooper());
                // split takes a regex, so the dot is escaped; a bare "." would match every
                // character. For example "data.url" gives ["data", "url"].
                String[] split = path.split("\\.");
                // The walk runs inside the posted Runnable, so every view call it makes happens on
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject temp = jsonObject;
                        // With ["data", "url"], step 0 moves into the object under "data" and step
                        // 1, the last, reads "url" as a string for getPlayAddress and then hides
                        // loading. A single segment such as "url" is read directly from the
                        // top-level object.
                        for (int i = 0; i < split.length; i++) {
                            if (i == split.length - 1) {
                                if (mView == null) {
                                    return;
                                }
                                mView.getPlayAddress(temp.getString(split[i]));
                                mView.hideLoading();
                                return;
                            } else {
                                temp = temp.getJSONObject(split[i]);
                                // A missing intermediate object leaves the loop and falls through
                                // to the failure report.
                                if (temp == null) {
                                    break;
                                }
                            }
                        }
                        // This point is reached when split gave no segments, as with a path made
                        // only of dots, or when a middle key is missing. In that case the address
                        // lookup is reported as failed.
                        lookupFailed();
                    }
                });


            }

        });
    }

    /**
     * Ends loading and reports the address lookup as failed; does nothing once the view is gone.
     */
    private void lookupFailed() {
        // This guard covers both the direct call made for non-GET methods and the calls posted to
        // the main thread.
        if (mView == null) {
            return;
        }
        mView.hideLoading();
        mView.getPlayAddressError();
    }
}
