/*
 * Fetches business-card details from the BusinessCardModel for an appId, timestamp and encrypted
 * data, and shows them on the BusinessCardView. The request runs on an IO thread and the result is
 * delivered on the main thread. It stops with the view's lifecycle, and errors go to the
 * RxErrorHandler.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.contract.BusinessCardModel;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * Unlike most presenters here, the request method takes no Context; only the three strings reach
 * the model.
 */
public class CertificateDetailsPresenter extends BasePresenter<BusinessCardModel, BusinessCardView> {
    /**
     * Given to the subscriber of each business-card request to receive its errors.
     */
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<BusinessCardInfo>businessCards;

    /**
     * Stores the business-card model and view via BasePresenter.
     */
    public CertificateDetailsPresenter(BusinessCardModel model, BusinessCardView rootView) {
        super(model, rootView);
    }

    /**
     * ON_CREATE event hook; nothing runs in it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };

    /*获取名片详情*/
    public void fetchBusinessCard(String appId,String timestamp,String encryptedData){
          ((BusinessCardModel) mModel).queryBusinessCard(appId,timestamp,encryptedData)
                  .subscribeOn(Schedulers.io())
                  .doOnSubscribe(disposable -> {

                  })
                  .subscribeOn(AndroidSchedulers.mainThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doFinally(() -> {

                  })
                  .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                  .subscribe(new ErrorHandleSubscriber<BusinessCardInfo>(rxErrorHandler) {
                      // Called on the main thread with the card details and passes them to
                      // showBusinessCard as is.
                      @Override
                      public void onNext(BusinessCardInfo i) {
                          ((BusinessCardView)mRootView).showBusinessCard(i);
                      }
                  });
    }
}
