/*
 * Sends two account requests for a user and returns each reply as an Observable:
 * BIZ.ISALLDOWNLOADCER and BIZ.LOGOUTACCOUNT. Each method builds a request object from a fixed
 * head and a body holding the stored token, the device id and the user data. It wraps the
 * ApiService observable with Observable.just, passes it through a CacheProviders method keyed by
 * userId in flatMap, and unwraps the cache reply to its data.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.Info.RequestApplyBean;
import com.peltavio.rsigncloudapp.Info.RequestExitBean;
import com.peltavio.rsigncloudapp.contract.ApplyExitModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.f_2;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * 查询证书是否已全部下载、退出账户
 */
public class MyModel extends BaseModel implements ApplyExitModel {

    public MyModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The request, service call and cache route match MainModel.queryApply line for line, so both
     * classes send an identical request for the same user.
     */
    @Override
    public Observable<ApplyInfo> queryApply(Context context, final String userId) {
        RequestApplyBean requestApplyBean=new RequestApplyBean();
        RequestApplyBean.HeadBean head=new RequestApplyBean.HeadBean("BIZ.ISALLDOWNLOADCER","YOUR_APP_ID", "RSYZ",new RequestExitBean.HeadBean.SafetyBean("",""));
        requestApplyBean.setHead(head);
        String body=RequestBodies.tokenSimUserRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId);
        requestApplyBean.setBody(body);

        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).apply(requestApplyBean))
                .flatMap(new Function<Observable<ApplyInfo>, ObservableSource<ApplyInfo>>() {
                    @Override
                    public ObservableSource<ApplyInfo> apply(@NonNull Observable<ApplyInfo> observable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .apply(observable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }


    @Override
    public Observable<ExitInfo> queryExit(Context context,String userId, String sessionId) {
        RequestExitBean requestExitBean=new RequestExitBean();
        RequestExitBean.HeadBean head=new RequestExitBean.HeadBean("BIZ.LOGOUTACCOUNT","YOUR_APP_ID", "RSYZ",new RequestExitBean.HeadBean.SafetyBean("",""));
        requestExitBean.setHead(head);
        // statusRequest puts both userId and sessionId in the body, so the logout names a session
        // as well as a user.
        String body=RequestBodies.statusRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId,sessionId);
        requestExitBean.setBody(body);

        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).exit(requestExitBean))
                .flatMap(new Function<Observable<ExitInfo>, ObservableSource<ExitInfo>>() {
                    @Override
                    public ObservableSource<ExitInfo> apply(Observable<ExitInfo> exitInfoObservable) throws Exception {
                        // The logout reply is cached under userId through CacheProviders.exit,
                        // separate from the apply query's provider method, and map hands back only
                        // the ExitInfo.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .exit(exitInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }
}
