/*
 * Presenter for the history screen. loadHistoryList forwards the search filters and paging values
 * to the model, then delivers the page on the main thread to showHistoryList. Failures reach both
 * the RxErrorHandler and the view's showError, so the screen can react to errors itself.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.contract.HistoryListModel;
import com.peltavio.rsigncloudapp.contract.HistoryListView;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * 历史记录
 */
public class HistoryPresenter extends BasePresenter<HistoryListModel, HistoryListView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<HistoryListInfo> mInfos;


    public HistoryPresenter(HistoryListModel model, HistoryListView rootView) {
        super(model, rootView);
    }

    /**
     * Runs the base class teardown first, then drops this presenter's reference to the error
     * handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
    }

    //历史记录页面历史记录列表查询
    public void loadHistoryList(Context context, String userId, String userType, String action, String keyWord, String beginDate, String endDate, int pageNum, int pageSize) {
        // Device id and session token are read from the context on every call and sent with the
        // filters. pageNum and pageSize pass through unchanged.
        mModel.queryHistoryList(context, userId, userType, action, keyWord, beginDate, endDate, DeviceUtils.getDeviceId(context), RequestUtils.getToken(context), pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<HistoryListInfo>(mErrorHandler) {
                    // Receives one HistoryListInfo per request and does not merge pages, so any
                    // joining of pages across pageNum values happens outside the presenter.
                    @Override
                    public void onNext(HistoryListInfo historyListBean) {
                        mRootView.showHistoryList(historyListBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error handler sees the failure first, and then the view gets the
                        // same Throwable through showError.
                        super.onError(t);
                        mRootView.showError(t);
                    }
                });

    }

    /**
     * Lifecycle hook for ON_CREATE. Nothing is set up here, so the presenter is ready as soon as
     * it is constructed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
