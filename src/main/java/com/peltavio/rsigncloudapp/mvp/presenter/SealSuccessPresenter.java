/*
 * Presenter that sends sealing requests and hands the outcome to the view. Two methods send
 * different argument sets to the model, and both receive a SealSuccessInfo. Each reports it
 * through its own view callback, so the view can tell which request finished by which callback
 * fires. Both pipelines run the request on an io thread, deliver on the main thread and are
 * disposed with the view's lifecycle. Their onError overrides only call super, so every failure is
 * left to the injected RxErrorHandler.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.peltavio.rsigncloudapp.contract.SealModel;
import com.peltavio.rsigncloudapp.contract.SealView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

public class SealSuccessPresenter extends BasePresenter<SealModel, SealView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<SealSuccessInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public SealSuccessPresenter(SealModel model, SealView view) {
        super(model, view);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    /**
     * Uses the model's requestSealSuccessSimple with the user id first; its success lands in
     * showSealSuccessResult, not showSealSuccess.
     */
    public void requestSeal(Context mContext, String userId, String projectId, String sealId) {
        mModel.requestSealSuccessSimple(mContext, userId, projectId, sealId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SealSuccessInfo>(errorHandler) {
                    @Override
                    public void onNext(@NonNull SealSuccessInfo sealSuccessInfo) {
                        mRootView.showSealSuccessResult(sealSuccessInfo);
                    }

                    // Only delegates to super, which hands the throwable to the error handler; the
                    // view receives no call from here on failure.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }

                });
    }

    /**
     * 盖章
     */
    public void signSeal(Context mContext, String projectId, String sealId, String t, String a) {
        // Passes projectId, sealId, t and a to requestSealSuccess in that order, unchanged. The
        // reply goes to showSealSuccess, which keeps it apart from requestSeal's result.
        mModel.requestSealSuccess(mContext, projectId, sealId, t, a).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SealSuccessInfo>(errorHandler) {
                    @Override
                    public void onNext(SealSuccessInfo sealInfo) {
                        mRootView.showSealSuccess(sealInfo);
                    }

                    // As in requestSeal, this adds nothing beyond the base handling, so errors end
                    // at the injected handler.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                });
    }
}
