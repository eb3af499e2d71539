/*
 * Sends a request describing one bidding file and returns the reply as an Observable. It builds
 * the same kind of head/body request as BiddingDocumentsModel, with the body from
 * RequestBodies.certRequest over the token, device id, projectId, usercode, filehashid and
 * filename. The Retrofit call from ApiService.biddingFileEncryption is then passed, inside a
 * flatMap that runs on subscription, to CacheProviders.biddingFileEncryption, and each emitted
 * object is unwrapped with getData().
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.Info.RequestBiddingFileEncryptionInfo;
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
 * Shares its simple name with the contract interface it implements, so the interface is written
 * with its full package name.
 */
public class BiddingFileEncryptionModel extends BaseModel implements com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionModel {

    public BiddingFileEncryptionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The Context is read for the token and device id right away; nothing is sent or cached until
     * the returned Observable is subscribed.
     */
    @Override
    public Observable<BiddingFileEncryptionInfo> queryBiddingFileEncryption(Context context, String projectId, String usercode, String filehashid, String filename) {
        RequestBiddingFileEncryptionInfo requestBiddingFileEncryptionInfo = new RequestBiddingFileEncryptionInfo();
        RequestBiddingFileEncryptionInfo.HeadBean headBean = new RequestBiddingFileEncryptionInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_SYS_ID", "RSYZ", new RequestBiddingFileEncryptionInfo.HeadBean.SafetyBean("", ""));
        requestBiddingFileEncryptionInfo.setHead(headBean);
        requestBiddingFileEncryptionInfo.setBody(RequestBodies.certRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), projectId, usercode, filehashid, filename));
        // Creating the Retrofit Observable only builds the call around the finished request
        // object; it does not send it.
        Observable<BiddingFileEncryptionInfo> biddingFileEncryptionInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).biddingFileEncryption(requestBiddingFileEncryptionInfo);

        return Observable.just(biddingFileEncryptionInfoObservable).flatMap(new Function<Observable<BiddingFileEncryptionInfo>, ObservableSource<BiddingFileEncryptionInfo>>() {
            @Override
            public ObservableSource<BiddingFileEncryptionInfo> apply(Observable<BiddingFileEncryptionInfo> observable) throws Exception {
                // usercode alone goes to DynamicKey, so two files for the same user give the same value
                // here.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).biddingFileEncryption(observable, new DynamicKey(usercode), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }
}
