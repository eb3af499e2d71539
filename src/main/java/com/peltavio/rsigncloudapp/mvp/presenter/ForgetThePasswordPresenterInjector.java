package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Static setters that assign ForgetThePasswordPresenter fields directly. This needs those fields
 * to be visible from this package. Nulls pass through unchecked.
 */
public final class ForgetThePasswordPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code mApplication} of {@code
   * ForgetThePasswordPresenter}.
   */
  public static void injectApplication(
      ForgetThePasswordPresenter forgetThePasswordPresenter, Application mApplication) {
    forgetThePasswordPresenter.mApplication = mApplication;
  }

  /**
   * Injects the {@code AppManager} into the {@code mAppManager} of {@code
   * ForgetThePasswordPresenter}.
   */
  public static void injectHelper(
      ForgetThePasswordPresenter forgetThePasswordPresenter, AppManager mAppManager) {
    // The helper value is stored in the field named mAppManager.
    forgetThePasswordPresenter.mAppManager = mAppManager;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo>} into
   * the {@code mInfos} of {@code ForgetThePasswordPresenter}.
   */
  public static void injectForgetThePasswordInfos(
      ForgetThePasswordPresenter forgetThePasswordPresenter, List<ForgetThePasswordInfo> mInfos) {
    // Stores the given list reference, so the caller and the presenter share later changes to it.
    forgetThePasswordPresenter.mInfos = mInfos;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code mErrorHandler} of
   * {@code ForgetThePasswordPresenter}.
   */
  public static void injectErrorHandler(
      ForgetThePasswordPresenter forgetThePasswordPresenter, RxErrorHandler mErrorHandler) {
    forgetThePasswordPresenter.mErrorHandler = mErrorHandler;
  }
}
