/*
 * Sets a SealAuthorizationPresenter's application, rxLifecycleHelper, infoList and errorHandler
 * fields by direct assignment, requiring them to be visible within this package.
 * SealAuthorizationPresenterFactory.get() calls the four setters right after construction.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class SealAuthorizationPresenterMembersInjector {
    public static void setApplication(SealAuthorizationPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(SealAuthorizationPresenter instance, AppManager appManager) {
        // The AppManager is stored under the name rxLifecycleHelper; null is accepted.
        instance.rxLifecycleHelper = appManager;
    }

    public static void setInfoList(SealAuthorizationPresenter instance, List<SetMealInfo> infoList) {
        instance.infoList = infoList;
    }

    public static void setErrorHandler(SealAuthorizationPresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
