/*
 * Sends the login screen's SMS code request and login request and returns each reply as an
 * Observable. Both build a head with the fixed app id and "RSYZ" and fill the body through
 * RequestBodies. Both get the call from ApiService and pass it through a CacheProviders entry
 * before emitting the plain data. The SMS request always evicts its cache, while login leaves that
 * choice to the caller.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.Loginbean;
import com.peltavio.rsigncloudapp.Info.RequestShortMessageBean;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.contract.LoginModel2;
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
import timber.log.Timber;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.Reply;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * 登录界面
 */
public class LoginModel extends BaseModel implements LoginModel2 {
    public LoginModel (IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
    /**
     * The body holds only the stored token and device id. The cache key is the fixed string
     * "ceshi", so every SMS request shares one slot.
     */
    @Override
    public Observable<ShortMessageInfo> requestSmsCode(Context context) {
        RequestShortMessageBean requestABCBean=new RequestShortMessageBean();
        RequestShortMessageBean.HeadBean.SafetyBean safetyBean=new RequestShortMessageBean.HeadBean.SafetyBean("","");
        RequestShortMessageBean.HeadBean headBean=new RequestShortMessageBean.HeadBean("BIZ.SENDSMS","YOUR_APP_ID","RSYZ",safetyBean);
        requestABCBean.setHead(headBean);
        requestABCBean.setBody(RequestBodies.sessionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context)));

         Observable<ShortMessageInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).shortMessage(requestABCBean);
        return Observable.just(observable)
                .flatMap(new Function<Observable<ShortMessageInfo>, ObservableSource<ShortMessageInfo>>() {
                    @Override
                    public ObservableSource<ShortMessageInfo> apply(Observable<ShortMessageInfo> shortMessageInfoObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .shortMessage(shortMessageInfoObservable,new DynamicKey("ceshi"),new EvictProvider(true))
                                .map(new Function<Reply<ShortMessageInfo>, ShortMessageInfo>() {
                                    @Override
                                    public ShortMessageInfo apply(Reply<ShortMessageInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }

    /**
     * The four keys go into the registerRequest body in order and no Context is used; key alone
     * serves as the cache key.
     */
    @Override
    public Observable<LoginInfo> login(String key, String key1, String key2, String key3, boolean update) {
        Loginbean loginbean=new Loginbean();
        Loginbean.HeadBean.SafetyBean safetyBean=new Loginbean.HeadBean.SafetyBean("","");
        Loginbean.HeadBean headBean=new Loginbean.HeadBean("BIZ.CLOGIN","YOUR_APP_ID","RSYZ",safetyBean);
        loginbean.setHead(headBean);
        loginbean.setBody(RequestBodies.registerRequest(key, key1, key2, key3));
        Observable<LoginInfo> observable=mRepositoryManager.obtainRetrofitService(ApiService.class).login(loginbean);
         return Observable.just(observable)
                .flatMap(new Function<Observable<LoginInfo>, ObservableSource<LoginInfo>>() {
                    @Override
                    public ObservableSource<LoginInfo> apply(@NonNull Observable<LoginInfo> loginInfoObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .login(loginInfoObservable,new DynamicKey(key),new EvictProvider(update))
                                .map(new Function<Reply<LoginInfo>, LoginInfo>() {
                                    @Override
                                    public LoginInfo apply(Reply<LoginInfo> listReply) throws Exception {
                                        return listReply.getData();
                                    }
                                });
                    }
                });
    }


    /**
     * Runs on the pause event only when this model observes a lifecycle; it writes a debug log
     * line and does nothing else.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(){
        Timber.d("Release Resource");
    }
}
