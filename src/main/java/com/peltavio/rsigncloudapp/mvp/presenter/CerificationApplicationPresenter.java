/*
 * Handles the certificate-authorization screen: fetching log records, fetching a certificate's
 * validity period, activating an authorization, and deleting a signing certificate. Each request
 * goes through the AuthorizationModel and shows its result through the matching AuthorizationView
 * method. All four use one chain: the model runs on an IO thread, the result is observed on the
 * main thread, the subscription is bound to the view's lifecycle, and errors go to the
 * RxErrorHandler. No method depends on another's result within this class.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizationModel;
import com.peltavio.rsigncloudapp.contract.AuthorizationView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * The requests are independent; two started together may complete in either order, so the view
 * must not assume, for example, that showEffectiveTime follows showRecord.
 */
public class CerificationApplicationPresenter extends BasePresenter<AuthorizationModel, AuthorizationView> {
    /**
     * Routes errors from any of the four requests; the view gets no callback when a request fails.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<IssueInfo>issues;

    /**
     * Hands the authorization model and view to BasePresenter for use as mModel and mRootView.
     */
    public CerificationApplicationPresenter(AuthorizationModel model, AuthorizationView rootView) {
        super(model, rootView);
    }

    /**
     * ON_CREATE hook with an empty body.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };

    /*获取日志*/
    public void fetchRecord(Context context,String appId,String timestamp,String encryptedData,String signedData,
                            String certPtr,String startTime,String endTime,String pageNumber){
        ((AuthorizationModel)mModel).queryRecord(context,appId,timestamp,encryptedData,signedData,certPtr,startTime,endTime,pageNumber)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<RecordInfo>(rxErrorHandler) {
                    // Receives one page of records, chosen by pageNumber between startTime and
                    // endTime for certPtr. Asking for page 2 while page 1 is in flight starts a
                    // second request, and either page may reach showRecord first.
                    @Override
                    public void onNext(RecordInfo r) {
                        ((AuthorizationView)mRootView).showRecord(r);
                    }
                });
    };

    /**获取证书有效期*/
    public void fetchEffectiveTime(Context context,String appId,String timestamp,String encryptedData,String signedData,String certPtr){
        ((AuthorizationModel)mModel).queryEffectiveTime(context,appId,timestamp,encryptedData,signedData,certPtr)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<EffectiveTimeInfo>(rxErrorHandler) {
                    // Shows the validity period for the certificate named by certPtr; the Context
                    // and signing arguments are passed only to the model.
                    @Override
                    public void onNext(EffectiveTimeInfo i) {
                        ((AuthorizationView)mRootView).showEffectiveTime(i);
                    }
                });
    }


    /*激活授权*/
    public void activateAuthorization(Context context,String appId,String userId){
        ((AuthorizationModel)mModel).queryAuthorizationActivation(context,appId,userId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AuthorizationActivationInfo>(rxErrorHandler) {
                    // Forwards the activation result for the given appId and userId to
                    // showAuthorizationActivation on the main thread.
                    @Override
                    public void onNext(AuthorizationActivationInfo i) {
                    ((AuthorizationView)mRootView).showAuthorizationActivation(i);
                    }
                });
    }

    /*删除签名证书*/
    public void deleteCertificate(Context context,String appId,int i){
        ((AuthorizationModel)mModel).queryDeleteCertificate(context,appId,i)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeleteCertificateInfo>(rxErrorHandler) {
                    // Shows the delete result; the int argument is passed unchanged to the model,
                    // and this presenter does not check its range.
                    @Override
                    public void onNext(DeleteCertificateInfo i) {
                        ((AuthorizationView)mRootView).showDeleteCertificate(i);
                    }
                });
    };
}
