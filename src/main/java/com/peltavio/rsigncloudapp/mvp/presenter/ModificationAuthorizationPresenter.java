/*
 * Presenter for viewing and changing an authorization. queryDetails fetches the details for one
 * applyId, and modifyAuthorization submits the ids, each reply routed to its own view callback on
 * the main thread. The two calls are independent here. The presenter does not hold the loaded
 * details, so the caller supplies ids itself.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsModel;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

public class ModificationAuthorizationPresenter extends BasePresenter<ModificationDetailsModel, ModificationDetailsView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<ModificationAuthorizationInfo> mInfos;

    public ModificationAuthorizationPresenter(ModificationDetailsModel model, ModificationDetailsView modificationDetailsView) {
        super(model, modificationDetailsView);
    }

    //查询详情
    public void queryDetails(Context context, String token, String applyId){
        // The request runs on the io scheduler, and the subscription is disposed with the view's
        // lifecycle, so a reply that arrives after the screen closes is dropped.
        mModel.queryDetailsList(context, token, applyId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<DetailsListInfo>(mErrorHandler) {
                    // Only onNext is overridden, so errors are handled by ErrorHandleSubscriber
                    // through mErrorHandler and never reach showDetailsList.
                    @Override
                    public void onNext(DetailsListInfo detailsListInfo) {
                        mRootView.showDetailsList(detailsListInfo);
                    }
                });
    }

    //修改授权
    public void modifyAuthorization(Context context, String token, String ids){
        // ids is one String passed through unchanged, so any joining of several ids into it
        // happens before this call.
        mModel.queryModificationAuthorization(context, token, ids)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ModificationAuthorizationInfo>(mErrorHandler) {
                    @Override
                    public void onNext(ModificationAuthorizationInfo modificationAuthorizationInfo) {
                        // Runs on the main thread, so the view may update its widgets directly.
                        mRootView.showModificationAuthorization(modificationAuthorizationInfo);
                    }
                });
    }

    /**
     * Empty ON_CREATE hook; the presenter needs no setup before its first request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
