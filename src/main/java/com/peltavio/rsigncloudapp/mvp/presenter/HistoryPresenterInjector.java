package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Static setters that write HistoryPresenter fields directly, so those fields must not be private.
 * Nothing is checked, and null is stored unchanged.
 */
public final class HistoryPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code mApplication} of {@code
   * HistoryPresenter}.
   */
  public static void injectApplication(
      HistoryPresenter historyPresenter, Application mApplication) {
    historyPresenter.mApplication = mApplication;
  }

  /**
   * Injects the {@code AppManager} into the {@code mAppManager} of {@code
   * HistoryPresenter}.
   */
  public static void injectHelper(HistoryPresenter historyPresenter, AppManager mAppManager) {
    historyPresenter.mAppManager = mAppManager;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.HistoryListInfo>} into the
   * {@code mInfos} of {@code HistoryPresenter}.
   */
  public static void injectHistoryListInfos(
      HistoryPresenter historyPresenter, List<HistoryListInfo> mInfos) {
    // Stores the caller's list reference, so any later changes to it show up in the presenter.
    historyPresenter.mInfos = mInfos;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code mErrorHandler} of
   * {@code HistoryPresenter}.
   */
  public static void injectErrorHandler(
      HistoryPresenter historyPresenter, RxErrorHandler mErrorHandler) {
    historyPresenter.mErrorHandler = mErrorHandler;
  }
}
