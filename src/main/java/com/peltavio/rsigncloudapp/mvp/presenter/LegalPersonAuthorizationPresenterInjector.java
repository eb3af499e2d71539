package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.IssueInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Static setters that write LegalPersonAuthorizationPresenter fields directly, so those fields
 * must be visible within this package. Arguments are not checked, and null is stored unchanged.
 */
public final class LegalPersonAuthorizationPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code mApplication} of {@code
   * LegalPersonAuthorizationPresenter}.
   */
  public static void injectApplication(
      LegalPersonAuthorizationPresenter legalPersonAuthorizationPresenter, Application mApplication) {
    legalPersonAuthorizationPresenter.mApplication = mApplication;
  }

  /**
   * Injects the {@code AppManager} into the {@code mAppManager} of {@code
   * LegalPersonAuthorizationPresenter}.
   */
  public static void injectHelper(
      LegalPersonAuthorizationPresenter legalPersonAuthorizationPresenter, AppManager mAppManager) {
    // The helper value is stored in the field named mAppManager.
    legalPersonAuthorizationPresenter.mAppManager = mAppManager;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.IssueInfo>} into the {@code
   * mInfos} of {@code LegalPersonAuthorizationPresenter}.
   */
  public static void injectIssueInfos(
      LegalPersonAuthorizationPresenter legalPersonAuthorizationPresenter, List<IssueInfo> mInfos) {
    // The list reference is stored as given, so later changes to that list are visible through the
    // presenter.
    legalPersonAuthorizationPresenter.mInfos = mInfos;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code mErrorHandler} of
   * {@code LegalPersonAuthorizationPresenter}.
   */
  public static void injectErrorHandler(
      LegalPersonAuthorizationPresenter legalPersonAuthorizationPresenter, RxErrorHandler mErrorHandler) {
    legalPersonAuthorizationPresenter.mErrorHandler = mErrorHandler;
  }
}
