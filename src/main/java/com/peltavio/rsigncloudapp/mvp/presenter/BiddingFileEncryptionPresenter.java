/*
 * Sends a bidding-file encryption request through the BiddingFileEncryptionModel and shows the
 * result on the BiddingFileEncryptionView. The model's work is subscribed on an IO thread and the
 * result is observed on the main thread. The subscription is tied to the view's lifecycle, and
 * onDestroy drops the error handler after the base teardown.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionModel;
import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * encryptBiddingFile is the only request here. It reads the error handler field each time it is
 * called.
 */
public class BiddingFileEncryptionPresenter extends BasePresenter<BiddingFileEncryptionModel, BiddingFileEncryptionView> {
    /**
     * Error target for encryption requests; null after onDestroy.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<BiddingFileEncryptionInfo>biddingFileEncryptions;

    /**
     * Passes model and view to BasePresenter, which provides mModel and mRootView.
     */
    public BiddingFileEncryptionPresenter(BiddingFileEncryptionModel model, BiddingFileEncryptionView rootView) {
        super(model, rootView);
    }

    /**
     * Called on ON_CREATE; contains no logic.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };

    /**
     * Clears the handler after super.onDestroy(). Request methods started later would hand their
     * subscriber the cleared reference.
     */
    @Override
    public void onDestroy() {
        // Base cleanup goes first; this class's own field is cleared only after it.
        super.onDestroy();
        this.rxErrorHandler = null;
    }

    /*招标文件加密*/
    public void encryptBiddingFile(Context context,String appId,String timestamp,String encryptedData,String signedData){
        ((BiddingFileEncryptionModel)mModel).queryBiddingFileEncryption(context,appId,timestamp,encryptedData,signedData)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BiddingFileEncryptionInfo>(rxErrorHandler) {
                    // Runs on the main thread and passes the encryption result to
                    // showBiddingFileEncryption unchanged.
                    @Override
                    public void onNext(BiddingFileEncryptionInfo i) {
                    ((BiddingFileEncryptionView)mRootView).showBiddingFileEncryption(i);
                    }
                });
    }
}
