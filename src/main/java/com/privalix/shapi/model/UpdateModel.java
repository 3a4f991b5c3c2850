/*
 * Implements UpdateContract.Model with one call to /AppVersion/update. It returns an Observable of
 * a single UpdateBean wrapped in BaseObjectBean and leaves subscribing to the caller.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.contract.UpdateContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class UpdateModel implements UpdateContract.Model {
    @Override
    public Observable<BaseObjectBean<UpdateBean>> getUpdateLog(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().update(Contents.BASE_URL + "/AppVersion/update", params);
    }
}
