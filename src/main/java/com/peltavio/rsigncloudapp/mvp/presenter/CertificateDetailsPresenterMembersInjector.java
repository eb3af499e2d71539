/*
 * Fills four fields of a CertificateDetailsPresenter by direct assignment, which requires those
 * fields to be visible within this package. CertificateDetailsPresenterFactory.get() calls the
 * setters in the order error handler, app manager, application, list.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class CertificateDetailsPresenterMembersInjector {
    public static void setApplication(CertificateDetailsPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(CertificateDetailsPresenter instance, AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void setInfoList(CertificateDetailsPresenter instance, List<BusinessCardInfo> infoList) {
        // Keeps the caller's List reference, so both sides hold one shared list.
        instance.businessCards = infoList;
    }

    public static void setErrorHandler(CertificateDetailsPresenter instance, RxErrorHandler errorHandler) {
        instance.rxErrorHandler = errorHandler;
    }
}
