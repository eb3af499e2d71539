package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.USSCodeInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Static setters for DocumentSealPresenter's injected fields. Each one writes a field directly, so
 * those fields cannot be private. Null is stored without any check.
 */
public final class DocumentSealPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code application} of {@code
   * DocumentSealPresenter}.
   */
  public static void injectApplication(
      DocumentSealPresenter documentSealPresenter, Application mApplication) {
    documentSealPresenter.application = mApplication;
  }

  /**
   * Injects the {@code AppManager} into the {@code appManager} of {@code
   * DocumentSealPresenter}.
   */
  public static void injectHelper(DocumentSealPresenter documentSealPresenter, AppManager mAppManager) {
    documentSealPresenter.appManager = mAppManager;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.USSCodeInfo>} into the {@code
   * ussCodes} of {@code DocumentSealPresenter}.
   */
  public static void injectUssCodeInfos(
      DocumentSealPresenter documentSealPresenter, List<USSCodeInfo> mUssCodeInfos) {
    // Keeps the caller's list reference, so later changes to that list are visible through the
    // presenter.
    documentSealPresenter.ussCodes = mUssCodeInfos;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code rxErrorHandler} of
   * {@code DocumentSealPresenter}.
   */
  public static void injectErrorHandler(
      DocumentSealPresenter documentSealPresenter, RxErrorHandler mErrorHandler) {
    documentSealPresenter.rxErrorHandler = mErrorHandler;
  }
}
