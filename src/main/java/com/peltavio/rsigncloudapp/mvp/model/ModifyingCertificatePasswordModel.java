/*
 * Sends three password-related requests and returns each reply as an Observable: BIZ.SENDSMS,
 * BIZ.PASSWORDDEBLOCKING and BIZ.CHANGEPASSWORD. Each method builds its request object from a
 * fixed head and a RequestBodies string holding the stored token and the device id, plus whatever
 * user data that call needs. The ApiService observable is wrapped with Observable.just and sent
 * through the matching CacheProviders method in flatMap. The cache Reply is then unwrapped to its
 * data. onPause only logs and is tied to the ON_PAUSE lifecycle event.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.RequestModifyingLoginPasswordInfo;
import com.peltavio.rsigncloudapp.Info.RequestPasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.RequestShortMessageBean;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.contract.PasswordModel;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.peltavio.rsigncloudapp.mvp.model.cache.api.CacheProviders;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import timber.log.Timber;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.f_2;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * 发送短信、密码解锁、修改密码
 */
public class ModifyingCertificatePasswordModel extends BaseModel implements PasswordModel {


    public ModifyingCertificatePasswordModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<ShortMessageInfo> queryShortMessage(Context context) {
        RequestShortMessageBean requestShortMessageBean=new RequestShortMessageBean(); // 封装请求消息头
        // The head has a business code and fixed values only. User-specific values for this call
        // come solely from the session body built next.
        RequestShortMessageBean.HeadBean heat = new RequestShortMessageBean.HeadBean("BIZ.SENDSMS", "YOUR_APP_ID", "RSYZ", new RequestShortMessageBean.HeadBean.SafetyBean("", ""));
        requestShortMessageBean.setHead(heat);
        // sessionRequest takes no user id, so the SMS request is tied only to the stored token and
        // this device.
        String body= RequestBodies.sessionRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context));
        requestShortMessageBean.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).shortMessage(requestShortMessageBean))
                .flatMap(new Function<Observable<ShortMessageInfo>, ObservableSource<ShortMessageInfo>>() {
                    @Override
                    public ObservableSource<ShortMessageInfo> apply(Observable<ShortMessageInfo> shortMessageInfoObservable) throws Exception {
                        // The DynamicKey here is a fixed string rather than a user id. Every
                        // caller on this device therefore reads and writes the same cache slot for
                        // shortMessage.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .shortMessage(shortMessageInfoObservable, new DynamicKey("ceshi"), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }

    @Override
    public Observable<PasswordLockingInfo> queryPasswordLocking(Context context, final String userId) {
        RequestPasswordLockingInfo requestPasswordLockingInfo=new RequestPasswordLockingInfo();
        RequestPasswordLockingInfo.HeadBean head=new RequestPasswordLockingInfo.HeadBean("BIZ.PASSWORDDEBLOCKING","YOUR_APP_ID", "RSYZ",new RequestPasswordLockingInfo.HeadBean.SafetyBean("",""));
        requestPasswordLockingInfo.setHead(head);
        // userQueryRequest puts userId into the body with the token and device id. The server is
        // told which account to unlock, and the same id keys the cache entry.
        String body= RequestBodies.userQueryRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId);
        requestPasswordLockingInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).passwordLocking(requestPasswordLockingInfo))
                .flatMap(new Function<Observable<PasswordLockingInfo>, ObservableSource<PasswordLockingInfo>>() {
                    @Override
                    public ObservableSource<PasswordLockingInfo> apply(Observable<PasswordLockingInfo> passwordLockingInfoObservable) throws Exception {
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .passwordLocking(passwordLockingInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }

    @Override
    public Observable<ModifyingLoginPasswordRequestInfo> queryModifyingLoginPassword(Context context,final String userId,final String contactInformation, String message, final String password) {
        RequestModifyingLoginPasswordInfo modifyingLoginPasswordInfo=new RequestModifyingLoginPasswordInfo();
        RequestModifyingLoginPasswordInfo.HeadBean head=new RequestModifyingLoginPasswordInfo.HeadBean("BIZ.CHANGEPASSWORD","YOUR_APP_ID", "RSYZ",new RequestModifyingLoginPasswordInfo.HeadBean.SafetyBean("",""));
        modifyingLoginPasswordInfo.setHead(head);
        // The body holds userId, contactInformation, message and the new password in the order
        // changePasswordRequest receives them. Swapping two of these String arguments would still
        // compile but change what is sent.
        String body= RequestBodies.changePasswordRequest(RequestUtils.getToken(context), DeviceUtils.getDeviceId(context),userId,contactInformation, message, password);
        modifyingLoginPasswordInfo.setBody(body);
        return Observable.just(mRepositoryManager.obtainRetrofitService(ApiService.class).modifyLoginPassword(modifyingLoginPasswordInfo))
                .flatMap(new Function<Observable<ModifyingLoginPasswordRequestInfo>, ObservableSource<ModifyingLoginPasswordRequestInfo>>() {
                    @Override
                    public ObservableSource<ModifyingLoginPasswordRequestInfo> apply(Observable<ModifyingLoginPasswordRequestInfo> modifyingLoginPasswordRequestInfoObservable) throws Exception {
                        // The reply for the password change is cached under userId through
                        // modifyingLoginPassword, and map returns only its data.
                        return mRepositoryManager.obtainCacheService(CacheProviders.class)
                                .modifyingLoginPassword(modifyingLoginPasswordRequestInfoObservable, new DynamicKey(userId), new f_2(true))
                                .map(reply -> reply.getData());
                    }
                });
    }

    /**
     * This runs only when the model is observing a lifecycle that reaches ON_PAUSE. It writes a
     * debug log line and releases nothing itself.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Timber.d("Release Resource");
    }

}
