/*
 * Sets four fields of a NewAuthorizationPresenter by direct assignment: application,
 * rxLifecycleHelper, infoList and errorHandler. NewAuthorizationPresenterFactory.get() invokes
 * these after construction, and every setter stores its argument unchecked.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class NewAuthorizationPresenterMembersInjector {
    public static void setApplication(NewAuthorizationPresenter instance,
                                      Application application) {
        instance.application = application;
    }

    public static void setAppManager(NewAuthorizationPresenter instance, AppManager appManager) {
        // The AppManager argument lands in the field named rxLifecycleHelper.
        instance.rxLifecycleHelper = appManager;
    }

    public static void setInfoList(NewAuthorizationPresenter instance,
                                   List<AddAuthorizationInfo> infoList) {
        // Kept by reference, so the presenter shares the caller's list.
        instance.infoList = infoList;
    }

    public static void setErrorHandler(NewAuthorizationPresenter instance,
                                       RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
