/*
 * Sends four certificate authorization requests for the legal person screen, each under its own
 * service code. Each method builds a head, then fills the body through RequestBodies with the
 * stored token, the device id and its own arguments. It then gets the call from ApiService and
 * passes it through its own CacheProviders entry, evicting that entry first so the reply comes
 * from the server. Only queryAuthorizationActivationRecord picks between two body layouts.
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
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationModel;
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
 * 法人授权界面
 */
public class LegalPersonAuthorizationModel extends BaseModel implements CertificateAuthorizationModel {
    public LegalPersonAuthorizationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Sends userName and the numeric record id under "BIZ.DELREMOTEMOBILECER". The head objects
     * are RequestEffectiveTimeInfo's types.
     */
    @Override
    public Observable<DeleteCertificateInfo> queryDeleteCertificateRecord(Context context, String userName, int id) {
        RequestDeleteCertificateInfo requestAppToken=new RequestDeleteCertificateInfo();
        RequestEffectiveTimeInfo.HeadBean.SafetyBean safetyBean=new RequestEffectiveTimeInfo.HeadBean.SafetyBean("","");
        RequestEffectiveTimeInfo.HeadBean headBean=new RequestEffectiveTimeInfo.HeadBean("BIZ.DELREMOTEMOBILECER","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);
        // id is passed as given, with no range check in this method.
        requestAppToken.setBody(RequestBodies.operateRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), userName, id));

        Observable<DeleteCertificateInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).deleteCertificate(requestAppToken);
        return Observable.just(observable)
                .flatMap(new Function<Observable<DeleteCertificateInfo>, ObservableSource<DeleteCertificateInfo>>() {
                    @Override
                    public ObservableSource<DeleteCertificateInfo> apply(Observable<DeleteCertificateInfo> appTokenInfoObservable) throws Exception {
                        // Keyed by userName, so deletes of different ids by one user share a
                        // single cache slot.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .deleteCertificate(appTokenInfoObservable,new DynamicKey(userName),new EvictProvider(true))
                                .map(new Function<Reply<DeleteCertificateInfo>, DeleteCertificateInfo>() {
                                    @Override
                                    public DeleteCertificateInfo apply(Reply<DeleteCertificateInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }

    /**
     * authType must be non-null, because equals is called on it directly.
     */
    @Override
    public Observable<AuthorizationActivationInfo> queryAuthorizationActivationRecord(Context context, String authCode, String authType) {
        RequestAuthorizationActivationInfo requestAppToken=new RequestAuthorizationActivationInfo();
        RequestAuthorizationActivationInfo.HeadBean.SafetyBean safetyBean=new RequestAuthorizationActivationInfo.HeadBean.SafetyBean("","");
        RequestAuthorizationActivationInfo.HeadBean headBean=new RequestAuthorizationActivationInfo.HeadBean("BIZ.ACTAUTH","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);
        // 授权类型为 "1" 时请求体不带授权类型
        if (authType.equals("1")){
            requestAppToken.setBody(RequestBodies.sessionUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), authCode));
        }else {
            // Any other value, including an empty string, sends authType along with authCode. For
            // example, authType "2" yields authIdRequest(token, deviceId, authCode, "2").
            requestAppToken.setBody(RequestBodies.authIdRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), authCode, authType));
        }

        // Both branches go to the same authorizationActivation endpoint; only the body differs.
        Observable<AuthorizationActivationInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).authorizationActivation(requestAppToken);
        return Observable.just(observable)
                .flatMap(new Function<Observable<AuthorizationActivationInfo>, ObservableSource<AuthorizationActivationInfo>>() {
                    @Override
                    public ObservableSource<AuthorizationActivationInfo> apply(Observable<AuthorizationActivationInfo> appTokenInfoObservable) throws Exception {
                        // The cache key is authType, not authCode, so all activations of one type
                        // share a single slot whatever the code.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .authorizationActivation(appTokenInfoObservable,new DynamicKey(authType),new EvictProvider(true))
                                .map(new Function<Reply<AuthorizationActivationInfo>, AuthorizationActivationInfo>() {
                                    @Override
                                    public AuthorizationActivationInfo apply(Reply<AuthorizationActivationInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });

    }

    /**
     * Sends "BIZ.APPLYMOBILECERT" with authCode, mobileNo, userName, appInfo and the app token in
     * that order after the stored token and device id. The reply is cached by authCode.
     */
    @Override
    public Observable<EffectiveTimeInfo> queryEffectiveTimeRecord(Context context, String authCode, String mobileNo, String userName, String appInfo, String AppToken ) {

        RequestEffectiveTimeInfo requestAppToken=new RequestEffectiveTimeInfo();
        RequestEffectiveTimeInfo.HeadBean.SafetyBean safetyBean=new RequestEffectiveTimeInfo.HeadBean.SafetyBean("","");
        RequestEffectiveTimeInfo.HeadBean headBean=new RequestEffectiveTimeInfo.HeadBean("BIZ.APPLYMOBILECERT","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);

        requestAppToken.setBody(RequestBodies.caListRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), authCode, mobileNo, userName, appInfo, AppToken));

        Observable<EffectiveTimeInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).effectiveTime(requestAppToken);
        return Observable.just(observable)
                .flatMap(new Function<Observable<EffectiveTimeInfo>, ObservableSource<EffectiveTimeInfo>>() {
                    @Override
                    public ObservableSource<EffectiveTimeInfo> apply(Observable<EffectiveTimeInfo> appTokenInfoObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .effectiveTime(appTokenInfoObservable,new DynamicKey(authCode),new EvictProvider(true))
                                .map(new Function<Reply<EffectiveTimeInfo>, EffectiveTimeInfo>() {
                                    @Override
                                    public EffectiveTimeInfo apply(Reply<EffectiveTimeInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the same body as the method above with certType, certSerialNo and authorType
     * appended, sent under "BIZ.SYNCERTTORZT" to the record endpoint. It also keys on authCode,
     * but in the separate record provider, so it does not replace the stored effective-time reply.
     */
    @Override
    public Observable<RecordInfo> queryRecordDetail(Context context, String authCode, String mobileNo, String userName, String appInfo, String AppToken, String certType, String certSerialNo, String authorType) {
        RequestRecordInfo requestAppToken=new RequestRecordInfo();
        RequestRecordInfo.HeadBean.SafetyBean safetyBean=new RequestRecordInfo.HeadBean.SafetyBean("","");
        RequestRecordInfo.HeadBean headBean=new RequestRecordInfo.HeadBean("BIZ.SYNCERTTORZT","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);
        requestAppToken.setBody(RequestBodies.certListRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), authCode, mobileNo, userName, appInfo, AppToken, certType, certSerialNo, authorType));

        Observable<RecordInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).record(requestAppToken);
        return Observable.just(observable)
                .flatMap(new Function<Observable<RecordInfo>, ObservableSource<RecordInfo>>() {
                    @Override
                    public ObservableSource<RecordInfo> apply(Observable<RecordInfo> appTokenInfoObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .record(appTokenInfoObservable,new DynamicKey(authCode),new EvictProvider(true))
                                .map(new Function<Reply<RecordInfo>, RecordInfo>() {
                                    @Override
                                    public RecordInfo apply(Reply<RecordInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }
}
