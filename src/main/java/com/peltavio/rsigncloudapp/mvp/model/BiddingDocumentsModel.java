/*
 * Sends a request describing one project file (project id, user code, file hash id and file name)
 * and returns the reply as an Observable. The head/body request gets its body from
 * RequestBodies.certRequest, using the token and device id read through the Context plus the
 * caller's four values. The Retrofit call from ApiService.biddingDocuments is then handed, inside
 * a flatMap, to CacheProviders.biddingDocuments, and each emitted object is unwrapped with
 * getData().
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.peltavio.rsigncloudapp.Info.RequestBiddingDocumentsInfo;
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
 * The class has the same simple name as the contract interface it implements, which is why the
 * interface is written with its full package name.
 */
public class BiddingDocumentsModel extends BaseModel implements com.peltavio.rsigncloudapp.contract.BiddingDocumentsModel {

    public BiddingDocumentsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BiddingDocumentsInfo> queryBiddingDocuments(Context context, String projectId, String usercode, String filehashid, String filename) {
        RequestBiddingDocumentsInfo requestBiddingDocumentsInfo = new RequestBiddingDocumentsInfo();
        RequestBiddingDocumentsInfo.HeadBean headBean = new RequestBiddingDocumentsInfo.HeadBean("BIZ.CREATEINNERTOKEN", "YOUR_SYS_ID", "RSYZ", new RequestBiddingDocumentsInfo.HeadBean.SafetyBean("", ""));
        requestBiddingDocumentsInfo.setHead(headBean);
        // RequestBodies.certRequest builds this body from the same six inputs as in
        // BiddingFileEncryptionModel; the two classes differ only in the ApiService and
        // CacheProviders methods they call.
        requestBiddingDocumentsInfo.setBody(RequestBodies.certRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context), projectId, usercode, filehashid, filename));
        Observable<BiddingDocumentsInfo> biddingDocumentsInfoObservable = mRepositoryManager.obtainRetrofitService(ApiService.class).biddingDocuments(requestBiddingDocumentsInfo);
        return Observable.just(biddingDocumentsInfoObservable).flatMap(new Function<Observable<BiddingDocumentsInfo>, ObservableSource<BiddingDocumentsInfo>>() {
            @Override
            public ObservableSource<BiddingDocumentsInfo> apply(Observable<BiddingDocumentsInfo> observable) throws Exception {
                // usercode alone goes to DynamicKey, so projectId, filehashid and filename are not part
                // of that value.
                return mRepositoryManager.obtainCacheService(CacheProviders.class).biddingDocuments(observable, new DynamicKey(usercode), new f_2(true)).map(listReply -> listReply.getData());
            }
        });
    }
}
