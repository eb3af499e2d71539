/*
 * Writes four dependencies straight into fields of a BiddingFileEncryptionPresenter through static
 * setters, one field per method. Each setter stores the reference it is given, null included, with
 * no check, and the setters may be called in any order.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class BiddingFileEncryptionPresenterMembersInjector {
    public static void setApplication(BiddingFileEncryptionPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(BiddingFileEncryptionPresenter instance, AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void setInfoList(BiddingFileEncryptionPresenter instance, List<BiddingFileEncryptionInfo> infoList) {
        // The presenter keeps this List object itself, so later changes to it are seen by both the
        // presenter and whoever supplied it.
        instance.biddingFileEncryptions = infoList;
    }

    public static void setErrorHandler(BiddingFileEncryptionPresenter instance, RxErrorHandler errorHandler) {
        instance.rxErrorHandler = errorHandler;
    }
}
