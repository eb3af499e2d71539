/*
 * Presenter that fetches a project's seal list and shows it in the view. One request goes to the
 * model on an io thread and the reply is observed on the main thread, where showSealList is
 * called. The subscription ends with the view's lifecycle, and errors go to the injected
 * RxErrorHandler instead of the view.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.contract.SealListModel;
import com.peltavio.rsigncloudapp.contract.SealListView;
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
 * Description：印章列表
 */
public class SealViewPresenter extends BasePresenter<SealListModel, SealListView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<SealListInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public SealViewPresenter(SealListModel model, SealListView view) {
        super(model, view);
    }

    /**
     * Empty ON_CREATE hook; the list is loaded only when the view calls fetchSealList.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    /**
     * 查询印章列表
     */
    public void fetchSealList(Context mContext, String projectId) {
        // The whole SealListInfo from the model goes to the view in one onNext. A failure produces
        // no view call, so whatever the view showed before stays on screen.
        mModel.querySealList(mContext, projectId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SealListInfo>(errorHandler) {
                    @Override
                    public void onNext(SealListInfo sealList) {

                        mRootView.showSealList(sealList);
                    }

                });
    }
}
