/*
 * Reports a finished seal operation to the server and returns the reply through the RxCache layer.
 * Each method fills a request head with a business code and fixed identifiers. It builds the body
 * with RequestBodies from a context-stored token, the device id and its own arguments, and wraps
 * the unsubscribed Retrofit Observable in Observable.just. Inside flatMap, that Observable goes to
 * a CacheProviders method keyed by the caller's token, and each Reply is reduced to its data.
 * Request objects, the stored token and the device id are read when a method is called, not when
 * its result is subscribed.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.RequestSetMealInfo;
import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.contract.SealModel;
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

public class SealSuccessModel extends BaseModel implements SealModel {
    /**
     * BaseModel keeps the manager as mRepositoryManager, which supplies both the Retrofit service
     * and the cache service used below.
     */
    public SealSuccessModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Uses business code BIZ.RECEIVESIGNRESULTMOBILE; signerId, cloudUrl and sealResult reach the
     * server only through the signMessageRequest body.
     */
    @Override
    public Observable<SealSuccessInfo> requestSealSuccess(Context context, String token, String signerId, String cloudUrl, String sealResult) {
        final RequestSetMealInfo requestSetMealInfo = new RequestSetMealInfo();
        requestSetMealInfo.setHead(new RequestSetMealInfo.HeadBean("BIZ.RECEIVESIGNRESULTMOBILE", "YOUR_APP_ID", "RSYZ", new RequestSetMealInfo.HeadBean.SafetyBean("", "")));
        // The first two body values come from the context, while the caller's token is passed
        // separately, so the body carries both tokens.
        requestSetMealInfo.setBody(RequestBodies.signMessageRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, signerId, cloudUrl, sealResult));
        // This line only creates the call. The network request runs if and when the cache layer
        // subscribes to the wrapped Observable.
        Observable<Observable<SealSuccessInfo>> sealSuccessInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).sealSuccess(requestSetMealInfo));
        return sealSuccessInfoObservable.flatMap(new Function<Observable<SealSuccessInfo>, ObservableSource<SealSuccessInfo>>() {
            @Override
            public ObservableSource<SealSuccessInfo> apply(final Observable<SealSuccessInfo> data) throws Exception {
                // The token, not signerId, is the value wrapped in DynamicKey for this provider call.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .sealSuccess(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<SealSuccessInfo>, SealSuccessInfo>() {
                            @Override
                            public SealSuccessInfo apply(Reply<SealSuccessInfo> response) throws Exception {
                                // RxJava 2 forbids null from map, so a Reply without data ends the
                                // stream with an error.
                                return response.getData();
                            }
                        });
            }
        });
    }

    /**
     * Uses BIZ.RECEIVESIGNRESULT, the dealDataRequest body with a fileUrl, the sealSuccessSecond
     * endpoint and the sealSuccessCopy provider. Its cache entries therefore stay apart from those
     * of requestSealSuccess even for the same token.
     */
    @Override
    public Observable<SealSuccessInfo> requestSealSuccessSimple(Context context, String token, String signerId, String fileUrl) {
        final RequestSetMealInfo requestSetMealInfo = new RequestSetMealInfo();
        requestSetMealInfo.setHead(new RequestSetMealInfo.HeadBean("BIZ.RECEIVESIGNRESULT", "YOUR_APP_ID", "RSYZ", new RequestSetMealInfo.HeadBean.SafetyBean("", "")));
        requestSetMealInfo.setBody(RequestBodies.dealDataRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token, signerId, fileUrl));
        // As above, the call is only built here; subscription is left to the sealSuccessCopy
        // provider.
        Observable<Observable<SealSuccessInfo>> sealSuccessInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).sealSuccessSecond(requestSetMealInfo));
        return sealSuccessInfoObservable.flatMap(new Function<Observable<SealSuccessInfo>, ObservableSource<SealSuccessInfo>>() {
            @Override
            public ObservableSource<SealSuccessInfo> apply(final Observable<SealSuccessInfo> data) throws Exception {
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .sealSuccessCopy(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<SealSuccessInfo>, SealSuccessInfo>() {
                            @Override
                            public SealSuccessInfo apply(Reply<SealSuccessInfo> response) throws Exception {
                                return response.getData();
                            }
                        });
            }
        });
    }
}
