/*
 * Implements HelpContract.Model with a single call. It passes the parameter map to the shared
 * RetrofitClient API for /submit/feedback and returns the Observable unsubscribed.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.contract.HelpContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class HelpModel implements HelpContract.Model {
    @Override
    public Observable<BaseObjectBean<String>> helpSubmit(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().helpSubmit(Contents.BASE_URL + "/submit/feedback", params);
    }
}
