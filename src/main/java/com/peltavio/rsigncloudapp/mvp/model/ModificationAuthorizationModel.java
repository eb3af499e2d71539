/*
 * Sends two authorization requests for a user, BIZ.UPDATEAUTH and BIZ.AUTHINFO, and returns each
 * reply as an Observable. Both methods follow the same path. They fill a request object with a
 * fixed head and a string body built by RequestBodies from the stored token, the device id and the
 * ids passed in. The ApiService observable is then wrapped with Observable.just and routed by
 * flatMap through its own CacheProviders method, keyed by userId. The cache Reply is unwrapped to
 * its data. The two methods share no state beyond the repository manager inherited from BaseModel.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.RequestDetailsListInfo;
import com.peltavio.rsigncloudapp.Info.RequestModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsModel;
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
 * 修改授权、查询授权详情
 */
public class ModificationAuthorizationModel extends BaseModel implements ModificationDetailsModel {
    public ModificationAuthorizationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<ModificationAuthorizationInfo> queryModificationAuthorization(Context context, final String userId, final String signId) {
        RequestModificationAuthorizationInfo requestModificationAuthorizationInfo=new RequestModificationAuthorizationInfo();
        // The head carries only the business code and fixed values, while the caller's ids go into
        // the body string.
        RequestModificationAuthorizationInfo.HeadBean head=new RequestModificationAuthorizationInfo.HeadBean("BIZ.UPDATEAUTH","YOUR_APP_ID", "RSYZ",new RequestModificationAuthorizationInfo.HeadBean.SafetyBean("",""));
        requestModificationAuthorizationInfo.setHead(head);
        // signIdRequest puts the sign id into the body next to the token, device id and user id,
        // so the same user can update different authorizations with separate calls.
        String body= RequestBodies.signIdRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId,signId);
        requestModificationAuthorizationInfo.setBody(body);
        // Wrapping the service observable lets flatMap pass it unsubscribed to the cache provider
        // instead of sending the request here.
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).modificationAuthorization(requestModificationAuthorizationInfo))
                .flatMap(new Function<Observable<ModificationAuthorizationInfo>, ObservableSource<ModificationAuthorizationInfo>>() {
                    @Override
                    public ObservableSource<ModificationAuthorizationInfo> apply(Observable<ModificationAuthorizationInfo> modificationAuthorizationInfoObservable) throws Exception {
                        // The cache key is userId and not signId, so different signIds for one
                        // user share one cache slot under this provider method.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .modificationAuthorization(modificationAuthorizationInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }

    @Override
    public Observable<DetailsListInfo> queryDetailsList(Context context, String userId, String authId) {
        RequestDetailsListInfo requestDetailsListInfo=new RequestDetailsListInfo();
        RequestDetailsListInfo.HeadBean head=new RequestDetailsListInfo.HeadBean("BIZ.AUTHINFO","YOUR_APP_ID", "RSYZ",new RequestDetailsListInfo.HeadBean.SafetyBean("",""));
        requestDetailsListInfo.setHead(head);
        // authUserRequest takes authId as its fourth argument, so the details returned are for
        // that one authorization of the given user.
        String body= RequestBodies.authUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId,authId);
        requestDetailsListInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).detailsList(requestDetailsListInfo))
                .flatMap(new Function<Observable<DetailsListInfo>, ObservableSource<DetailsListInfo>>() {
                    @Override
                    public ObservableSource<DetailsListInfo> apply(Observable<DetailsListInfo> authInfoInfoObservable) throws Exception {
                        // This query uses CacheProviders.detailsList with the same userId key. The
                        // authId does not take part in the key.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .detailsList(authInfoInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }
}
