/*
 * Requests decryption of a bidding document from the BiddingDocumentsModel and passes the result
 * to the BiddingDocumentsView. The request is subscribed on an IO thread, observed on the main
 * thread, and bound to the view's lifecycle. The error handler is cleared in onDestroy.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.peltavio.rsigncloudapp.contract.BiddingDocumentsModel;
import com.peltavio.rsigncloudapp.contract.BiddingDocumentsView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * fetchBiddingDocuments reads rxErrorHandler at the moment it builds its subscriber, which is why
 * the clearing order in onDestroy matters.
 */
public class BiddingDocumentsPresenter extends BasePresenter<BiddingDocumentsModel, BiddingDocumentsView> {
    /**
     * Supplies the error target for each decryption request; set to null in onDestroy.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<BiddingDocumentsInfo>biddingDocuments;

    /**
     * Gives the model and view to BasePresenter so fetchBiddingDocuments can reach them as mModel
     * and mRootView.
     */
    public BiddingDocumentsPresenter(BiddingDocumentsModel model, BiddingDocumentsView rootView) {
        super(model, rootView);
    }

    /**
     * Hook for the ON_CREATE event; empty.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };

    /**
     * super.onDestroy() runs first, then the handler reference is cleared. Call request methods only
     * before this, since each subscriber is given the handler held at that moment.
     */
    @Override
    public void onDestroy() {
        // Runs the base class teardown before anything in this class changes.
        super.onDestroy();
        this.rxErrorHandler = null;
    }

    /*招标文件解密*/
    public void fetchBiddingDocuments(Context context, String appId, String timestamp,String encryptedData,String signedData){
        ((BiddingDocumentsModel)mModel).queryBiddingDocuments(context,appId,timestamp,encryptedData,signedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BiddingDocumentsInfo>(rxErrorHandler) {
                    // Receives the decryption result on the main thread and shows it; nothing is
                    // cached, so a second call sends a new request.
                    @Override
                    public void onNext(BiddingDocumentsInfo i) {
                        ((BiddingDocumentsView)mRootView).showBiddingDocuments(i);
                    }
                });
    }
}
