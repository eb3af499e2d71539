/*
 * Presenter for a project's seal authorizations: it loads the authorized entries and deletes an
 * authorization, forwarding each server reply to the view. Each method makes one model request on
 * an io thread and observes on the main thread. The subscription is disposed with the view's
 * lifecycle and errors are routed to the injected RxErrorHandler. No result is cached here, so
 * after a delete the view has to call fetchAuthorized again to see a fresh list.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizedModel;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;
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
 * Description：印章授权
 */
public class SealAuthorizationPresenter extends BasePresenter<AuthorizedModel, AuthorizedView> {
    /**
     * Dagger injects this after construction; both subscribers share it, so it has to be in place
     * before either method is called.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<SetMealInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public SealAuthorizationPresenter(AuthorizedModel model, AuthorizedView view) {
        super(model, view);
    }

    /**
     * Hooked to ON_CREATE of the observed lifecycle but empty; loading starts only when the view
     * calls fetchAuthorized.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    public void fetchAuthorized(Context mContext, String projectId) {
        // The io scheduler is the one that applies to the model request because it is the
        // subscribeOn nearest the source; the second subscribeOn only places the doOnSubscribe
        // hook on the main thread.
        mModel.queryAuthorized(mContext, projectId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AuthorizedInfo>(errorHandler) {
                    @Override
                    public void onNext(AuthorizedInfo authorizedInfo) {

                        mRootView.showAuthorized(authorizedInfo);
                    }

                });
    }


    /**
     * The single String is passed to queryDeleteAuthorization as is, under the name projectId. The
     * reply goes to showDeleteAuthorization and errors stay with the error handler.
     */
    public void deleteAuthorization(Context mContext, String projectId) {
        mModel.queryDeleteAuthorization(mContext, projectId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeleteAuthorizationInfo>(errorHandler) {
                    @Override
                    public void onNext(DeleteAuthorizationInfo deleteAuthorizationInfo) {

                        mRootView.showDeleteAuthorization(deleteAuthorizationInfo);
                    }

                });
    }
}
