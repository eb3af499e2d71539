/*
 * Presenter for changing a password. It can request an SMS code, lock the password, and submit the
 * old password, the new password and a code. Each method starts its own request on the io
 * scheduler and sends the reply to a separate view callback on the main thread, with failures
 * going to mErrorHandler. No state is kept between calls, so the presenter does not check that a
 * code was sent before modifyPassword is called.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.contract.PasswordModel;
import com.peltavio.rsigncloudapp.contract.PasswordView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * 修改密码
 */
public class ModifyingCertificatePasswordPresenter extends BasePresenter<PasswordModel, PasswordView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<ShortMessageInfo> mInfos;

    public ModifyingCertificatePasswordPresenter(PasswordModel model, PasswordView rootView) {
        super(model, rootView);
    }

    /**
     * The base class tears down first, and the error handler reference is cleared afterward.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
    }

    //发送验证码
    public void sendCode(Context context) {
        // No token is sent with the code request, only the Context.
        mModel.queryShortMessage(context)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ShortMessageInfo>(mErrorHandler) {
                    @Override
                    public void onNext(ShortMessageInfo shortMessageInfo) {
                        mRootView.showShortMessage(shortMessageInfo);
                    }
                });
    }

    //密码锁定
    public void lockPassword(Context context, String token) {
        // The lock request carries only the Context and the token; the presenter adds nothing else
        // to it.
        mModel.queryPasswordLocking(context, token)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PasswordLockingInfo>(mErrorHandler) {
                    @Override
                    public void onNext(PasswordLockingInfo passwordLockingInfo) {
                        // Delivered on the main thread while the view's lifecycle binding is still
                        // active.
                        mRootView.showPasswordLocking(passwordLockingInfo);
                    }
                });
    }

    //修改密码
    public void modifyPassword(Context context, String token, String OldPassword, String newPassword, String code) {
        // Five arguments go to the model in this order. The old and new passwords are both
        // Strings, so swapping them still compiles but sends the wrong values.
        mModel.queryModifyingLoginPassword(context, token, OldPassword, newPassword, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ModifyingLoginPasswordRequestInfo>(mErrorHandler) {
                    // Only onNext is supplied, so a failed change reaches the error handler and
                    // not showModifyingLoginPassword.
                    @Override
                    public void onNext(ModifyingLoginPasswordRequestInfo modifyingLoginPasswordRequestInfo) {
                        mRootView.showModifyingLoginPassword(modifyingLoginPasswordRequestInfo);
                    }
                });
    }

    /**
     * ON_CREATE lifecycle hook with no work in it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
