/*
 * Static setters that write each injected dependency straight into an AuthenticationPresenter
 * field, so those fields cannot be private; AuthenticationPresenterFactory calls all four right
 * after construction.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class AuthenticationPresenterMembersInjector {
  public static void injectErrorHandler(AuthenticationPresenter instance,
      RxErrorHandler errorHandler) {
    instance.rxErrorHandler = errorHandler;
  }

  public static void injectAppManager(AuthenticationPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectApplication(AuthenticationPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectInfoList(AuthenticationPresenter instance,
      List<AuthenticationRequestInfo> infoList) {
    // Stores the list reference itself rather than a copy, so the presenter and whoever supplied
    // the list share the same object; a null list is stored without complaint.
    instance.authenticationRequests = infoList;
  }
}
