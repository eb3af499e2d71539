/*
 * Sends two seal-authorization requests for a user and returns each reply as an Observable:
 * BIZ.SIGNLISTBYPROJECT and BIZ.ADDAUTH. Each method fills its request object with a fixed head
 * and a RequestBodies string holding the stored token, the device id and its own arguments.
 * Observable.just wraps the ApiService observable so that flatMap can route it, unsubscribed,
 * through the matching CacheProviders method keyed by userId. map then strips the cache reply down
 * to its data.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.peltavio.rsigncloudapp.Info.RequestAddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.RequestProjectSealInfo;
import com.peltavio.rsigncloudapp.contract.ProjectSealModel;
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
 * 按项目查询印章、新增授权
 */
public class NewAuthorizationModel extends BaseModel implements ProjectSealModel {
    public NewAuthorizationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<ProjectSealInfo> queryProjectSeal(Context context, final String userId) {

        RequestProjectSealInfo requestProjectSealInfo=new RequestProjectSealInfo();
        RequestProjectSealInfo.HeadBean head=new RequestProjectSealInfo.HeadBean("BIZ.SIGNLISTBYPROJECT","YOUR_APP_ID", "RSYZ",new RequestProjectSealInfo.HeadBean.SafetyBean("",""));
        requestProjectSealInfo.setHead(head);
        // userDetailRequest takes only the token, the device id and userId, so no project filter
        // is sent from here.
        String body= RequestBodies.userDetailRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId);
        requestProjectSealInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).projectSeal(requestProjectSealInfo))
                .flatMap(new Function<Observable<ProjectSealInfo>, ObservableSource<ProjectSealInfo>>() {
                    @Override
                    public ObservableSource<ProjectSealInfo> apply(Observable<ProjectSealInfo> projectSealInfoObservable) throws Exception {

                        // The projectSeal provider caches the reply under userId, so a second user
                        // on the same device gets a separate entry.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .projectSeal(projectSealInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });

    }

    @Override
    public Observable<AddAuthorizationInfo> queryAddAuthorization(Context context, final String userId,final String sealId, String signer, String authDetail) {
        RequestAddAuthorizationInfo requestAddAuthorizationInfo=new RequestAddAuthorizationInfo();
        RequestAddAuthorizationInfo.HeadBean head=new RequestAddAuthorizationInfo.HeadBean("BIZ.ADDAUTH","YOUR_APP_ID", "RSYZ",new RequestAddAuthorizationInfo.HeadBean.SafetyBean("",""));
        requestAddAuthorizationInfo.setHead(head);
        // signerRequest takes userId, sealId, signer and authDetail in that order after the token
        // and device id. These are all Strings, so a wrong order would still compile.
        String body= RequestBodies.signerRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId,sealId,signer,authDetail);
        requestAddAuthorizationInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).addAuthorization(requestAddAuthorizationInfo))
                .flatMap(new Function<Observable<AddAuthorizationInfo>, ObservableSource<AddAuthorizationInfo>>() {
                    @Override
                    public ObservableSource<AddAuthorizationInfo> apply(Observable<AddAuthorizationInfo> addAuthorizationInfoObservable) throws Exception {
                        // The add-authorization reply is cached under userId even though the
                        // request names a seal. Two adds by the same user for different seals
                        // therefore use one key under addAuthorization.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .addAuthorization(addAuthorizationInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }
}
