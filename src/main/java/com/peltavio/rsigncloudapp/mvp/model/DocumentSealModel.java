/*
 * Checks a company code for the document seal screen. queryUssCode puts the user name and app sign
 * code, with the stored token and device id, into a "BIZ.VERIFYCOMPANYCODE" request. It sends the
 * request through ApiService and passes the reply through the ussCode cache entry before emitting
 * the plain data.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.RequestUSSCodeInfo;
import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.contract.UssCodeModel;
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

/**
 * 文档印章界面
 */
public class DocumentSealModel extends BaseModel implements UssCodeModel {
    public DocumentSealModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The reply is cached under userName only, so a second check by the same user with another
     * appSignCode replaces the stored reply. EvictProvider(true) still sends every call to the
     * server.
     */
    @Override
    public Observable<USSCodeInfo> queryUssCode(Context context, String userName, String appSignCode) {
        RequestUSSCodeInfo requestUSSCodeInfo = new RequestUSSCodeInfo();
        RequestUSSCodeInfo.HeadBean.SafetyBean safetyBean = new RequestUSSCodeInfo.HeadBean.SafetyBean("", "");
        RequestUSSCodeInfo.HeadBean headBean = new RequestUSSCodeInfo.HeadBean("BIZ.VERIFYCOMPANYCODE", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestUSSCodeInfo.setHead(headBean);

        requestUSSCodeInfo.setBody(RequestBodies.ussCodeRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), userName, appSignCode));

        Observable<USSCodeInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).ussCode(requestUSSCodeInfo);
        // The flatMap runs only on subscription, so neither the network call nor the cache step
        // happens until the caller subscribes.
        return Observable.just(observable)
                .flatMap(new Function<Observable<USSCodeInfo>, ObservableSource<USSCodeInfo>>() {
                    @Override
                    public ObservableSource<USSCodeInfo> apply(Observable<USSCodeInfo> listObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .ussCode(listObservable,new DynamicKey(userName),new EvictProvider(true))
                                .map(new Function<Reply<USSCodeInfo>, USSCodeInfo>() {
                                    @Override
                                    public USSCodeInfo apply(Reply<USSCodeInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }
}
