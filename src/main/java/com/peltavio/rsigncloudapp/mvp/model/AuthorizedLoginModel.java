/*
 * Requests an inner token for a user code, password and access code, and returns it as an
 * Observable. The request is a head/body object whose body string RequestBodies.actionRequest
 * builds from the token and device id read through the Context plus the caller's three values. The
 * Retrofit call from ApiService is then passed, inside a flatMap so the handoff happens on
 * subscription, to CacheProviders.ateinnerToken, and each emitted object is unwrapped with
 * getData().
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.peltavio.rsigncloudapp.Info.RequestAteinnerTokenInfo;
import com.peltavio.rsigncloudapp.contract.TokenModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.f_2;
import com.jess.arms.integration.IRepositoryManager;
import io.rx_cache2.DynamicKey;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * Implements TokenModel; it keeps no fields and reaches the network and cache only through the
 * repository manager held by BaseModel.
 */
public class AuthorizedLoginModel extends BaseModel implements TokenModel {

    public AuthorizedLoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<AteinnerTokenInfo> queryAteinnerToken(Context context, String usercode, String password, String accessCode) {

        RequestAteinnerTokenInfo requestAteinnerTokenInfo = new RequestAteinnerTokenInfo();
        RequestAteinnerTokenInfo.HeadBean headBean = new RequestAteinnerTokenInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_SYS_ID", "RSYZ", new RequestAteinnerTokenInfo.HeadBean.SafetyBean("", ""));
        requestAteinnerTokenInfo.setHead(headBean);
        // The token and device id are read when this method is called, so they are fixed in the
        // body before anything subscribes.
        String bodyBean = RequestBodies.actionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), usercode, password, accessCode);
        requestAteinnerTokenInfo.setBody(bodyBean);
        Observable<AteinnerTokenInfo> ateinnerTokenInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).ateinnerToken(requestAteinnerTokenInfo);
        return Observable.just(ateinnerTokenInfoObservable).flatMap(new Function<Observable<AteinnerTokenInfo>, ObservableSource<AteinnerTokenInfo>>() {
            @Override
            public ObservableSource<AteinnerTokenInfo> apply(Observable<AteinnerTokenInfo> ateinnerTokenInfoObservable) throws Exception {
                // Only usercode goes to DynamicKey; password and accessCode are not part of that value.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).ateinnerToken(ateinnerTokenInfoObservable, new DynamicKey(usercode), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }
}
