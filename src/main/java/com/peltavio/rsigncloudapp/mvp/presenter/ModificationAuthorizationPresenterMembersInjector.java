/*
 * One static method per injected ModificationAuthorizationPresenter field, each a bare assignment
 * to an m-prefixed field; ModificationAuthorizationPresenterFactory.get() calls them in
 * declaration order once the presenter is constructed.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class ModificationAuthorizationPresenterMembersInjector {
  public static void injectErrorHandler(ModificationAuthorizationPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(ModificationAuthorizationPresenter instance,
      AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void injectApplication(ModificationAuthorizationPresenter instance,
      Application application) {
    instance.mApplication = application;
  }

  public static void injectInfoList(ModificationAuthorizationPresenter instance,
      List<ModificationAuthorizationInfo> infoList) {
    // Stores the caller's list reference in mInfos; no copy is made and a null list is accepted.
    instance.mInfos = infoList;
  }
}
