/*
 * Presenter for recovering a password: it sends the phone and password to the model and passes the
 * server's reply to the view. The request runs on an io thread, its result comes back on the main
 * thread, and the subscription is tied to the view's lifecycle. It also clears its error handler
 * on destroy, so requests are only valid while the presenter is alive.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordModel2;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * Description：找回密码
 */
public class RetrievePasswordPresenter extends BasePresenter<RetrievePasswordModel2, RetrievePasswordView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<RetrievePasswordInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public RetrievePasswordPresenter(RetrievePasswordModel2 model, RetrievePasswordView view) {
        super(model, view);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    /**
     * Calls super first so the base cleanup runs, then drops the handler reference; a
     * retrievePassword call after this point would build its subscriber with a null handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }

    /**
     * 找回密码
     *
     * @param phone    账号
     * @param password 密码
     */
    public void retrievePassword(String phone, String password) {
        // No Context is passed here. Both strings go to the model as given, and failures reach
        // only the error handler, never showRetrievePassword.
        mModel.queryRetrievePassword(phone, password).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<RetrievePasswordInfo>(errorHandler) {
                    @Override
                    public void onNext(RetrievePasswordInfo retrievePassword) {
                        mRootView.showRetrievePassword(retrievePassword);
                    }

                });
    }
}
