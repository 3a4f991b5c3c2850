/*
 * Exercises the network layer's base pieces without any screen: MyObserver's split between
 * success, onFail and onError, handleData turning a raw fastjson parse into typed beans, and
 * StartPresenter.getUrl finishing even when its request fails. The nested View records every
 * callback as a string in call order, so a test can assert both which callbacks ran and in what
 * sequence.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.ScopeProvider;
import com.alibaba.fastjson.JSON;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseBean;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.StartContract;
import com.privalix.shapi.net.MyObserver;
import com.privalix.shapi.presenter.StartPresenter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every request rests on: the success code, turning parsed data into beans, and a start that goes on without its domain. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
    /** Records what a presenter tells its screen. */
    static class View implements StartContract.View {
        final List<String> calls = new ArrayList<>();

        @Override public void result() { calls.add("result"); }
        @Override public void initSuccess() { calls.add("initSuccess"); }
        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void hideLoading() { calls.add("hideLoading"); }
        @Override public void onError(String errMessage) { calls.add("onError " + errMessage); }
        @Override public void onFail(int code, String msg) { calls.add("onFail " + code + " " + msg); }
        /**
         * The UNBOUND scope never ends, so subscriptions made through this view are not disposed
         * by any lifecycle.
         */
        @Override public <T> AutoDisposeConverter<T> bindAutoDispose() { return AutoDispose.autoDisposable(ScopeProvider.UNBOUND); }
    }

    @Test
    public void onlyTheSuccessCodeReachesSuccess() {
        View view = new View();
        List<BaseBean> succeeded = new ArrayList<>();
        MyObserver<BaseBean> observer = new MyObserver<BaseBean>(view) {
            @Override public void success(BaseBean bean) { succeeded.add(bean); }
        };
        BaseBean ok = new BaseBean();
        ok.setCode(Contents.NET_SUCCESS_CODE);
        BaseBean refused = new BaseBean();
        refused.setCode(500);
        refused.setMsg("busy");

        observer.onNext(ok);
        observer.onNext(refused);
        observer.onError(new IOException("offline"));

        assertEquals(1, succeeded.size());
        assertEquals(ok, succeeded.get(0));
        // The order shows onNext reports hideLoading for each answer before its code is judged,
        // only the 500 answer goes to onFail with its code and message, and onError reports just
        // the exception's message with no hideLoading of its own.
        assertEquals(List.of("hideLoading", "hideLoading", "onFail 500 busy", "onError offline"), view.calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void handleDataTurnsParsedJsonIntoBeans() {
        // Parsing into the raw class leaves data as fastjson's generic values;
        // handleData(MovieBean.class) converts them, so the name, the numeric id 3 and the noMore
        // flag all come through.
        BaseListBean<MovieBean> list = JSON.parseObject(
                "{\"code\":200,\"data\":[{\"id\":3,\"name\":\"山海\"}],\"noMore\":true}", BaseListBean.class);
        list.handleData(MovieBean.class);
        assertEquals("山海", list.getData().get(0).getName());
        assertEquals(3, list.getData().get(0).getId());
        assertTrue(list.isNoMore());

        BaseObjectBean<MovieBean> one = JSON.parseObject("{\"code\":200,\"data\":{\"name\":\"海\"}}", BaseObjectBean.class);
        one.handleData(MovieBean.class);
        assertEquals("海", one.getData().getName());

        BaseObjectBean<String> text = JSON.parseObject("{\"code\":200,\"data\":\"x\"}", BaseObjectBean.class);
        text.handleData(String.class);
        assertEquals("x", text.getData());

        // An answer with no data field leaves null after handleData rather than throwing.
        BaseListBean<MovieBean> empty = JSON.parseObject("{\"code\":200}", BaseListBean.class);
        empty.handleData(MovieBean.class);
        assertNull(empty.getData());
    }

    @Test
    public void aFailedDomainRequestStillMovesOn() {
        String unreachable = "http://127.0.0.1:1";
        // Nothing listens on loopback port 1, so the request fails; afterwards BASE_URL must be
        // unchanged and the error must come just before the final result call.
        Contents.BASE_URL = unreachable;
        View view = new View();
        StartPresenter presenter = new StartPresenter();
        presenter.attachView(view);

        presenter.getUrl();
        Host.waitFor(() -> view.calls.contains("result"), 15000);

        assertEquals(unreachable, Contents.BASE_URL);
        assertTrue(view.calls.get(view.calls.size() - 2).startsWith("onError"));
    }
}
