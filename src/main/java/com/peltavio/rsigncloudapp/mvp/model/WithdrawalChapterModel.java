/*
 * Runs three certificate queries and returns each reply through the RxCache layer. Each method
 * fills a request head with a business code and fixed identifiers, and builds a RequestBodies body
 * from the context-stored token, the device id and its arguments. It wraps the unsubscribed
 * Retrofit Observable in Observable.just, and inside flatMap passes it to a CacheProviders method
 * whose Reply is reduced to its data. The cache keys differ: authCode for the signature list,
 * certNo for the key serial number, and the caller's token for the withdrawal query. Request data
 * is read when a method is called, while the network call waits for the cache layer to subscribe.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.RequestAppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.RequestKeySNInfo;
import com.peltavio.rsigncloudapp.Info.RequestWithdrawalChapterInfo;
import com.peltavio.rsigncloudapp.Info.WithdrawalChapterInfo;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.contract.SignatureQueryModel;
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

public class WithdrawalChapterModel extends BaseModel implements SignatureQueryModel {

    /**
     * BaseModel keeps the manager as mRepositoryManager, the source of the Retrofit and cache
     * services for all three queries.
     */
    public WithdrawalChapterModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Sends the same request as SignatureListModel.queryAppSignatureListForToken: same business
     * code, body, endpoint, provider and authCode key. For equal authCode values, both methods use
     * the same cache entry.
     */
    @Override
    public Observable<AppSignatureListInfo> queryAppSignatureList(Context context, String token, String certId, String authCode) {
        final RequestAppSignatureListInfo requestAppSignatureListInfo = new RequestAppSignatureListInfo();
        requestAppSignatureListInfo.setHead(new RequestAppSignatureListInfo.HeadBean("BIZ.SIGNLISTBYAUTHCODE", "YOUR_APP_ID", "RSYZ", new RequestAppSignatureListInfo.HeadBean.SafetyBean("", "")));
        // authActionRequest gets the caller's token, certId and authCode after the context token
        // and device id.
        requestAppSignatureListInfo.setBody(RequestBodies.authActionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, certId, authCode));
        // Observable.just keeps the Retrofit call unsubscribed so the appSignatureList provider
        // can decide whether it runs.
        Observable<Observable<AppSignatureListInfo>> appSignatureListInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).appSignatureList(requestAppSignatureListInfo));
        return appSignatureListInfoObservable.flatMap(new Function<Observable<AppSignatureListInfo>, ObservableSource<AppSignatureListInfo>>() {
            @Override
            public ObservableSource<AppSignatureListInfo> apply(final Observable<AppSignatureListInfo> data) throws Exception {
                // authCode is wrapped in DynamicKey here, not token.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .appSignatureList(data, new DynamicKey(authCode), new f_2(true))
                        .map(new Function<Reply<AppSignatureListInfo>, AppSignatureListInfo>() {
                            @Override
                            public AppSignatureListInfo apply(Reply<AppSignatureListInfo> response) throws Exception {
                                // Returning null from map is an error in RxJava 2, so a Reply
                                // without data fails the stream.
                                return response.getData();
                            }
                        });
            }
        });
    }

    /**
     * Asks for a key serial number under BIZ.CREATEINNERTOKEN through the keySn endpoint. Calls
     * with different tokens but the same certNo resolve to one keySn cache entry.
     */
    @Override
    public Observable<KeySNInfo> queryKeySn(Context context, String token, String certNo, String certId) {
        final RequestKeySNInfo requestKeySNInfo = new RequestKeySNInfo();
        requestKeySNInfo.setHead(new RequestKeySNInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_APP_ID", "RSYZ", new RequestKeySNInfo.HeadBean.SafetyBean("", "")));
        // authActionUserRequest gets certNo before certId, matching this method's parameters,
        // whereas queryWithdrawalChapter sends certId first.
        requestKeySNInfo.setBody(RequestBodies.authActionUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, certNo, certId));
        // The call is created here but runs only when the keySn provider subscribes inside
        // flatMap.
        Observable<Observable<KeySNInfo>> keySNInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).keySn(requestKeySNInfo));
        return keySNInfoObservable.flatMap(new Function<Observable<KeySNInfo>, ObservableSource<KeySNInfo>>() {
            @Override
            public ObservableSource<KeySNInfo> apply(final Observable<KeySNInfo> data) throws Exception {
                // certNo, not token, is the value wrapped in DynamicKey for keySn.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .keySn(data, new DynamicKey(certNo), new f_2(true))
                        .map(new Function<Reply<KeySNInfo>, KeySNInfo>() {
                            @Override
                            public KeySNInfo apply(Reply<KeySNInfo> response) throws Exception {
                                // A Reply with null data makes map throw, so subscribers see an
                                // error.
                                return response.getData();
                            }
                        });
            }
        });
    }

    /**
     * Sends BIZ.CONFIRAUTHIDEN through the withdrawalChapter endpoint; unlike queryKeySn, this
     * method takes certId before certNo.
     */
    @Override
    public Observable<WithdrawalChapterInfo> queryWithdrawalChapter(Context context, String token, String certId, String certNo) {
        final RequestWithdrawalChapterInfo requestWithdrawalChapterInfo = new RequestWithdrawalChapterInfo();
        requestWithdrawalChapterInfo.setHead(new RequestWithdrawalChapterInfo.HeadBean("BIZ.CONFIRAUTHIDEN", "YOUR_APP_ID", "RSYZ", new RequestWithdrawalChapterInfo.HeadBean.SafetyBean("", "")));
        // userActionRequest receives certId then certNo, in this method's parameter order, after
        // the caller's token.
        requestWithdrawalChapterInfo.setBody(RequestBodies.userActionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, certId, certNo));
        // Observable.just keeps the call unsubscribed until the withdrawalChapter provider
        // subscribes inside flatMap.
        Observable<Observable<WithdrawalChapterInfo>> withdrawalChapterInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).withdrawalChapter(requestWithdrawalChapterInfo));
        return withdrawalChapterInfoObservable.flatMap(new Function<Observable<WithdrawalChapterInfo>, ObservableSource<WithdrawalChapterInfo>>() {
            @Override
            public ObservableSource<WithdrawalChapterInfo> apply(final Observable<WithdrawalChapterInfo> data) throws Exception {
                // The token is wrapped in DynamicKey for the withdrawalChapter provider call.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .withdrawalChapter(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<WithdrawalChapterInfo>, WithdrawalChapterInfo>() {
                            @Override
                            public WithdrawalChapterInfo apply(Reply<WithdrawalChapterInfo> response) throws Exception {
                                // RxJava 2 rejects null from map, so missing data in the Reply
                                // becomes an error.
                                return response.getData();
                            }
                        });
            }
        });
    }
}
