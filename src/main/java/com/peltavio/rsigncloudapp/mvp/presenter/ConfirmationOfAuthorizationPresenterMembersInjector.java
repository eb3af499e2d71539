/*
 * Writes four ConfirmationOfAuthorizationPresenter fields directly, one static setter per field,
 * so those fields must stay reachable from this package.
 * ConfirmationOfAuthorizationPresenterFactory.get() calls all four right after construction, error
 * handler first and list last. Each setter accepts null without complaint.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class ConfirmationOfAuthorizationPresenterMembersInjector {
    public static void setApplication(ConfirmationOfAuthorizationPresenter instance, Application application) {
        instance.application = application;
    }

    public static void setAppManager(ConfirmationOfAuthorizationPresenter instance,
                                     AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void setInfoList(ConfirmationOfAuthorizationPresenter instance,
                                   List<AuthorizationActivationInfo> infoList) {
        // Stores the List reference itself, so changes made through either side are visible to the
        // other.
        instance.authorizationActivations = infoList;
    }

    public static void setErrorHandler(ConfirmationOfAuthorizationPresenter instance,
                                       RxErrorHandler errorHandler) {
        instance.rxErrorHandler = errorHandler;
    }
}
