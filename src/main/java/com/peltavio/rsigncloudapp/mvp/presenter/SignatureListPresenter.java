/*
 * Presenter for signing with one seal: it fetches the app's signature list and requests PKI data
 * and a signing token, each from the model. The three methods share one pipeline shape: a model
 * request on an io thread, the result on the main thread, disposal with the view's lifecycle and
 * errors to the injected RxErrorHandler. Each result goes to its own view callback. Nothing is
 * stored between calls, so values a later request needs, such as certId, signature, pki or pkiPin,
 * must come from the caller, and any order between the calls is kept by the view.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.SigTokenInfo;
import com.peltavio.rsigncloudapp.Info.SignatureListInfo;
import com.peltavio.rsigncloudapp.contract.SignatureTokenModel;
import com.peltavio.rsigncloudapp.contract.SignatureView;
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
 * Description：签名列表
 */
public class SignatureListPresenter extends BasePresenter<SignatureTokenModel, SignatureView> {
    /**
     * Injected by Dagger after construction and used by all three subscribers, so none of the
     * methods may run before injection finishes.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<SignatureListInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public SignatureListPresenter(SignatureTokenModel model, SignatureView view) {
        super(model, view);
    }

    /**
     * Empty ON_CREATE hook, so none of the three requests starts until the view asks.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    /**
     * 查询app签名列表
     */
    public void getAppSignatureList(Context mContext, String projectId, String sealId, String userId) {
        // Uses the model's queryAppSignatureListForToken, not queryAppSignatureList, and shows the
        // reply through showAppSignatures.
        mModel.queryAppSignatureListForToken(mContext, projectId, sealId, userId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AppSignatureListInfo>(errorHandler) {
                    @Override
                    public void onNext(AppSignatureListInfo appSignatureListInfo) {

                        mRootView.showAppSignatures(appSignatureListInfo);
                    }

                });
    }

    /**
     * Adds certId and signature to the three ids of the list request; all six values go to
     * queryPki unchanged and the PkiInfo reaches showPkiInfo.
     */
    public void getPkiSignature(Context mContext, String projectId, String sealId, String userId, String certId, String signature) {
        mModel.queryPki(mContext, projectId, sealId, userId, certId, signature).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PkiInfo>(errorHandler) {
                    @Override
                    public void onNext(PkiInfo appSignatureListInfo) {

                        mRootView.showPkiInfo(appSignatureListInfo);
                    }

                });
    }

    /**
     * Takes the widest argument set: the queryPki arguments plus pki and pkiPin. All eight go to
     * querySigToken in that order. The SigTokenInfo goes to showSigToken, while a failure gives
     * the view no callback.
     */
    public void getSigToken(Context mContext, String projectId, String sealId, String userId, String certId, String signature, String pki, String pkiPin) {
        mModel.querySigToken(mContext, projectId, sealId, userId, certId, signature, pki, pkiPin).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SigTokenInfo>(errorHandler) {
                    @Override
                    public void onNext(SigTokenInfo appSignatureListInfo) {

                        mRootView.showSigToken(appSignatureListInfo);
                    }

                });
    }

}
