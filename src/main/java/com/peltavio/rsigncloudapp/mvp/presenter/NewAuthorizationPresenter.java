/*
 * Presenter that loads a project's seal data and submits a new authorization, passing each server
 * reply to the view. Both public methods use the same pipeline. They ask the injected model for
 * one request and run it on an io thread. The result is delivered on the main thread, the
 * subscription is tied to the view's lifecycle, and failures go to the injected RxErrorHandler.
 * The presenter keeps no state between calls, so the view decides when and in what order to call
 * them.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.peltavio.rsigncloudapp.contract.ProjectSealModel;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;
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
 * Description：新增授权
 */
public class NewAuthorizationPresenter extends BasePresenter<ProjectSealModel, ProjectSealView> {
    /**
     * Dagger sets this by field injection after the constructor returns, so it is still null
     * inside the constructor; every subscriber below is built with it.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<AddAuthorizationInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public NewAuthorizationPresenter(ProjectSealModel model, ProjectSealView view) {
        super(model, view);
    }

    /**
     * Runs when the observed lifecycle reaches ON_CREATE but is empty, so nothing loads on its own
     * and the view has to call the methods below.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    public void fetchProjectSeal(Context mContext, String projectId) {
        // The first subscribeOn, nearest the model's source, decides where the request subscribes
        // (io). The later subscribeOn(mainThread) only moves the doOnSubscribe hook onto the main
        // thread. observeOn makes onNext run there so the view can be touched.
        mModel.queryProjectSeal(mContext, projectId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ProjectSealInfo>(errorHandler) {
                    @Override
                    public void onNext(ProjectSealInfo sealList) {

                        mRootView.showProjectSeal(sealList);
                    }

                });
    }

    public void addAuthorization(Context mContext, String projectId, String sealId, String userId, String authType) {
        // All five arguments go to the model unchanged. On success the single AddAuthorizationInfo
        // goes to showAddAuthorization; on failure only the error handler is told, and the view
        // gets no callback from here.
        mModel.queryAddAuthorization(mContext, projectId, sealId, userId, authType).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AddAuthorizationInfo>(errorHandler) {
                    @Override
                    public void onNext(AddAuthorizationInfo addAuthorizationInfo) {

                        mRootView.showAddAuthorization(addAuthorizationInfo);
                    }

                });
    }
}
