/*
 * Presenter for the login screen. sendShortMessage asks the model for an SMS code, and login
 * submits the credentials together with a code, each result reaching the view on the main thread.
 * The two calls share no state here, so the caller passes the code into login and the presenter
 * does not track whether one was requested.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.contract.LoginModel2;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 *登录
 */
public class LoginPresenter extends BasePresenter<LoginModel2, LoginView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<LoginInfo> mInfos;


    public LoginPresenter(LoginModel2 model, LoginView rootView) {
        super(model, rootView);
    }

    /**
     * The base teardown runs first, then the error handler reference is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
    }

    //请求短信验证码
    public void sendShortMessage(Context context){
        // Only a Context goes to the model, so this presenter adds no number or user name to the
        // request.
        mModel.requestSmsCode(context)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ShortMessageInfo>(mErrorHandler) {
                    @Override
                    public void onNext(ShortMessageInfo shortMessageInfo) {
                        mRootView.showSmsResult(shortMessageInfo);
                    }

                });
    }

    //登录
    public void login(String userName,String pwd,String mCode,String localId,boolean isSave){
        // Unlike sendShortMessage, no Context is passed. isSave and localId are forwarded to the
        // model unchanged.
        mModel.login(userName,pwd,mCode,localId,isSave)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<LoginInfo>(mErrorHandler) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        // The view receives every LoginInfo that arrives, so deciding whether the
                        // login succeeded is left to showLoginResult.
                        mRootView.showLoginResult(loginInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The failure goes to the error handler, and the view gets no separate
                        // error callback for login.
                        super.onError(t);
                        t.getMessage();
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
