/*
 * Fetches a USS code from the UssCodeModel for a given appId and timestamp and shows it on the
 * UssCodeView. The model call is subscribed on an IO thread and the result observed on the main
 * thread. The subscription ends with the view's lifecycle, and any error goes to the
 * RxErrorHandler.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.contract.UssCodeModel;
import com.peltavio.rsigncloudapp.contract.UssCodeView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * fetchUssCode is the only request; each call sends a new one and caches nothing.
 */
public class DocumentSealPresenter extends BasePresenter<UssCodeModel, UssCodeView> {
    /**
     * Error target for the USS code request.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<USSCodeInfo>ussCodes;

    /**
     * Hands the USS code model and view to BasePresenter as mModel and mRootView.
     */
    public DocumentSealPresenter(UssCodeModel model, UssCodeView rootView) {
        super(model, rootView);
    }

    /**
     * Empty hook called on ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };

    /*获取USS码*/
    public void fetchUssCode(Context context, String appId, String timestamp){
        ((UssCodeModel)mModel).queryUssCode(context,appId,timestamp)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<USSCodeInfo>(rxErrorHandler) {
                    // Runs on the main thread and passes the USS code result to showUssCode
                    // unchanged.
                    @Override
                    public void onNext(USSCodeInfo i) {
                        ((UssCodeView)mRootView).showUssCode(i);
                    }
                });
    }
}
