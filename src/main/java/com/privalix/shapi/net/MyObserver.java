/*
 * A base RxJava observer for the presenters' requests. It hides the view's loading indicator on
 * every reply. It then calls the subclass's success only when the envelope code equals
 * Contents.NET_SUCCESS_CODE; otherwise it sends the code and message to the view's onFail.
 * Transport errors skip both paths and reach the view's onError with the exception message.
 */
package com.privalix.shapi.net;

import com.privalix.shapi.base.BaseView;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseBean;
import com.privalix.shapi.util.LoggerUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class MyObserver<T extends BaseBean> implements Observer<T> {

    /**
     * This may be null, and every callback checks it before use.
     */
    private BaseView mView;

    public MyObserver(BaseView view){
        this.mView = view;
    }

    public abstract void success(T t);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // This runs before the code check, so loading is hidden for failed replies too.
        complete(t);
        if(t.getCode()==Contents.NET_SUCCESS_CODE){
            success(t);
        }else{
            LoggerUtil.e("接口访问错误");
            onFail(t.getCode(),t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        error(e);
    }

    @Override
    public void onComplete() {

    }

    public void onFail(int code,String msg) {
        if(mView!=null){
            mView.onFail(code,msg);
        }
    }

    public void complete(T t) {
        if(mView!=null){
            mView.hideLoading();
        }
    }

    public void error(Throwable e) {
        if(mView!=null){
            mView.onError(e.getMessage());
        }
    }

}
