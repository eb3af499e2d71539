package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.IssueInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Direct field writes mean the presenter's fields cannot be made private without breaking this
 * class. Null values are stored unchanged.
 */
public final class CerificationApplicationPresenterMembersInjector {
    public static void setApplication(CerificationApplicationPresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void setAppManager(CerificationApplicationPresenter instance, AppManager appManager) {
        instance.mAppManager = appManager;
    }

    public static void setInfoList(CerificationApplicationPresenter instance, List<IssueInfo> infoList) {
        instance.mInfos = infoList;
    }

    public static void setErrorHandler(CerificationApplicationPresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }
}
