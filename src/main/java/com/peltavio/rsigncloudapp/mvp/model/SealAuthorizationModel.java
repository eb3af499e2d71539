/*
 * Sends the BIZ.AUTHLIST and BIZ.DELAUTH requests and returns each reply as an Observable. Each
 * method fills its request object with a fixed head and a RequestBodies string made from the
 * stored token, the device id and its id argument. It wraps the ApiService observable in
 * Observable.just and routes it in flatMap through the matching CacheProviders method. It then
 * unwraps the cache reply to its data. The list query is keyed by userId, while the delete is
 * keyed by authId.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.RequestAuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.RequestDeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizedModel;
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
import io.rx_cache2.f_2;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * 查询授权列表、删除授权
 */
public class SealAuthorizationModel extends BaseModel implements AuthorizedModel {

    public SealAuthorizationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<AuthorizedInfo> queryAuthorized(Context context, final String userId) {
        RequestAuthorizedInfo requestAuthorizedInfo=new RequestAuthorizedInfo();
        RequestAuthorizedInfo.HeadBean head=new RequestAuthorizedInfo.HeadBean("BIZ.AUTHLIST","YOUR_APP_ID", "RSYZ",new RequestAuthorizedInfo.HeadBean.SafetyBean("",""));
        requestAuthorizedInfo.setHead(head);
        // userSessionRequest carries the token, the device id and userId, so the list returned
        // belongs to that user.
        String body= RequestBodies.userSessionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId);
        requestAuthorizedInfo.setBody(body);

        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).authorized(requestAuthorizedInfo))
                .flatMap(new Function<Observable<AuthorizedInfo>, ObservableSource<AuthorizedInfo>>() {
                    @Override
                    public ObservableSource<AuthorizedInfo> apply(Observable<AuthorizedInfo> authorizedInfoObservable) throws Exception {
                        // The authorization list is cached per userId through
                        // CacheProviders.authorized.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .authorized(authorizedInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }

    @Override
    public Observable<DeleteAuthorizationInfo> queryDeleteAuthorization(Context context,final  String authId) {
        RequestDeleteAuthorizationInfo requestDeleteAuthorizationInfo=new RequestDeleteAuthorizationInfo();
        RequestDeleteAuthorizationInfo.HeadBean head=new RequestDeleteAuthorizationInfo.HeadBean("BIZ.DELAUTH","YOUR_APP_ID", "RSYZ",new RequestDeleteAuthorizationInfo.HeadBean.SafetyBean("",""));
        requestDeleteAuthorizationInfo.setHead(head);
        // authIdSessionRequest receives no user id, so the body names the authorization but not
        // its owner.
        String body= RequestBodies.authIdSessionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),authId);
        requestDeleteAuthorizationInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).deleteAuthorization(requestDeleteAuthorizationInfo))
                .flatMap(new Function<Observable<DeleteAuthorizationInfo>, ObservableSource<DeleteAuthorizationInfo>>() {
                    @Override
                    public ObservableSource<DeleteAuthorizationInfo> apply(Observable<DeleteAuthorizationInfo> deleteAuthorizationInfoObservable) throws Exception {
                        // This is the only query shown keyed by authId rather than a user id. Each
                        // deleted authorization gets its own cache slot under deleteAuthorization.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .deleteAuthorization(deleteAuthorizationInfoObservable, new DynamicKey(authId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }
}
