/*
 * Writes a SealSuccessPresenter's application, rxLifecycleHelper, infoList and errorHandler fields
 * straight from the arguments, one static method per field. SealSuccessPresenterFactory.get()
 * calls them after construction, error handler first.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class SealSuccessPresenterMembersInjector {
    public static void setApplication(SealSuccessPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(SealSuccessPresenter instance, AppManager appManager) {
        instance.rxLifecycleHelper = appManager;
    }

    public static void setInfoList(SealSuccessPresenter instance, List<SealSuccessInfo> infoList) {
        // The list is shared by reference with the caller, not copied.
        instance.infoList = infoList;
    }

    public static void setErrorHandler(SealSuccessPresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
