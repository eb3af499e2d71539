/*
 * Static helpers that assign MainPresenter's m-prefixed dependency fields directly, used by
 * MainPresenterFactory after construction; none of them validates its argument.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class MainPresenterMembersInjector {
  public static void injectErrorHandler(MainPresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void injectAppManager(MainPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void injectApplication(MainPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectInfoList(MainPresenter instance, List<ApplyInfo> infoList) {
    // The list object itself becomes mInfos, so the presenter shares it with the provider that
    // supplied it.
    instance.mInfos = infoList;
  }
}
