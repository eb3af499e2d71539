/*
 * Queries lock state with business code BIZ.QUERYACCOUNTPWDSTATUS for a token and returns the
 * server reply through the RxCache lockState provider. The body comes from userInfoRequest with
 * the context-stored token, the device id and the caller's token. The request is built eagerly,
 * while the network call runs only if the cache layer subscribes to it.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.Info.RequestLockStateInfo;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.contract.LockStateModel;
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

public class SecurityConfigurationModel extends BaseModel implements LockStateModel {

    /**
     * BaseModel stores the manager as mRepositoryManager, the source of both services used by
     * queryLockState.
     */
    public SecurityConfigurationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<LockStateInfo> queryLockState(Context context, String token) {
        final RequestLockStateInfo requestLockStateInfo = new RequestLockStateInfo();
        requestLockStateInfo.setHead(new RequestLockStateInfo.HeadBean("BIZ.QUERYACCOUNTPWDSTATUS", "YOUR_APP_ID", "RSYZ", new RequestLockStateInfo.HeadBean.SafetyBean("", "")));
        // userInfoRequest receives the context token and device id first, then the caller's token.
        requestLockStateInfo.setBody(RequestBodies.userInfoRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), token));
        // Observable.just wraps the unsubscribed Retrofit call so flatMap can hand it, rather than
        // its result, to the cache provider.
        Observable<Observable<LockStateInfo>> lockStateInfoObservable = Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).lockState(requestLockStateInfo));
        return lockStateInfoObservable.flatMap(new Function<Observable<LockStateInfo>, ObservableSource<LockStateInfo>>() {
            @Override
            public ObservableSource<LockStateInfo> apply(final Observable<LockStateInfo> data) throws Exception {
                // The token is wrapped in DynamicKey for the lockState provider call.
                return mRepositoryManager.obtainCacheService(CacheProviders.class)
                        .lockState(data, new DynamicKey(token), new f_2(true))
                        .map(new Function<Reply<LockStateInfo>, LockStateInfo>() {
                            @Override
                            public LockStateInfo apply(Reply<LockStateInfo> response) throws Exception {
                                // A Reply whose data is null makes map throw, so subscribers get
                                // an error rather than an empty item.
                                return response.getData();
                            }
                        });
            }
        });
    }
}
