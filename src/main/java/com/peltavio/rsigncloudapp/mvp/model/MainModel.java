/*
 * Sends the BIZ.ISALLDOWNLOADCER request for one user and returns the server's answer as an
 * Observable of ApplyInfo. queryApply builds a RequestApplyBean from a fixed head and a body made
 * of the stored token, the device id and the user id. It then passes the ApiService observable
 * through the CacheProviders apply method, keyed by that user id. Finally it unwraps the cache
 * reply to its data.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.RequestApplyBean;
import com.peltavio.rsigncloudapp.Info.RequestExitBean;
import com.peltavio.rsigncloudapp.contract.ApplyModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.f_2;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * 查询证书是否已全部下载
 */
public class MainModel extends BaseModel implements ApplyModel {
    public MainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<ApplyInfo> queryApply(Context context, final String userId) {
        RequestApplyBean requestApplyBean=new RequestApplyBean();
        RequestApplyBean.HeadBean head=new RequestApplyBean.HeadBean("BIZ.ISALLDOWNLOADCER","YOUR_APP_ID", "RSYZ",new RequestExitBean.HeadBean.SafetyBean("",""));
        requestApplyBean.setHead(head);
        // The token and device id are read when queryApply is called, not when the result is
        // subscribed, so a later resubscription sends the same values.
        String body=RequestBodies.tokenSimUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId);
        requestApplyBean.setBody(body);

        // Observable.just wraps the service observable itself rather than a response, so flatMap
        // receives it untouched and can hand it to the cache layer.
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).apply(requestApplyBean))
                .flatMap(new Function<Observable<ApplyInfo>, ObservableSource<ApplyInfo>>() {
                    @Override
                    public ObservableSource<ApplyInfo> apply(@NonNull Observable<ApplyInfo> observable) throws Exception {
                        // Keying by userId keeps each user's reply in its own cache slot; f_2 is
                        // built with true on every call, and map drops the cache Reply wrapper so
                        // callers see only ApplyInfo.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .apply(observable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }
}
