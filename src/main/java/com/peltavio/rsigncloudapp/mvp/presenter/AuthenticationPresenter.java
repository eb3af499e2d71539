/*
 * Runs the face-authentication screen's requests. Each of five methods asks the FaceAuthModel for
 * one result and hands it to a matching show method on the FaceAuthView. Each call builds the same
 * chain: the model's stream does its work on an IO thread, results come back on the Android main
 * thread, and the subscription is bound to the view's lifecycle. Errors go to the RxErrorHandler,
 * not to the view. The presenter stores no result, so a value one call needs, such as the uuid for
 * verifyFace, must be supplied by the caller.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.FaceUUidInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.peltavio.rsigncloudapp.contract.FaceAuthModel;
import com.peltavio.rsigncloudapp.contract.FaceAuthView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * The order of scheduler calls matters in every chain below. The first
 * subscribeOn(Schedulers.io()) sits nearest the source, so the model's work runs on IO. The later
 * subscribeOn(mainThread) only moves the doOnSubscribe callback onto the main thread.
 * observeOn(mainThread) makes onNext, and so every view call, run on the main thread.
 */
public class AuthenticationPresenter  extends BasePresenter<FaceAuthModel, FaceAuthView> {
    /**
     * Each ErrorHandleSubscriber created in this class is given this handler, so a failing request
     * is reported through it instead of reaching a show method.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<AuthenticationRequestInfo>authenticationRequests;

    /**
     * Hands the model and view to BasePresenter, which exposes them as mModel and mRootView for
     * every request method.
     */
    public AuthenticationPresenter(FaceAuthModel model, FaceAuthView rootView) {
        super(model, rootView);
    }

    /**
     * Invoked on the ON_CREATE lifecycle event when the presenter is observing a lifecycle; the
     * body does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
       void onCreate() {

      };

    /*认证ID接口*/
    public void fetchAuthenticationRequest(){
          ((FaceAuthModel)mModel).queryAuthenticationRequest()
                  .subscribeOn(Schedulers.io())
                  .doOnSubscribe(disposable -> {

                  })
                  .subscribeOn(AndroidSchedulers.mainThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doFinally(() -> {

                  })
                  .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                  .subscribe(new ErrorHandleSubscriber<AuthenticationRequestInfo>(rxErrorHandler) {
                      // Runs on the main thread and forwards each emitted result unchanged to the
                      // view; a request that fails never gets here.
                      @Override
                      public void onNext(AuthenticationRequestInfo i) {
                          ((FaceAuthView)mRootView).showAuthenticationRequest(i);
                      }
                  });
      }


      /*rs获得用户分配的uuid*/
    public void fetchFaceUuid(String appId,String timestamp,String encryptedData,String signedData){
        ((FaceAuthModel) mModel).queryFaceUuid(appId,timestamp,encryptedData,signedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<FaceUUidInfo>(rxErrorHandler) {
                    // The uuid result is passed on and not kept, so a later verifyFace call only
                    // has it if the caller stores it and passes it back in.
                    @Override
                    public void onNext(FaceUUidInfo i) {
                        ((FaceAuthView)mRootView).showFaceUuid(i);
                    }
                });
    }

    /*获取rph5bioonly-加密使用*/
    public void loadBioOnlyInfo(String encodedData,String signedData){
        ((FaceAuthModel)mModel).queryRph5BioOnly(encodedData,signedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<RPH5BioOnlyInfo>(rxErrorHandler) {
                    // Forwards the bio-only result for the given encoded and signed data; two
                    // calls in a row start two independent requests, and the view may receive
                    // their results in either order.
                    @Override
                    public void onNext(RPH5BioOnlyInfo i) {
                        ((FaceAuthView)mRootView).showRph5BioOnly(i);
                    }
                });
    }

    /*rs 密码解锁接口*/
    public void unlockWithPassword(Context context, String certId){
        ((FaceAuthModel)mModel).queryPasswordUnlocking(context,certId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PasswordUnlockingInfo>(rxErrorHandler) {
                    // Receives the password-unlock result for the given certId and shows it; the
                    // Context is passed only to the model.
                    @Override
                    public void onNext(PasswordUnlockingInfo i) {
                        ((FaceAuthView)mRootView).showPasswordUnlocking(i);
                    }
                });
    }

    /*rs 验证人脸*/
    public void verifyFace(Context context,String uuid,String certId,String certPin,String timestamp,String encryptedData){
        ((FaceAuthModel)mModel).queryFaceResults(context,uuid,certId,certPin,timestamp,encryptedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<FaceResultsInfo>(rxErrorHandler) {
                    // Delivers the face verification result built from all six arguments. If the
                    // view's lifecycle has ended first, the binding disposes the request and this
                    // is not called.
                    @Override
                    public void onNext(FaceResultsInfo i) {
                        ((FaceAuthView)mRootView).showFaceResults(i);
                    }
                });
    }
}
