/*
 * Presenter for the certificate authorization screen, covering four independent server calls:
 * revoking a certificate, activating one by its sn string, changing its validity window, and
 * saving a record. Every method builds the same RxJava pipeline. The model's Observable runs on
 * the io scheduler, its result is delivered on the main thread, the subscription is tied to the
 * view's lifecycle, and errors go to mErrorHandler. Each reply type has its own show method on the
 * view, so no two results share a callback.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationModel;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationView;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

/**
 * 证书授权
 */
public class LegalPersonAuthorizationPresenter extends BasePresenter<CertificateAuthorizationModel, CertificateAuthorizationView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    List<IssueInfo> mInfos;

    public LegalPersonAuthorizationPresenter(CertificateAuthorizationModel model, CertificateAuthorizationView rootView) {
        super(model, rootView);
    }

    //证书撤销
    public void deleteCertificate(Context context, String token, int applyId) {
        // applyId is an int here but a String in queryEffectiveTime, so callers must convert it to
        // match the model method each one uses.
        mModel.queryDeleteCertificateRecord(context, token, applyId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeleteCertificateInfo>(mErrorHandler) {
                    // Only onNext is written, so a failed revoke goes to ErrorHandleSubscriber's
                    // onError and the view gets no callback for it.
                    @Override
                    public void onNext(DeleteCertificateInfo deleteCertificateInfo) {
                        mRootView.showDeleteCertificateRecord(deleteCertificateInfo);
                    }
                });

    }

    //证书激活
    public void activateAuthorization(Context context, String token, String sn) {
        // sn is forwarded unchanged; the presenter does no format check on it before the request.
        mModel.queryAuthorizationActivationRecord(context, token, sn)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AuthorizationActivationInfo>(mErrorHandler) {
                    @Override
                    public void onNext(AuthorizationActivationInfo authorizationActivationInfo) {
                        mRootView.showAuthorizationActivationRecord(authorizationActivationInfo);
                    }
                });
    }

    //修改证书有效期
    public void queryEffectiveTime(Context context, String token, String applyId, String beginTime, String endTime, String operator) {
        // beginTime and endTime travel as strings, so their format is whatever the model expects.
        // No parsing or range check, such as begin before end, happens here.
        mModel.queryEffectiveTimeRecord(context, token, applyId, beginTime, endTime, operator)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<EffectiveTimeInfo>(mErrorHandler) {
                    @Override
                    public void onNext(EffectiveTimeInfo effectiveTimeInfo) {
                        mRootView.showEffectiveTimeRecord(effectiveTimeInfo);
                    }
                });

    }
    /**
     * Sends nine values in this fixed order to queryRecordDetail. Since they are all Strings apart
     * from the Context, swapping two arguments still compiles but sends the wrong fields, so keep
     * the order matched to the model method.
     */
    public void saveRecord(Context mContext, String token, String certHashCode, String account, String applyType, String tsrHash, String value, String type, String notes){
        mModel.queryRecordDetail(mContext, token, certHashCode, account, applyType, tsrHash, value, type, notes)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {}).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<RecordInfo>(mErrorHandler) {
                    @Override
                    public void onNext(RecordInfo recordInfo) {
                        // Called on the main thread with the RecordInfo returned for the saved
                        // record.
                        mRootView.showRecordDetail(recordInfo);
                    }
                });
    }

    /**
     * ON_CREATE lifecycle hook with no setup, so requests can be made right after construction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {}
}
