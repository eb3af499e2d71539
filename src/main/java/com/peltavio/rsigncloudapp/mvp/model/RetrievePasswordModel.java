/*
 * Sends the BIZ.GETUSERBYACCOUNT request and returns the server's RetrievePasswordInfo as an
 * Observable. queryRetrievePassword fills a RequestRetrievePasswordInfo with a fixed head and a
 * body from RequestBodies.loginRequest. It wraps the ApiService observable with Observable.just
 * and passes it through CacheProviders.retrievePassword keyed by userId. Unlike the other models
 * shown, it needs no Context and reads no stored token or device id.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import com.peltavio.rsigncloudapp.Info.RequestRetrievePasswordInfo;
import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordModel2;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;

/**
 * 找回密码：按账号查询用户
 */
public class RetrievePasswordModel extends BaseModel implements RetrievePasswordModel2 {

    public RetrievePasswordModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<RetrievePasswordInfo> queryRetrievePassword(final String userId, String account) {
        RequestRetrievePasswordInfo requestRetrievePasswordInfo=new RequestRetrievePasswordInfo(); // 封装请求消息头
        RequestRetrievePasswordInfo.HeadBean heat = new RequestRetrievePasswordInfo.HeadBean("BIZ.GETUSERBYACCOUNT", "YOUR_APP_ID", "RSYZ", new RequestRetrievePasswordInfo.HeadBean.SafetyBean("", ""));
        requestRetrievePasswordInfo.setHead(heat);

        // loginRequest receives just userId and account, so this body carries no session token or
        // device id.
        String body= RequestBodies.loginRequest(userId,account);
        requestRetrievePasswordInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).retrievePassword(requestRetrievePasswordInfo))
                .flatMap(new Function<Observable<RetrievePasswordInfo>, ObservableSource<RetrievePasswordInfo>>() {
                    @Override
                    public ObservableSource<RetrievePasswordInfo> apply(Observable<RetrievePasswordInfo> retrievePasswordInfoObservable) throws Exception {
                        // The cache key is userId, not account. f_2 is named by its full package
                        // here because this file does not import it.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .retrievePassword(retrievePasswordInfoObservable, new DynamicKey(userId), new io.rx_cache2.f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }
}
