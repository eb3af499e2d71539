/*
 * Sends a cloud authorized-login request through the TokenModel and shows the returned token info
 * on the TokenView. The request runs on an IO thread, its result arrives on the main thread, and
 * errors are routed to the RxErrorHandler.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.peltavio.rsigncloudapp.contract.TokenModel;
import com.peltavio.rsigncloudapp.contract.TokenView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * Has a single request method, so repeated authorizeLogin calls each start their own request with
 * no deduplication.
 */
public class AuthorizedLoginPresenter extends BasePresenter<TokenModel, TokenView> {
    /**
     * Passed into the subscriber of every login request as the target for its errors.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<AteinnerTokenInfo>ateinnerTokens;

    /**
     * Stores the token model and view in BasePresenter as mModel and mRootView.
     */
    public AuthorizedLoginPresenter(TokenModel model, TokenView rootView) {
        super(model, rootView);
    }

    /**
     * Lifecycle hook for ON_CREATE; it has no body.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };


    /*云端授权登录*/
    public void authorizeLogin(Context context,String appId,String timestamp, String encryptedData){

        ((TokenModel)mModel).queryAteinnerToken(context,appId,timestamp,encryptedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AteinnerTokenInfo>(rxErrorHandler) {
                    // Called on the main thread with the token result and passes it straight to
                    // showAteinnerToken; an error skips this and goes to rxErrorHandler.
                    @Override
                    public void onNext(AteinnerTokenInfo i) {
                        ((TokenView)mRootView).showAteinnerToken(i);
                    }
                });


    }
}
