/*
 * Presenter that loads the SetMealInfo for a project and hands it to the view. fetchServiceInfo is
 * its only request. The model call runs on an io thread and the result comes back on the main
 * thread to showSetMeal. The subscription is tied to the view's lifecycle and errors are handled
 * by the injected RxErrorHandler.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.SetMealModel;
import com.peltavio.rsigncloudapp.contract.SetMealView;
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
 * Description：套餐信息
 */
public class ServiceInformationPresenter extends BasePresenter<SetMealModel, SetMealView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<SetMealInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public ServiceInformationPresenter(SetMealModel model, SetMealView view) {
        super(model, view);
    }

    /**
     * Runs at ON_CREATE but does nothing; the view has to trigger loading itself.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    public void fetchServiceInfo(Context mContext, String projectId) {
        // The first subscribeOn(io) governs the model request, while the later
        // subscribeOn(mainThread) only affects where the doOnSubscribe hook runs. Failures reach
        // the handler, not showSetMeal.
        mModel.querySetMeal(mContext, projectId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SetMealInfo>(errorHandler) {
                    @Override
                    public void onNext(SetMealInfo serviceInfo) {

                        mRootView.showSetMeal(serviceInfo);
                    }

                });
    }
}
