/*
 * Static setters that write WelcomePresenter's fields directly, one per dependency. Repeated calls
 * overwrite the field, and a null is stored as given.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Setters for WelcomePresenter's injected fields, called by WelcomePresenterFactory.
 */
public final class WelcomePresenter_MembersInjector {
  public static void injectErrorHandler(WelcomePresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  /**
   * The AppManager is stored in the field rxLifecycleHelper.
   */
  public static void injectHelper(WelcomePresenter instance, AppManager helper) {
    instance.rxLifecycleHelper = helper;
  }

  public static void injectApplication(WelcomePresenter instance, Application application) {
    instance.application = application;
  }

  /**
   * The field is assigned the reference it is handed, so the presenter shares that list with
   * whoever built it.
   */
  public static void injectAppTokenInfos(WelcomePresenter instance, List<AppTokenInfo> infos) {
    instance.infoList = infos;
  }
}
