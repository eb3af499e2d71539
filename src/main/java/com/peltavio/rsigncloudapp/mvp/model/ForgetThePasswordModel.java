/*
 * Sends the two password-reset requests and returns the server replies as Observables. Both use
 * the same request type, the forgetPassword endpoint and the forgetThePassword cache entry keyed
 * by key. They differ in the service code and the body: one carries the stored token and device
 * id, the other carries neither. Each call evicts the provider first, so the reply comes from the
 * server.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.Info.RequestForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.Reply;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

public class ForgetThePasswordModel extends BaseModel implements ForgetPasswordModel {
    public ForgetThePasswordModel (IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Resets the password for a session that holds a token. Only key1 goes into the body, together
     * with the stored token and device id, and key serves only as the cache key.
     */
    @Override
    public Observable<ForgetThePasswordInfo> queryForgetThePassword(Context context, String key, String key1) {
        RequestForgetThePasswordInfo requestAppToken=new RequestForgetThePasswordInfo();
        RequestForgetThePasswordInfo.HeadBean.SafetyBean safetyBean=new RequestForgetThePasswordInfo.HeadBean.SafetyBean("","");
        RequestForgetThePasswordInfo.HeadBean headBean=new RequestForgetThePasswordInfo.HeadBean("BIZ.RESETPASSWORD","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);
        requestAppToken.setBody(RequestBodies.newPasswordRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), key1));

        Observable<ForgetThePasswordInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).forgetPassword(requestAppToken);
        return Observable.just(observable)
                .flatMap(new Function<Observable<ForgetThePasswordInfo>, ObservableSource<ForgetThePasswordInfo>>() {
                    @Override
                    public ObservableSource<ForgetThePasswordInfo> apply(Observable<ForgetThePasswordInfo> appTokenInfoObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .forgetThePassword(appTokenInfoObservable,new DynamicKey(key),new EvictProvider(true))
                                .map(new Function<Reply<ForgetThePasswordInfo>, ForgetThePasswordInfo>() {
                                    @Override
                                    public ForgetThePasswordInfo apply(Reply<ForgetThePasswordInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }

    /**
     * Resets the password under "BIZ.RESETPASSWORDNOTWITHTOKEN". Both key and key1 go into the
     * body, and no Context data is read.
     */
    @Override
    public Observable<ForgetThePasswordInfo> queryForgetThePasswordCode(Context context, String key, String key1) {
        RequestForgetThePasswordInfo requestAppToken=new RequestForgetThePasswordInfo();
        RequestForgetThePasswordInfo.HeadBean.SafetyBean safetyBean=new RequestForgetThePasswordInfo.HeadBean.SafetyBean("","");
        RequestForgetThePasswordInfo.HeadBean headBean=new RequestForgetThePasswordInfo.HeadBean("BIZ.RESETPASSWORDNOTWITHTOKEN","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);
        requestAppToken.setBody(RequestBodies.resetPasswordRequest(key, key1));

        Observable<ForgetThePasswordInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).forgetPassword(requestAppToken);
        return Observable.just(observable)
                .flatMap(new Function<Observable<ForgetThePasswordInfo>, ObservableSource<ForgetThePasswordInfo>>() {
                    @Override
                    public ObservableSource<ForgetThePasswordInfo> apply(Observable<ForgetThePasswordInfo> appTokenInfoObservable) throws Exception {
                        // Uses the same provider and key as the method above, so a reply from one
                        // replaces what the other stored for the same key.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .forgetThePassword(appTokenInfoObservable,new DynamicKey(key),new EvictProvider(true))
                                .map(new Function<Reply<ForgetThePasswordInfo>, ForgetThePasswordInfo>() {
                                    @Override
                                    public ForgetThePasswordInfo apply(Reply<ForgetThePasswordInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }
}
