/*
 * Presenter that loads the apply list. queryApplyList sends the token to the model, runs the
 * request on the io scheduler, and hands the ApplyInfo to the view's showApply on the main thread
 * while the view's lifecycle is active.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.contract.ApplyModel;
import com.peltavio.rsigncloudapp.contract.ApplyView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

public class MainPresenter extends BasePresenter<ApplyModel, ApplyView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<ApplyInfo> mInfos;


    public MainPresenter(ApplyModel applyModel, ApplyView applyView) {
        super(applyModel, applyView);
    }

    /**
     * Clears the error handler reference after the base class has torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
    }

    public void queryApplyList(Context context, String token){
        // The token comes from the caller and is not read here, so an empty or stale token goes
        // out as given.
        mModel.queryApply(context, token)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ApplyInfo>(mErrorHandler) {
                    // RxJava 2 never emits a null item, which the @NonNull on the parameter states
                    // for onNext.
                    @Override
                    public void onNext(@NonNull ApplyInfo applyInfo) {
                        mRootView.showApply(applyInfo);
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
