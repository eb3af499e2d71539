/*
 * Sends four certificate and seal requests, each as a head/body object whose body string comes
 * from a RequestBodies helper. Each helper is given the token and device id read through the
 * Context plus the caller's values. Each method then gets the Retrofit call from ApiService, hands
 * it inside a flatMap to the matching CacheProviders method with a DynamicKey and an f_2 built
 * with true, and unwraps each emitted object with getData(). The methods share no state with one
 * another, and only the activation request chooses between two body builders.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.peltavio.rsigncloudapp.Info.RequestAuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.RequestDeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.RequestEffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RequestRecordInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizationModel;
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
 * Implements AuthorizationModel; it has no fields and uses the repository manager held by
 * BaseModel for both network and cache.
 */
public class CerificationApplicationModel extends BaseModel implements AuthorizationModel {

    public CerificationApplicationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * activateType must not be null, since equals is called on it before anything else here uses
     * it.
     */
    @Override
    public Observable<AuthorizationActivationInfo> queryAuthorizationActivation(Context context, String sealId, String activateType) {
        RequestAuthorizationActivationInfo requestAuthorizationActivationInfo = new RequestAuthorizationActivationInfo();
        // The head carries the business code, the fixed system id and unit, and a SafetyBean; all
        // four methods use the same head layout.
        RequestAuthorizationActivationInfo.HeadBean headBean = new RequestAuthorizationActivationInfo.HeadBean("BIZ.ACTAUTH", "YOUR_SYS_ID",
                "RSYZ", new RequestAuthorizationActivationInfo.HeadBean.SafetyBean("", ""));
        requestAuthorizationActivationInfo.setHead(headBean);
        // Only the branch picked by the conditional is evaluated. activateType "1" builds
        // sessionUserRequest(token, deviceId, sealId) and leaves activateType out of the body,
        // while any other value, say "2", builds authIdRequest(token, deviceId, sealId, "2"). The
        // comparison is exact, so " 1" or "01" take the authIdRequest branch.
        String bodyBean = !activateType.equals("1") ?
                RequestBodies.authIdRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), sealId, activateType) :
                RequestBodies.sessionUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), sealId);
        requestAuthorizationActivationInfo.setBody(bodyBean);
        Observable<AuthorizationActivationInfo> authorizationActivationInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).authorizationActivation(requestAuthorizationActivationInfo);
        return Observable.just(authorizationActivationInfoObservable).flatMap(new Function<Observable<AuthorizationActivationInfo>, ObservableSource<AuthorizationActivationInfo>>() {
            @Override
            public ObservableSource<AuthorizationActivationInfo> apply(Observable<AuthorizationActivationInfo> observable) throws Exception {
                // The value given to DynamicKey is activateType, not sealId.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).authorizationActivation(observable, new DynamicKey(activateType), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

    /**
     * Builds its body with caListRequest from sealId, sealType, authNo, name and usercode; only
     * sealId becomes the DynamicKey value.
     */
    @Override
    public Observable<EffectiveTimeInfo> queryEffectiveTime(Context context, String sealId, String sealType, String authNo, String name, String usercode) {
        RequestEffectiveTimeInfo requestEffectiveTimeInfo = new RequestEffectiveTimeInfo();
        RequestEffectiveTimeInfo.HeadBean headBean = new RequestEffectiveTimeInfo.HeadBean("BIZ.APPLYMOBILECERT", "YOUR_SYS_ID",
                "RSYZ", new RequestEffectiveTimeInfo.HeadBean.SafetyBean("", ""));
        requestEffectiveTimeInfo.setHead(headBean);
        String bodyBean = RequestBodies.caListRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), sealId, sealType, authNo, name, usercode);
        requestEffectiveTimeInfo.setBody(bodyBean);
        Observable<EffectiveTimeInfo> effectiveTimeInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).effectiveTime(requestEffectiveTimeInfo);
        return Observable.just(effectiveTimeInfoObservable).flatMap(new Function<Observable<EffectiveTimeInfo>, ObservableSource<EffectiveTimeInfo>>() {
            @Override
            public ObservableSource<EffectiveTimeInfo> apply(Observable<EffectiveTimeInfo> observable) throws Exception {
                // sealId is the DynamicKey value here, as in queryDeleteCertificate, so both
                // requests for one seal pass the same key value.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).effectiveTime(observable, new DynamicKey(sealId), new f_2(true)).map(listReply -> listReply.getData());
            }
        });

    }

    /**
     * operateType is passed to RequestBodies.operateRequest as an int; sealId is the DynamicKey
     * value.
     */
    @Override
    public Observable<DeleteCertificateInfo> queryDeleteCertificate(Context context, String sealId, int operateType) {
        RequestDeleteCertificateInfo infoDeleteCertificate = new RequestDeleteCertificateInfo();
        RequestEffectiveTimeInfo.HeadBean headBean = new RequestEffectiveTimeInfo.HeadBean("BIZ.DELREMOTEMOBILECER", "YOUR_SYS_ID",
                "RSYZ", new RequestEffectiveTimeInfo.HeadBean.SafetyBean("", ""));
        infoDeleteCertificate.setHead(headBean);
        String bodyBean = RequestBodies.operateRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), sealId, operateType);
        infoDeleteCertificate.setBody(bodyBean);
        Observable<DeleteCertificateInfo> deleteCertificateInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).deleteCertificate(infoDeleteCertificate);
        return Observable.just(deleteCertificateInfoObservable).flatMap(new Function<Observable<DeleteCertificateInfo>, ObservableSource<DeleteCertificateInfo>>() {
            @Override
            public ObservableSource<DeleteCertificateInfo> apply(Observable<DeleteCertificateInfo> observable) throws Exception {
                return mRepositoryManager.obtainCacheService(CacheProviders.class).deleteCertificate(observable, new DynamicKey(sealId), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

    /**
     * Sends the largest body in this class: certListRequest gets the token, the device id and
     * eight caller values, certPassword and idNo among them.
     */
    @Override
    public Observable<RecordInfo> queryRecord(Context context, String userId, String sealId, String sealName, String sealType, String authNo, String name,
                                              String certPassword, String idNo) {
        RequestRecordInfo requestRecordInfo = new RequestRecordInfo();
        RequestRecordInfo.HeadBean headBean = new RequestRecordInfo.HeadBean("BIZ.SYNCERTTORZT", "YOUR_SYS_ID",
                "RSYZ", new RequestRecordInfo.HeadBean.SafetyBean("", ""));
        requestRecordInfo.setHead(headBean);
        String bodyBean = RequestBodies.certListRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), userId, sealId, sealName, sealType, authNo, name, certPassword, idNo);
        requestRecordInfo.setBody(bodyBean);

        // As in the other methods, the Retrofit Observable is created now, but the cache call only
        // runs when the flatMap is subscribed.
        Observable<RecordInfo> recordInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).record(requestRecordInfo);
        return Observable.just(recordInfoObservable).flatMap(new Function<Observable<RecordInfo>, ObservableSource<RecordInfo>>() {
            @Override
            public ObservableSource<RecordInfo> apply(Observable<RecordInfo> observable) throws Exception {
                // userId is given to DynamicKey even though sealId is also available.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).record(observable, new DynamicKey(userId), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

}
