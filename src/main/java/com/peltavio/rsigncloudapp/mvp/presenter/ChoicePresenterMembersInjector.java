/*
 * Sets a ChoicePresenter's application, app manager, KeySNInfo list and error handler fields by
 * plain assignment, one static method each. No argument is checked, so a null is stored as is.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.KeySNInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class ChoicePresenterMembersInjector {
    public static void setApplication(ChoicePresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(ChoicePresenter instance, AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void setInfoList(ChoicePresenter instance, List<KeySNInfo> infoList) {
        // The same List object is shared, not copied.
        instance.keySNs = infoList;
    }

    public static void setErrorHandler(ChoicePresenter instance, RxErrorHandler errorHandler) {
        instance.rxErrorHandler = errorHandler;
    }
}
