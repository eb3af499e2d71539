/*
 * Presenter that reads the lock state for a project and passes it to the view. fetchLockState
 * sends one model request on an io thread and delivers the LockStateInfo to showLockState on the
 * main thread. It is disposed with the view's lifecycle and leaves errors to the injected
 * RxErrorHandler.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.contract.LockStateModel;
import com.peltavio.rsigncloudapp.contract.LockStateView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

public class SecurityConfigurationPresenter extends BasePresenter<LockStateModel, LockStateView> {
    /**
     * Dagger sets this after the constructor, so the subscriber in fetchLockState can use it but
     * the constructor cannot.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<LockStateInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public SecurityConfigurationPresenter(LockStateModel model, LockStateView view) {
        super(model, view);
    }

    /**
     * Empty hook on ON_CREATE; the lock state is read only when fetchLockState is called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    /**
     * 获取锁定状态
     */
    public void fetchLockState(Context mContext, String projectId) {
        // The onNext parameter below is named certificateList but holds the LockStateInfo from
        // queryLockState, and it is passed on unchanged.
        mModel.queryLockState(mContext, projectId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<LockStateInfo>(errorHandler) {
                    @Override
                    public void onNext(LockStateInfo certificateList) {

                        mRootView.showLockState(certificateList);
                    }

                });
    }
}
