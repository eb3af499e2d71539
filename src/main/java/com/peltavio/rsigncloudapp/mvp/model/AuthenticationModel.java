/*
 * Builds and sends five authentication requests, and returns each result as an RxJava Observable
 * that passes through the app's CacheProviders layer before it reaches the caller. Every method
 * follows the same order: fill a request object, get the Retrofit call from ApiService through the
 * shared mRepositoryManager, then, in a flatMap, hand that call to the matching CacheProviders
 * method with a DynamicKey and an f_2 built with true, and unwrap getData(). Three methods use a
 * flat RequestBean that carries a business code, transaction id, system id, unit and timestamp.
 * The other two use a head/body object whose body also carries the token and device id read
 * through the Context.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.FaceUUidInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.peltavio.rsigncloudapp.Info.RequestBean;
import com.peltavio.rsigncloudapp.Info.RequestFaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.RequestPasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.contract.FaceAuthModel;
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
 * Implements FaceAuthModel with no fields of its own; all network and cache access goes through
 * the repository manager kept by BaseModel.
 */
public class AuthenticationModel extends BaseModel implements FaceAuthModel {

    /**
     * The manager is handed to BaseModel, which is where the mRepositoryManager field used by
     * every method here comes from.
     */
    public AuthenticationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Requests the face status for a user. userId is both part of the request data and the
     * DynamicKey value, while certNo, certName and mobile only go into the data built by
     * RequestBodies.uuidRequest.
     */
    @Override
    public Observable<FaceUUidInfo> queryFaceUuid(String userId, String certNo, String certName, String mobile) {
        RequestBean bean = new RequestBean();
        bean.setBIZCODE("BIZ.ALIVERISTATUS");
        // The transaction id and timestamp are read once, when this method runs, not when the
        // Observable is subscribed, so they stay fixed in the bean however late the result is
        // subscribed.
        bean.setTRANSID(RequestUtils.getTransId());
        bean.setSYSID("YOUR_SYS_ID");
        bean.setUNIT("RSYZ");
        bean.setDATA(RequestBodies.uuidRequest(userId, certNo, certName, mobile));
        bean.setTIMESTAMP(RequestUtils.getTimestamp());
        // Only the Retrofit Observable is created here; no request goes out until something
        // subscribes downstream.
        Observable<FaceUUidInfo> faceUUidInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).faceUuid(bean);
        // Wrapping the network Observable in just() and flatMap() puts off the CacheProviders call
        // until subscription. Each reply is then mapped to its getData() value, which is what the caller
        // receives.
        return Observable.just(faceUUidInfoObservable).flatMap(new Function<Observable<FaceUUidInfo>, ObservableSource<FaceUUidInfo>>() {
            @Override
            public ObservableSource<FaceUUidInfo> apply(Observable<FaceUUidInfo> unauthorizedLoginReplyObject) throws Exception {
                return mRepositoryManager.obtainCacheService(CacheProviders.class).faceUuid(unauthorizedLoginReplyObject, new DynamicKey(userId), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

    /**
     * Asks for a basic token with a bean that has no DATA field set, so the request has no
     * caller-specific content beyond its transaction id and timestamp.
     */
    @Override
    public Observable<AuthenticationRequestInfo> queryAuthenticationRequest() {
        RequestBean bean = new RequestBean();
        bean.setBIZCODE("BIZ.ALIPRBASICTOKEN");
        bean.setTRANSID(RequestUtils.getTransId());
        bean.setSYSID("YOUR_SYS_ID");
        bean.setUNIT("RSYZ");
        bean.setTIMESTAMP(RequestUtils.getTimestamp());
        Observable<AuthenticationRequestInfo> authenticationRequestInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).authenticationRequest(bean);
        return Observable.just(authenticationRequestInfoObservable).flatMap(new Function<Observable<AuthenticationRequestInfo>, ObservableSource<AuthenticationRequestInfo>>() {
            @Override
            public ObservableSource<AuthenticationRequestInfo> apply(Observable<AuthenticationRequestInfo> observable) throws Exception {
                // Unlike the other methods, the value given to DynamicKey here is the fixed system id,
                // not a caller argument, so every call passes the same value.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).authenticationRequest(observable, new DynamicKey("YOUR_SYS_ID"), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

    /**
     * Sends the face check results, including the video and image strings, for a user. Unlike the
     * RequestBean methods, no transaction id or timestamp is set here. The head holds only the
     * business code, system id, unit and a SafetyBean, and the body string carries the token and
     * device id taken through the context together with the caller's fields.
     */
    @Override
    public Observable<FaceResultsInfo> queryFaceResults(Context context, String userId, String certNo, String certName, String certVideo, String certImage) {
        RequestFaceResultsInfo requestFaceResultsInfo = new RequestFaceResultsInfo();
        RequestFaceResultsInfo.HeadBean headBean = new RequestFaceResultsInfo.HeadBean("BIZ.PERSONAUTHENTICATION", "YOUR_SYS_ID", "RSYZ", new RequestFaceResultsInfo.HeadBean.SafetyBean("", ""));
        requestFaceResultsInfo.setHead(headBean);
        // Token and device id are read through the Context when this method runs, before anything
        // subscribes to the result.
        String bodyBean = RequestBodies.uuidUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), userId, certNo, certName, certVideo, certImage);
        requestFaceResultsInfo.setBody(bodyBean);
        Observable<FaceResultsInfo> faceResultsInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).faceResults(requestFaceResultsInfo);
        return Observable.just(faceResultsInfoObservable).flatMap(new Function<Observable<FaceResultsInfo>, ObservableSource<FaceResultsInfo>>() {
            @Override
            public ObservableSource<FaceResultsInfo> apply(Observable<FaceResultsInfo> observable) throws Exception {
                // The value given to DynamicKey is certNo, not userId.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).faceResults(observable, new DynamicKey(certNo), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

    /**
     * Requests a token for a biometric-only check from a name and an identity code. applyname is
     * also the DynamicKey value, so identitycode plays no part in it.
     */
    @Override
    public Observable<RPH5BioOnlyInfo> queryRph5BioOnly(String applyname, String identitycode) {
        RequestBean requestBean = new RequestBean();
        requestBean.setBIZCODE("BIZ.ALIFVBIOONLYTOKEN");//						// 业务类型
        requestBean.setTRANSID(RequestUtils.getTransId());//					// 交易流水号
        requestBean.setSYSID("YOUR_SYS_ID");
        requestBean.setUNIT("RSYZ");
        requestBean.setDATA(RequestBodies.idCardUserRequest(applyname, identitycode));
        requestBean.setTIMESTAMP(RequestUtils.getTimestamp());//	// 时间戳
        Observable<RPH5BioOnlyInfo> rpH5BioOnlyInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).rph5BioOnly(requestBean);
        return Observable.just(rpH5BioOnlyInfoObservable).flatMap(new Function<Observable<RPH5BioOnlyInfo>, ObservableSource<RPH5BioOnlyInfo>>() {
            @Override
            public ObservableSource<RPH5BioOnlyInfo> apply(Observable<RPH5BioOnlyInfo> observable) throws Exception {
                return mRepositoryManager.obtainCacheService(CacheProviders.class).rph5BioOnly(observable, new DynamicKey(applyname), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }

    /**
     * Builds a head/body request for unlocking by password. The body holds only the token, the
     * device id and userId, and userId is also the DynamicKey value.
     */
    @Override
    public Observable<PasswordUnlockingInfo> queryPasswordUnlocking(Context context, String userId) {
        RequestPasswordUnlockingInfo requestPasswordUnlockingInfo = new RequestPasswordUnlockingInfo();
        RequestPasswordUnlockingInfo.HeadBean headBean = new RequestPasswordUnlockingInfo.HeadBean("BIZ.PASSWORDUNLOCKING", "YOUR_SYS_ID", "RSYZ", new RequestPasswordUnlockingInfo.HeadBean.SafetyBean("", ""));
        requestPasswordUnlockingInfo.setHead(headBean);
        String bodyBean = RequestBodies.userInfoRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), userId);
        requestPasswordUnlockingInfo.setBody(bodyBean);
        Observable<PasswordUnlockingInfo> passwordUnlockingObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).passwordUnlocking(requestPasswordUnlockingInfo);
        return Observable.just(passwordUnlockingObservable).flatMap(new Function<Observable<PasswordUnlockingInfo>, ObservableSource<PasswordUnlockingInfo>>() {
            @Override
            public ObservableSource<PasswordUnlockingInfo> apply(Observable<PasswordUnlockingInfo> observable) throws Exception {
                return mRepositoryManager.obtainCacheService(CacheProviders.class).passwordUnlocking(observable, new DynamicKey(userId), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }
}
