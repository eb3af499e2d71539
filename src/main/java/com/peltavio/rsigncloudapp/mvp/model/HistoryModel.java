/*
 * Fetches one page of a user's log records for the history screen. queryHistoryList passes every
 * filter, the token and the paging values straight into a "BIZ.GETUSERLOG" body. It sends the
 * request through ApiService and routes the reply through the historyList cache entry.
 */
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

public class HistoryModel extends BaseModel implements HistoryListModel {
    public HistoryModel (IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Unlike the other models, the token comes in as a parameter rather than from RequestUtils,
     * and the Context is not read. pageNum and pageSize go into the body as given, with no range
     * check here, so the server decides what a zero or negative page means.
     */
    @Override
    public Observable<HistoryListInfo> queryHistoryList(Context context, String userId, String userType, String action, String keyWord, String beginDate, String endDate, String sim, String token, int pageNum, int pageSize) {

        RequestHistoryListInfo requestHistoryListInfo = new RequestHistoryListInfo();
        // The head types come from RequestRetrievePasswordInfo rather than RequestHistoryListInfo.
        // setHead accepts them, so a change to either class's head must keep the two compatible.
        RequestRetrievePasswordInfo.HeadBean.SafetyBean safetyBean = new RequestRetrievePasswordInfo.HeadBean.SafetyBean("", "");
        RequestRetrievePasswordInfo.HeadBean headBean = new RequestRetrievePasswordInfo.HeadBean("BIZ.GETUSERLOG", "YOUR_APP_ID", "RSYZ", safetyBean);
        requestHistoryListInfo.setHead(headBean);

        requestHistoryListInfo.setBody(RequestBodies.pagedQueryRequest(userId, userType, action, keyWord, beginDate, endDate, sim, token, pageNum, pageSize));

        Observable<HistoryListInfo> observable = mRepositoryManager.obtainRetrofitService(ApiService.class).historyList(requestHistoryListInfo);
        return Observable.just(observable)
                .flatMap(new Function<Observable<HistoryListInfo>, ObservableSource<HistoryListInfo>>() {
                    @Override
                    public ObservableSource<HistoryListInfo> apply(Observable<HistoryListInfo> listObservable) throws Exception {
                        // Keyed by userId only. Different pages or filters for the same user share one
                        // slot, and each reply replaces the one before.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .historyList(listObservable,new DynamicKey(userId),new EvictProvider(true))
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
