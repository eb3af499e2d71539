/*
 * Assigns injected values directly to AuthorizedLoginPresenter fields, one static method per field
 * and with no checks; AuthorizedLoginPresenterFactory.get() runs all four after constructing the
 * presenter.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class AuthorizedLoginPresenterMembersInjector {
  public static void injectErrorHandler(AuthorizedLoginPresenter instance,
      RxErrorHandler errorHandler) {
    instance.rxErrorHandler = errorHandler;
  }

  public static void injectAppManager(AuthorizedLoginPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectApplication(AuthorizedLoginPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectInfoList(AuthorizedLoginPresenter instance,
      List<AteinnerTokenInfo> infoList) {
    // The AteinnerTokenInfo list lands in the field ateinnerTokens; the reference is shared, not
    // copied.
    instance.ateinnerTokens = infoList;
  }
}
