/*
 * Writes a RetrievePasswordPresenter's application, rxLifecycleHelper, infoList and errorHandler
 * fields directly, one static setter each. RetrievePasswordPresenterFactory.get() calls them once
 * the presenter is constructed. Arguments are stored unchecked, and the list is stored by
 * reference.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class RetrievePasswordPresenterMembersInjector {
    public static void setApplication(RetrievePasswordPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(RetrievePasswordPresenter instance, AppManager appManager) {
        // The AppManager is kept in the field rxLifecycleHelper.
        instance.rxLifecycleHelper = appManager;
    }

    public static void setInfoList(RetrievePasswordPresenter instance, List<RetrievePasswordInfo> infoList) {
        instance.infoList = infoList;
    }

    public static void setErrorHandler(RetrievePasswordPresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
