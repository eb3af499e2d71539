package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Assigns ServiceInformationPresenter fields directly, which requires them to be visible from this
 * package. Null is stored without any check.
 */
public final class ServiceInformationPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code application} of {@code
   * ServiceInformationPresenter}.
   */
  public static void injectApplication(
      ServiceInformationPresenter serviceInformationPresenter, Application application) {
    serviceInformationPresenter.application = application;
  }

  /**
   * Injects the {@code AppManager} into the {@code rxLifecycleHelper} of {@code
   * ServiceInformationPresenter}.
   */
  public static void injectHelper(
      ServiceInformationPresenter serviceInformationPresenter, AppManager rxLifecycleHelper) {
    // The helper value is kept in the field named rxLifecycleHelper.
    serviceInformationPresenter.rxLifecycleHelper = rxLifecycleHelper;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.SetMealInfo>} into the {@code
   * infoList} of {@code ServiceInformationPresenter}.
   */
  public static void injectSetMealInfos(
      ServiceInformationPresenter serviceInformationPresenter, List<SetMealInfo> infoList) {
    // The given list object itself is stored, so the caller and the presenter share later changes.
    serviceInformationPresenter.infoList = infoList;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code errorHandler} of
   * {@code ServiceInformationPresenter}.
   */
  public static void injectErrorHandler(
      ServiceInformationPresenter serviceInformationPresenter, RxErrorHandler errorHandler) {
    serviceInformationPresenter.errorHandler = errorHandler;
  }
}
