package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.Info.RequestHistoryListInfo;
import com.peltavio.rsigncloudapp.Info.RequestRetrievePasswordInfo;
import com.peltavio.rsigncloudapp.contract.HistoryListModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.Reply;

/**
 * Model for the history screen. It makes one paged call for the user log (BIZ.GETUSERLOG).
 */
public class HistoryModel extends BaseModel implements HistoryListModel {
    public HistoryModel (IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HistoryListInfo> queryHistoryList(Context context, String key, String key1, String key2, String key3, String key4, String key5, String key6, String key7, int key8, int key9) {

        RequestHistoryListInfo requestHistoryListInfo = new RequestHistoryListInfo();
        // The head is built from RequestRetrievePasswordInfo's types but set on
        // RequestHistoryListInfo. Changes to either HeadBean must keep this setHead call
        // compiling.
        RequestRetrievePasswordInfo.HeadBean.SafetyBean safetyBean = new RequestRetrievePasswordInfo.HeadBean.SafetyBean("", "");
        RequestRetrievePasswordInfo.HeadBean headBean = new RequestRetrievePasswordInfo.HeadBean("BIZ.GETUSERLOG", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestHistoryListInfo.setHead(headBean);

        // The ten values go to pagedQueryRequest in this order. The last two are the only ints.
        requestHistoryListInfo.setBody(RequestBodies.pagedQueryRequest(key, key1, key2, key3, key4, key5, key6, key7, key8, key9));

        Observable<HistoryListInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).historyList(requestHistoryListInfo);
        return Observable.just(observable)
                .flatMap(new Function<Observable<HistoryListInfo>, ObservableSource<HistoryListInfo>>() {
                    @Override
                    public ObservableSource<HistoryListInfo> apply(Observable<HistoryListInfo> listObservable) throws Exception {
                        // Keyed by key only. Different pages or filters for the same key share one
                        // slot, and each reply replaces the one before.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .historyList(listObservable,new DynamicKey(key),new EvictProvider(true))
                                .map(new Function<Reply<HistoryListInfo>, HistoryListInfo>() {
                                    @Override
                                    public HistoryListInfo apply(Reply<HistoryListInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }
}
