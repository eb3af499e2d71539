/*
 * Builds the requests behind the choice screen and returns each server reply as an Observable.
 * Each method follows the same steps. It fills a head with a service code, the fixed app id,
 * "RSYZ" and an empty safety pair. It fills the body through RequestBodies, in most cases with the
 * stored token and the device id. It then takes the call from ApiService and routes it through a
 * CacheProviders entry under a DynamicKey. The methods share only the repository manager held by
 * BaseModel, and nothing is sent until the caller subscribes.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.Info.DeleteInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.RequestAppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.RequestAppToken;
import com.peltavio.rsigncloudapp.Info.RequestDeleteInfo;
import com.peltavio.rsigncloudapp.Info.RequestKeySNInfo;
import com.peltavio.rsigncloudapp.Info.RequestUpdataInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.peltavio.rsigncloudapp.contract.CertificateManageModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.google.gson.Gson;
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
 * 选择界面调用接口
 */

public class ChoiceModel extends BaseModel implements CertificateManageModel {
    /**
     * BaseModel keeps the manager as mRepositoryManager, and every query below uses it to reach
     * both the Retrofit service and the cache service.
     */
    public ChoiceModel (IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Asks the server to verify the app token held for this context; the body pairs
     * RequestUtils.getToken with the device id.
     */
    @Override
    public Observable<AppTokenInfo> queryAppToken(Context context) {
        RequestAppToken requestAppToken=new RequestAppToken();
        RequestAppToken.HeadBean.SafetyBean safetyBean=new RequestAppToken.HeadBean.SafetyBean("","");
        // The service code picks the server operation; the same string is reused below as the
        // cache key, so all calls share a single slot.
        RequestAppToken.HeadBean headBean=new RequestAppToken.HeadBean("BIZ.VERIFICATIONTOKEN","YOUR_APP_ID","RSYZ",safetyBean);
        requestAppToken.setHead(headBean);

        requestAppToken.setBody(RequestBodies.tokenSimRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context)));
        Gson gson=new Gson ();
        gson.toJson(requestAppToken);
        // Creating the Retrofit Observable sends nothing; the request goes out only when the chain
        // returned below is subscribed.
        Observable<AppTokenInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).appToken(requestAppToken);
        // Observable.just followed by flatMap delays getting the CacheProviders service until
        // subscription, then hands it the network Observable as the loader for the cache entry.
        return Observable.just(observable)
                .flatMap(new Function<Observable<AppTokenInfo>, ObservableSource<AppTokenInfo>>() {
                    @Override
                    public ObservableSource<AppTokenInfo> apply(Observable<AppTokenInfo> appTokenInfoObservable) throws Exception {
                        // EvictProvider(true) makes RxCache drop what it holds for this provider,
                        // so the loader runs against the server on every call and its result is
                        // then stored under the key.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .appToken(appTokenInfoObservable,new DynamicKey("BIZ.VERIFICATIONTOKEN"),new EvictProvider(true))
                                .map(new Function<Reply<AppTokenInfo>, AppTokenInfo>() {
                                    @Override
                                    public AppTokenInfo apply(Reply<AppTokenInfo> listReply) throws Exception {
                                        // Reply wraps the data together with its source; only the
                                        // data is passed on to subscribers.
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }

    /**
     * Requests an inner token from the server with the app token, auth code and apply action,
     * after the stored token and device id. Replies are cached per authCode, so two calls with the
     * same code but different actions share one slot.
     */
    @Override
    public Observable<KeySNInfo> queryKeySn(Context context, String token, String authCode, String applyAction) {
        RequestKeySNInfo requestKeySNInfo = new RequestKeySNInfo();
        RequestKeySNInfo.HeadBean.SafetyBean safetyBean = new RequestKeySNInfo.HeadBean.SafetyBean("", "");
        RequestKeySNInfo.HeadBean headBean = new RequestKeySNInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestKeySNInfo.setHead(headBean);

        requestKeySNInfo.setBody(RequestBodies.authActionUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, authCode, applyAction));

        Observable<KeySNInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).keySn(requestKeySNInfo);
        return Observable.just(observable)
                .flatMap(new Function<Observable<KeySNInfo>, ObservableSource<KeySNInfo>>() {
                    @Override
                    public ObservableSource<KeySNInfo> apply(Observable<KeySNInfo> listObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .keySn(listObservable,new DynamicKey(authCode),new EvictProvider(true))
                                .map(new Function<Reply<KeySNInfo>, KeySNInfo>() {
                                    @Override
                                    public KeySNInfo apply(Reply<KeySNInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }

    /**
     * Sends the certificate serial number with the stored token and device id under
     * "BIZ.EXISTMOBILECA", then passes the delete endpoint's reply through the delete cache entry
     * keyed by serialNo.
     */
    @Override
    public Observable<DeleteInfo> queryDelete(Context context, String serialNo) {

        RequestDeleteInfo requestKeySNInfo = new RequestDeleteInfo();
        RequestDeleteInfo.HeadBean.SafetyBean safetyBean = new RequestDeleteInfo.HeadBean.SafetyBean("", "");
        RequestDeleteInfo.HeadBean headBean = new RequestDeleteInfo.HeadBean("BIZ.EXISTMOBILECA", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestKeySNInfo.setHead(headBean);

        requestKeySNInfo.setBody(RequestBodies.serNumberRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), serialNo));


        Observable<DeleteInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).delete(requestKeySNInfo);
        return Observable.just(observable)
                .flatMap(new Function<Observable<DeleteInfo>, ObservableSource<DeleteInfo>>() {
                    @Override
                    public ObservableSource<DeleteInfo> apply(Observable<DeleteInfo> listObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .delete(listObservable,new DynamicKey(serialNo),new EvictProvider(true))
                                .map(new Function<Reply<DeleteInfo>, DeleteInfo>() {
                                    @Override
                                    public DeleteInfo apply(Reply<DeleteInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });


    }

    /**
     * Fetches the signature list for an auth code, action and sign type. The cache key is signType
     * alone, so lists for different auth codes of the same type land in one slot. For example,
     * calls with type "1" and codes A and B both store under "1", and the later reply replaces the
     * earlier one.
     */
    @Override
    public Observable<AppSignatureListInfo> queryAppSignatureListByType(Context context, String authCode, String applyAction, String signType) {

        RequestAppSignatureListInfo requestAppSignatureListInfo = new RequestAppSignatureListInfo();
        RequestAppSignatureListInfo.HeadBean.SafetyBean safetyBean = new RequestAppSignatureListInfo.HeadBean.SafetyBean("", "");
        RequestAppSignatureListInfo.HeadBean headBean = new RequestAppSignatureListInfo.HeadBean("BIZ.SIGNLISTBYAUTHCODE", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestAppSignatureListInfo.setHead(headBean);

        requestAppSignatureListInfo.setBody(RequestBodies.authActionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), authCode, applyAction, signType));


        Observable<AppSignatureListInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).appSignatureList(requestAppSignatureListInfo);
        return Observable.just(observable)
                .flatMap(new Function<Observable<AppSignatureListInfo>, ObservableSource<AppSignatureListInfo>>() {
                    @Override
                    public ObservableSource<AppSignatureListInfo> apply(Observable<AppSignatureListInfo> listObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .appSignatureList(listObservable,new DynamicKey(signType),new EvictProvider(true))
                                .map(new Function<Reply<AppSignatureListInfo>, AppSignatureListInfo>() {
                                    @Override
                                    public AppSignatureListInfo apply(Reply<AppSignatureListInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });


    }

    /**
     * Asks for app version info for the given id and caches the reply under id. Unlike the other
     * queries, the body is built from id alone, with no stored token or device id, and the Context
     * parameter is not read.
     */
    @Override
    public Observable<UpdataInfo> queryUpdata(Context context, String id) {

        RequestUpdataInfo requestKeySNInfo = new RequestUpdataInfo();
        RequestUpdataInfo.HeadBean.SafetyBean safetyBean = new RequestUpdataInfo.HeadBean.SafetyBean("", "");
        RequestUpdataInfo.HeadBean headBean = new RequestUpdataInfo.HeadBean("BIZ.GETAPPVERSION", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestKeySNInfo.setHead(headBean);

        requestKeySNInfo.setBody(RequestBodies.appVersionRequest(id));


        Observable<UpdataInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).updata(requestKeySNInfo);
        return Observable.just(observable)
                .flatMap(new Function<Observable<UpdataInfo>, ObservableSource<UpdataInfo>>() {
                    @Override
                    public ObservableSource<UpdataInfo> apply(Observable<UpdataInfo> listObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .updata(listObservable,new DynamicKey(id),new EvictProvider(true))
                                .map(new Function<Reply<UpdataInfo>, UpdataInfo>() {
                                    @Override
                                    public UpdataInfo apply(Reply<UpdataInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });


    }
}
