/*
 * Drives certificate management: fetching an app token, checking for an app update, deleting a
 * certificate application, and loading two kinds of signing-certificate lists. Each request goes
 * through the CertificateManageModel and ends in one show method on the CertificateManageView.
 * Every method builds the same chain: the model is subscribed on an IO thread and results are
 * observed on the main thread. The subscription is bound to the view's lifecycle and errors are
 * routed to the RxErrorHandler. The presenter keeps no results between calls.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.Info.DeleteInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.peltavio.rsigncloudapp.contract.CertificateManageModel;
import com.peltavio.rsigncloudapp.contract.CertificateManageView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * The two list requests differ in model call and view target: fetchAppSignatureList uses
 * queryAppSignatureListByType and showAppSignatureList, while fetchKeySn uses queryKeySn and
 * showKeySnForManage.
 */
public class ChoicePresenter extends BasePresenter<CertificateManageModel, CertificateManageView> {
    /**
     * Shared by all five requests as the place their errors are reported.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<KeySNInfo>keySNs;

    /**
     * Passes the certificate-management model and view to BasePresenter as mModel and mRootView.
     */
    public ChoicePresenter(CertificateManageModel model, CertificateManageView rootView) {
        super(model, rootView);
    }

    /**
     * Runs on the ON_CREATE event; the method is empty.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };


    /*获取AppToken接口*/
    public void fetchAppToken(Context context){
        ((CertificateManageModel)mModel).queryAppToken(context)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

            })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AppTokenInfo>(rxErrorHandler) {
                    // Delivers the app token on the main thread; since it is not kept here,
                    // anything needing the token later must get it from the view.
                    @Override
                    public void onNext(AppTokenInfo i) {
                        ((CertificateManageView)mRootView).showAppToken(i);
                    }
                });
    }


    /*自动更新App*/
    public void updateApp(Context context,String appId){
         ((CertificateManageModel)mModel).queryUpdata(context,appId)
                 .subscribeOn(Schedulers.io())
                 .doOnSubscribe(disposable -> {

                 })
                 .subscribeOn(AndroidSchedulers.mainThread())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doFinally(() -> {

                 })
                 .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                 .subscribe(new ErrorHandleSubscriber<UpdataInfo>(rxErrorHandler) {
                     // Forwards the update-check result for appId to showUpdata; calling updateApp
                     // twice sends two requests.
                     @Override
                     public void onNext(UpdataInfo i) {
                         ((CertificateManageView)mRootView).showUpdata(i);
                     }
                 });
    };

    /*证书应用-删除*/
    public void deleteApp(Context context,String appId){
        ((CertificateManageModel)mModel).queryDelete(context,appId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeleteInfo>(rxErrorHandler) {
                    // Shows the result of deleting the application for appId; a failed delete goes
                    // to rxErrorHandler and the view hears nothing.
                    @Override
                    public void onNext(DeleteInfo i) {
                        ((CertificateManageView)mRootView).showDelete(i);
                    }
                });
    }

    /*证书管理-签名证书列表*/
    public void fetchAppSignatureList(Context context,String appId,String timestamp,String encryptedData){
         ((CertificateManageModel)mModel).queryAppSignatureListByType(context,appId,timestamp,encryptedData)
                 .subscribeOn(Schedulers.io())
                 .doOnSubscribe(disposable -> {

                 })
                 .subscribeOn(AndroidSchedulers.mainThread())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doFinally(() -> {

                 })
                 .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                 .subscribe(new ErrorHandleSubscriber<AppSignatureListInfo>(rxErrorHandler) {
                     // Receives the signature-list result from the by-type query and passes it to
                     // showAppSignatureList.
                     @Override
                     public void onNext(AppSignatureListInfo i) {
                         ((CertificateManageView)mRootView).showAppSignatureList(i);
                     }
                 });
    }

    /*证书管理-证书应用-签名证书列表*/
    public void fetchKeySn(Context context, String appId, String timestamp,String encryptedData){
        ((CertificateManageModel)mModel).queryKeySn(context,appId,timestamp,encryptedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<KeySNInfo>(rxErrorHandler) {
                    // Receives the key serial-number result and shows it through
                    // showKeySnForManage, not a general list method.
                    @Override
                    public void onNext(KeySNInfo i) {
                       ((CertificateManageView)mRootView).showKeySnForManage(i);
                    }
                });
    };
}
