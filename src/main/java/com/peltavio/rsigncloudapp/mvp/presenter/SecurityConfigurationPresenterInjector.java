package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Each method assigns one SecurityConfigurationPresenter field in place, which requires that field
 * to be visible within this package. No argument is checked, so null is stored as given.
 */
public final class SecurityConfigurationPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code application} of {@code
   * SecurityConfigurationPresenter}.
   */
  public static void injectApplication(
      SecurityConfigurationPresenter securityConfigurationPresenter, Application application) {
    securityConfigurationPresenter.application = application;
  }

  /**
   * Injects the {@code AppManager} into the {@code rxLifecycleHelper} of {@code
   * SecurityConfigurationPresenter}.
   */
  public static void injectHelper(
      SecurityConfigurationPresenter securityConfigurationPresenter, AppManager rxLifecycleHelper) {
    // The helper value lands in the field named rxLifecycleHelper.
    securityConfigurationPresenter.rxLifecycleHelper = rxLifecycleHelper;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.LockStateInfo>} into the {@code
   * infoList} of {@code SecurityConfigurationPresenter}.
   */
  public static void injectLockStateInfos(
      SecurityConfigurationPresenter securityConfigurationPresenter, List<LockStateInfo> infoList) {
    // The reference is kept as is, so changes made later through the caller's list are seen here
    // too.
    securityConfigurationPresenter.infoList = infoList;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code errorHandler} of
   * {@code SecurityConfigurationPresenter}.
   */
  public static void injectErrorHandler(
      SecurityConfigurationPresenter securityConfigurationPresenter, RxErrorHandler errorHandler) {
    securityConfigurationPresenter.errorHandler = errorHandler;
  }
}
