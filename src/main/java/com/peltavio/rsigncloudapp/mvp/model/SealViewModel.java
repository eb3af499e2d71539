/*
 * Fetches the seal list for a session token, passes the Retrofit call through the RxCache sealList
 * provider and emits the data of each Reply. The request head names BIZ.GETSEALLIST. The body
 * comes from userSessionRequest with the context-stored token, the device id and the caller's
 * token, all read when querySealList is called rather than at subscription.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.RequestSealListBean;
import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.contract.SealListModel;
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

public class SealViewModel extends BaseModel implements SealListModel {

    /**
     * Hands the manager to BaseModel, which exposes it as mRepositoryManager for the query below.
     */
    public SealViewModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<SealListInfo> querySealList(Context context, String token) {
        final RequestSealListBean requestSealListBean = new RequestSealListBean();
        requestSealListBean.setHead(new RequestSealListBean.HeadBean("BIZ.GETSEALLIST", "YOUR_APP_ID", "RSYZ", new RequestSealListBean.HeadBean.SafetyBean("", "")));
        // The caller's token goes into the body next to the token read from the context, which is
        // a separate value source.
        requestSealListBean.setBody(RequestBodies.userSessionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token));
        // Wrapping the call in Observable.just lets flatMap pass it whole to the cache provider,
        // so whether the network is hit depends on that provider subscribing.
        Observable<Observable<SealListInfo>> sealListBeanObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).sealList(requestSealListBean));
        return sealListBeanObservable.flatMap(new Function<Observable<SealListInfo>, ObservableSource<SealListInfo>>() {
            @Override
            public ObservableSource<SealListInfo> apply(final Observable<SealListInfo> data) throws Exception {
                // The token is the value wrapped in DynamicKey, and the inner Observable is handed over
                // unsubscribed.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .sealList(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<SealListInfo>, SealListInfo>() {
                            @Override
                            public SealListInfo apply(Reply<SealListInfo> response) throws Exception {
                                // Returning null from map is an error in RxJava 2, so a Reply
                                // without data fails the stream instead of emitting.
                                return response.getData();
                            }
                        });
            }
        });
    }
}
