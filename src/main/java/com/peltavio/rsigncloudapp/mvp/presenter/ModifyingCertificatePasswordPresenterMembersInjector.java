/*
 * Static field writers for ModifyingCertificatePasswordPresenter, each assigning one m-prefixed
 * field directly and none checking for null; ModifyingCertificatePasswordPresenterFactory invokes
 * all four right after creating the presenter.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class ModifyingCertificatePasswordPresenterMembersInjector {
  public static void injectErrorHandler(ModifyingCertificatePasswordPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(ModifyingCertificatePasswordPresenter instance,
      AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void injectApplication(ModifyingCertificatePasswordPresenter instance,
      Application application) {
    instance.mApplication = application;
  }

  public static void injectInfoList(ModifyingCertificatePasswordPresenter instance,
      List<ShortMessageInfo> infoList) {
    // The ShortMessageInfo list is kept by reference in mInfos, so it is shared rather than
    // copied.
    instance.mInfos = infoList;
  }
}
