/*
 * Presenter that queries withdrawal data for a seal: the withdrawal record, the key serial number
 * and the app signature list, each by project, seal and user id. Every method makes one model
 * request on an io thread and delivers the result on the main thread to a separate view callback.
 * Each subscription is disposed with the view's lifecycle, and the injected RxErrorHandler takes
 * failures. The three requests are independent and the presenter keeps no state, so if one needs
 * another's result the view must chain them.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.WithdrawalChapterInfo;
import com.peltavio.rsigncloudapp.contract.SignatureQueryModel;
import com.peltavio.rsigncloudapp.contract.SignatureQueryView;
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
 * Description：撤回印章
 */
public class WithdrawalChapterPresenter extends BasePresenter<SignatureQueryModel, SignatureQueryView> {
    /**
     * Injected after construction and passed to all three subscribers.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<KeySNInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    @Inject
    public WithdrawalChapterPresenter(SignatureQueryModel model, SignatureQueryView view) {
        super(model, view);
    }

    /**
     * Empty ON_CREATE hook; nothing is queried until a fetch method is called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }


    /**
     * 获取撤回印章
     */
    public void fetchWithdrawalChapter(Context mContext, String projectId, String sealId, String userId) {
        // The three ids go to queryWithdrawalChapter unchanged; the reply reaches
        // showWithdrawalChapter on the main thread because of observeOn.
        mModel.queryWithdrawalChapter(mContext, projectId, sealId, userId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<WithdrawalChapterInfo>(errorHandler) {
                    @Override
                    public void onNext(WithdrawalChapterInfo withdrawalChapterInfo) {

                        mRootView.showWithdrawalChapter(withdrawalChapterInfo);
                    }

                });
    }


    /**
     * 查询KeySN
     */
    public void fetchKeySn(Context mContext, String projectId, String sealId, String userId) {
        // Same ids, different model call: queryKeySn yields a KeySNInfo for showKeySn, and a
        // failure leaves the view untouched.
        mModel.queryKeySn(mContext, projectId, sealId, userId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        }
                )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<KeySNInfo>(errorHandler) {
                    @Override
                    public void onNext(KeySNInfo keySNInfo) {

                        mRootView.showKeySn(keySNInfo);
                    }

                });
    }

    /**
     * 查询app签名列表
     */
    public void fetchAppSignatureList(Context mContext, String projectId, String sealId, String userId) {
        // Calls queryAppSignatureList, not the queryAppSignatureListForToken that
        // SignatureListPresenter uses, and reports through showAppSignatureList rather than
        // showAppSignatures.
        mModel.queryAppSignatureList(mContext, projectId, sealId, userId).subscribeOn(Schedulers.io())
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

                        mRootView.showAppSignatureList(appSignatureListInfo);
                    }

                });
    }

}
