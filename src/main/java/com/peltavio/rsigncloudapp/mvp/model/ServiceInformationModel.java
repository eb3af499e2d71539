/*
 * Fetches the package list with business code BIZ.PACKAGELIST for a token and returns the reply
 * through the RxCache setMeal provider. The body comes from userSessionRequest with the
 * context-stored token, the device id and the caller's token. Everything except the network call
 * is evaluated when querySetMeal is invoked, not when its result is subscribed.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.RequestSetMealInfo;
import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.contract.SetMealModel;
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

public class ServiceInformationModel extends BaseModel implements SetMealModel {

    /**
     * BaseModel keeps the manager as mRepositoryManager, used below for the Retrofit and cache
     * services.
     */
    public ServiceInformationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<SetMealInfo> querySetMeal(Context context, String token) {
        final RequestSetMealInfo requestSetMealInfo = new RequestSetMealInfo();
        requestSetMealInfo.setHead(new RequestSetMealInfo.HeadBean("BIZ.PACKAGELIST", "YOUR_APP_ID", "RSYZ", new RequestSetMealInfo.HeadBean.SafetyBean("", "")));
        // Uses the same body builder as the seal list query; only the head's business code and the
        // endpoint differ.
        requestSetMealInfo.setBody(RequestBodies.userSessionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token));
        // The Retrofit Observable stays unsubscribed here; the cache provider receives it inside
        // flatMap and decides whether to subscribe.
        Observable<Observable<SetMealInfo>> setMealInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).setMeal(requestSetMealInfo));
        return setMealInfoObservable.flatMap(new Function<Observable<SetMealInfo>, ObservableSource<SetMealInfo>>() {
            @Override
            public ObservableSource<SetMealInfo> apply(final Observable<SetMealInfo> data) throws Exception {
                // The token is wrapped in DynamicKey for the setMeal provider call.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .setMeal(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<SetMealInfo>, SetMealInfo>() {
                            @Override
                            public SetMealInfo apply(Reply<SetMealInfo> response) throws Exception {
                                // RxJava 2 rejects null from map, so a Reply lacking data surfaces
                                // as an error.
                                return response.getData();
                            }
                        });
            }
        });
    }
}
