/*
 * Presenter for the password-reset screen. Each public method takes user input, asks the model for
 * an Observable, and hands the single reply to the view's showForgetThePassword on the main
 * thread. Both requests end in that same view callback. The presenter keeps no state between them,
 * so any order between checking the code and resetting the password has to be kept by the caller.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordModel;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * 忘记密码
 */
public class ForgetThePasswordPresenter extends BasePresenter<ForgetPasswordModel, ForgetPasswordView> {
    /**
     * Handed to every ErrorHandleSubscriber below, so failed requests go to it instead of reaching
     * the view.
     */
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<ForgetThePasswordInfo> mInfos;


    public ForgetThePasswordPresenter(ForgetPasswordModel model, ForgetPasswordView rootView) {
        super(model, rootView);
    }

    //重置密码
    public void resetPassword(Context context, String usernameStr, String passwordStr) {
        // The subscribeOn(io) nearest the source picks the thread for the model's work. The later
        // subscribeOn(mainThread) only moves the subscribe step, so doOnSubscribe runs on the main
        // thread, and observeOn brings the reply back to the main thread.
        mModel.queryForgetThePassword(context, usernameStr, passwordStr)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ForgetThePasswordInfo>(mErrorHandler) {
                    @Override
                    public void onNext(ForgetThePasswordInfo forgetThePasswordInfo) {
                        // Runs on the main thread, and only while the view's lifecycle binding is
                        // still live.
                        mRootView.showForgetThePassword(forgetThePasswordInfo);
                    }
                });
    }
    //验证码验证
    public void verifyResetCode(Context context, String usernameStr, String code) {
        // Same pipeline as resetPassword, so the reply to a code check arrives through the same
        // showForgetThePassword callback.
        mModel.queryForgetThePasswordCode(context, usernameStr, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ForgetThePasswordInfo>(mErrorHandler) {
                    @Override
                    public void onNext(ForgetThePasswordInfo forgetThePasswordInfo) {
                        mRootView.showForgetThePassword(forgetThePasswordInfo);
                    }
                });

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
