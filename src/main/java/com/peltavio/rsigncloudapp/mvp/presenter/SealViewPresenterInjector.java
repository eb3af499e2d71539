package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SealListInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Writes SealViewPresenter fields directly, so they must be visible within this package. No
 * argument is checked, and null is stored as given.
 */
public final class SealViewPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code application} of {@code
   * SealViewPresenter}.
   */
  public static void injectApplication(
      SealViewPresenter sealViewPresenter, Application application) {
    sealViewPresenter.application = application;
  }

  /**
   * Injects the {@code AppManager} into the {@code rxLifecycleHelper} of {@code
   * SealViewPresenter}.
   */
  public static void injectHelper(
      SealViewPresenter sealViewPresenter, AppManager rxLifecycleHelper) {
    sealViewPresenter.rxLifecycleHelper = rxLifecycleHelper;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.SealListInfo>} into the {@code
   * infoList} of {@code SealViewPresenter}.
   */
  public static void injectSealListInfos(
      SealViewPresenter sealViewPresenter, List<SealListInfo> infoList) {
    // Stores the list reference itself, so both sides share any later changes.
    sealViewPresenter.infoList = infoList;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code errorHandler} of
   * {@code SealViewPresenter}.
   */
  public static void injectErrorHandler(
      SealViewPresenter sealViewPresenter, RxErrorHandler errorHandler) {
    sealViewPresenter.errorHandler = errorHandler;
  }
}
