/*
 * Static setters that write the dependencies straight into LoginPresenter's fields. Each call
 * overwrites the field, and nothing checks for null, so a null argument is stored as it is.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.LoginInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Setters for LoginPresenter's injected fields, called by LoginPresenterFactory.
 */
public final class LoginPresenter_MembersInjector {
  public static void injectErrorHandler(LoginPresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  /**
   * The AppManager lands in mAppManager, whatever the parameter is called.
   */
  public static void injectHelper(LoginPresenter instance, AppManager helper) {
    instance.mAppManager = helper;
  }

  public static void injectApplication(LoginPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectLoginInfos(LoginPresenter instance, List<LoginInfo> infos) {
    instance.mInfos = infos;
  }
}
