/*
 * Assigns a CerificationApplicationPresenter's application, app manager, issue list and error
 * handler fields directly, one static method per field. The factory in this package calls them
 * right after construction, and each stores its argument as given, null included.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.IssueInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class CerificationApplicationPresenterMembersInjector {
    public static void setApplication(CerificationApplicationPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(CerificationApplicationPresenter instance, AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void setInfoList(CerificationApplicationPresenter instance, List<IssueInfo> infoList) {
        // The list is stored by reference, not copied.
        instance.issues = infoList;
    }

    public static void setErrorHandler(CerificationApplicationPresenter instance, RxErrorHandler errorHandler) {
        instance.rxErrorHandler = errorHandler;
    }
}
