/*
 * Runs three signing-related queries, each built the same way. Each one fills a request head with
 * a business code and fixed identifiers, builds a RequestBodies body that starts with the
 * context-stored token and device id, and wraps the Retrofit call unsubscribed in Observable.just.
 * A flatMap then passes that call to a CacheProviders method and unwraps each Reply to its data.
 * The app signature list uses BIZ.SIGNLISTBYAUTHCODE and is cached under authCode. The sig-token
 * and PKI queries both use BIZ.CREATEINNERTOKEN but have different bodies, endpoints and cache
 * providers, each keyed by the caller's token. All request data is read when a method is called,
 * not at subscription.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.RequestAppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.RequestAteinnerSignInfo;
import com.peltavio.rsigncloudapp.Info.RequestPkiInfo;
import com.peltavio.rsigncloudapp.Info.SigTokenInfo;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.contract.SignatureTokenModel;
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
import io.rx_cache2.Reply;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

public class SignatureListModel extends BaseModel implements SignatureTokenModel {
    /**
     * BaseModel keeps the manager as mRepositoryManager, which every query here uses for both its
     * Retrofit and cache services.
     */
    public SignatureListModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Because the cache key is authCode, calls with different tokens but the same authCode map to
     * one appSignatureList entry. WithdrawalChapterModel.queryAppSignatureList uses the same
     * provider and key, so the two share entries.
     */
    @Override
    public Observable<AppSignatureListInfo> queryAppSignatureListForToken(Context context, String token, String certId, String authCode) {
        final RequestAppSignatureListInfo requestAppSignatureListInfo = new RequestAppSignatureListInfo();
        requestAppSignatureListInfo.setHead(new RequestAppSignatureListInfo.HeadBean("BIZ.SIGNLISTBYAUTHCODE", "YOUR_APP_ID", "RSYZ", new RequestAppSignatureListInfo.HeadBean.SafetyBean("", "")));
        // authActionRequest receives the caller's token, certId and authCode, in that order, after
        // the context token and device id.
        requestAppSignatureListInfo.setBody(RequestBodies.authActionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, certId, authCode));
        // Only builds the call; the network request runs when the appSignatureList provider
        // subscribes to the wrapped Observable.
        Observable<Observable<AppSignatureListInfo>> appSignatureListInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).appSignatureList(requestAppSignatureListInfo));
        return appSignatureListInfoObservable.flatMap(new Function<Observable<AppSignatureListInfo>, ObservableSource<AppSignatureListInfo>>() {
            @Override
            public ObservableSource<AppSignatureListInfo> apply(final Observable<AppSignatureListInfo> data) throws Exception {
                // authCode, not token, is wrapped in DynamicKey here, unlike the other requests in this
                // class.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .appSignatureList(data, new DynamicKey(authCode), new f_2(true))
                        .map(new Function<Reply<AppSignatureListInfo>, AppSignatureListInfo>() {
                            @Override
                            public AppSignatureListInfo apply(Reply<AppSignatureListInfo> response) throws Exception {
                                // RxJava 2 map may not return null, so a Reply without data ends
                                // the stream with an error.
                                return response.getData();
                            }
                        });
            }
        });
    }

    /**
     * Requests a sig token through the ateinnerSign endpoint; of the eight parameters, all except
     * context go into the body.
     */
    @Override
    public Observable<SigTokenInfo> querySigToken(Context context, String token, String certId, String certNo, String channel, String remark, String deviceInfo, String userMp) {
        final RequestAteinnerSignInfo requestAteinnerSignInfo = new RequestAteinnerSignInfo();
        requestAteinnerSignInfo.setHead(new RequestAteinnerSignInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_APP_ID", "RSYZ", new RequestAteinnerSignInfo.HeadBean.SafetyBean("", "")));
        // Arguments follow signRequest's order, which puts remark and deviceInfo ahead of channel,
        // not this method's parameter order. Reordering either signature requires keeping them
        // aligned.
        requestAteinnerSignInfo.setBody(RequestBodies.signRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, certId, certNo, remark, deviceInfo, channel, userMp));
        // As in the other queries, the call is created but not subscribed until the sigToken
        // provider does so.
        Observable<Observable<SigTokenInfo>> sigTokenInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).ateinnerSign(requestAteinnerSignInfo));
        return sigTokenInfoObservable.flatMap(new Function<Observable<SigTokenInfo>, ObservableSource<SigTokenInfo>>() {
            @Override
            public ObservableSource<SigTokenInfo> apply(final Observable<SigTokenInfo> data) throws Exception {
                // Provider call is sigToken, with the token wrapped in DynamicKey.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .sigToken(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<SigTokenInfo>, SigTokenInfo>() {
                            @Override
                            public SigTokenInfo apply(Reply<SigTokenInfo> response) throws Exception {
                                // A null data value makes map throw, turning into an error for
                                // subscribers.
                                return response.getData();
                            }
                        });
            }
        });
    }

    /**
     * Requests PKI data with the keyCertRequest body and the pki endpoint. Its results are cached
     * in the pki provider, apart from the sigToken entries even for the same token.
     */
    @Override
    public Observable<PkiInfo> queryPki(Context context, String token, String oprtId, String certNo, String channel, String remark) {
        final RequestPkiInfo requestPkiInfo = new RequestPkiInfo();
        requestPkiInfo.setHead(new RequestPkiInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_APP_ID", "RSYZ", new RequestPkiInfo.HeadBean.SafetyBean("", "")));
        // keyCertRequest takes the caller's values in this method's parameter order: token,
        // oprtId, certNo, channel, remark.
        requestPkiInfo.setBody(RequestBodies.keyCertRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, oprtId, certNo, channel, remark));
        // The unsubscribed call is handed to the pki provider inside flatMap, so the network is
        // hit only if that provider subscribes.
        Observable<Observable<PkiInfo>> pkiInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).pki(requestPkiInfo));
        return pkiInfoObservable.flatMap(new Function<Observable<PkiInfo>, ObservableSource<PkiInfo>>() {
            @Override
            public ObservableSource<PkiInfo> apply(final Observable<PkiInfo> data) throws Exception {
                // Provider call is pki, with the token wrapped in DynamicKey.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .pki(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<PkiInfo>, PkiInfo>() {
                            @Override
                            public PkiInfo apply(Reply<PkiInfo> response) throws Exception {
                                // RxJava 2 forbids null from map, so a Reply without data fails
                                // the stream.
                                return response.getData();
                            }
                        });
            }
        });
    }
}
