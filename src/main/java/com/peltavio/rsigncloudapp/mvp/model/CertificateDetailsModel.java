/*
 * Sends a business card request for a user and returns the reply as an Observable. Unlike the
 * other models, it takes key and token from the caller instead of reading a token and device id
 * through a Context, and it builds the body with RequestBodies.tokenSimUserRequest. The Retrofit
 * call from ApiService.businessCard then goes, inside a flatMap run on subscription, to
 * CacheProviders.businessCard, and each emitted object is unwrapped with getData().
 */
package com.peltavio.rsigncloudapp.mvp.model;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.Info.RequestBusinCardBean;
import com.peltavio.rsigncloudapp.contract.BusinessCardModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.f_2;
import com.jess.arms.integration.IRepositoryManager;
import io.rx_cache2.DynamicKey;

/**
 * Implements BusinessCardModel and keeps no fields; the repository manager comes from BaseModel.
 */
public class CertificateDetailsModel extends BaseModel implements BusinessCardModel {

    public CertificateDetailsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BusinessCardInfo> queryBusinessCard(String userId, String key, String token) {
        RequestBusinCardBean requestBusinCardBean = new RequestBusinCardBean();
        RequestBusinCardBean.HeadBean headBean = new RequestBusinCardBean.HeadBean("BIZ.GETCOMPANYCERTINFO", "YOUR_SYS_ID", "RSYZ", new RequestBusinCardBean.HeadBean.SafetyBean("", ""));
        requestBusinCardBean.setHead(headBean);
        // The token comes only from the caller; no Context lookup happens here as it does in the
        // other models.
        String bodyBean = RequestBodies.tokenSimUserRequest(userId, key, token);
        requestBusinCardBean.setBody(bodyBean);
        Observable<BusinessCardInfo> businessCardInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).businessCard(requestBusinCardBean);


        return Observable.just(businessCardInfoObservable).flatMap(new Function<Observable<BusinessCardInfo>, ObservableSource<BusinessCardInfo>>() {
            @Override
            public ObservableSource<BusinessCardInfo> apply(Observable<BusinessCardInfo> businessCardInfoObservable) throws Exception {
                // userId is the only value given to DynamicKey; key and token are not.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).businessCard(businessCardInfoObservable, new DynamicKey(userId), new f_2(true)).map(getBusinessCardInfoReply -> getBusinessCardInfoReply.getData());
            }
        });

    }
}
