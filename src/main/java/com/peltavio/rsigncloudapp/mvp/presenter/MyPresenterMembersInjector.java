/*
 * Assigns MyPresenter's mApplication, mAppManager, mInfos and mErrorHandler fields from the given
 * arguments, one static method per field. Nothing is validated or copied: each setter stores
 * exactly the reference it receives.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ExitInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class MyPresenterMembersInjector {
    public static void setApplication(MyPresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void setAppManager(MyPresenter instance, AppManager appManager) {
        instance.mAppManager = appManager;
    }

    public static void setInfoList(MyPresenter instance, List<ExitInfo> infoList) {
        // mInfos then refers to the caller's own list.
        instance.mInfos = infoList;
    }

    public static void setErrorHandler(MyPresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }
}
