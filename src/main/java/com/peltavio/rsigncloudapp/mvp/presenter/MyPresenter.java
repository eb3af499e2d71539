/*
 * Presenter for the personal page. queryMyApplies loads the apply list, and logout sends the exit
 * request, each reply going to its own view method on the main thread. Both requests are bound to
 * the view's lifecycle, so the end of that lifecycle disposes any request still running.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.contract.ApplyExitModel;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

public class MyPresenter extends BasePresenter<ApplyExitModel, ApplyExitView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<ExitInfo> mInfos;


    public MyPresenter(ApplyExitModel model, ApplyExitView rootView) {
        super(model, rootView);
    }

    /**
     * Base teardown first, then the error handler reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
    }

    //我的页面申请列表查询
    public void queryMyApplies(Context context, String useridStr) {
        // Here the apply query takes a user id string, while MainPresenter passes a token to its
        // own model's queryApply.
        mModel.queryApply(context, useridStr)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ApplyInfo>(mErrorHandler) {
                    // RxJava 2 never emits null, which the @NonNull on the parameter states.
                    @Override
                    public void onNext(@NonNull ApplyInfo applyInfo) {
                        mRootView.showApply(applyInfo);
                    }
                });
    }

    //我的页面退出
    public void logout(Context context, String userIdStr, String token) {
        // Both the user id and the token are sent, and the presenter clears no local session data
        // itself.
        mModel.queryExit(context, userIdStr, token)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ExitInfo>(mErrorHandler) {
                    @Override
                    public void onNext(ExitInfo exitInfo) {
                        mRootView.showExit(exitInfo);
                    }

                });
    }

    /**
     * ON_CREATE hook; the presenter keeps no state that needs preparing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
