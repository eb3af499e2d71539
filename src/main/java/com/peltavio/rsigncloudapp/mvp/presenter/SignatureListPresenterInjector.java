package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SignatureListInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Assigns SignatureListPresenter fields in place, which requires them to be visible from this
 * package. No argument is checked before storing.
 */
public final class SignatureListPresenterInjector {
  /**
   * Injects the {@code android.app.Application} into the {@code application} of {@code
   * SignatureListPresenter}.
   */
  public static void injectApplication(
      SignatureListPresenter signatureListPresenter, Application application) {
    signatureListPresenter.application = application;
  }

  /**
   * Injects the {@code AppManager} into the {@code rxLifecycleHelper} of {@code
   * SignatureListPresenter}.
   */
  public static void injectHelper(
      SignatureListPresenter signatureListPresenter, AppManager rxLifecycleHelper) {
    // The helper value lands in the field named rxLifecycleHelper.
    signatureListPresenter.rxLifecycleHelper = rxLifecycleHelper;
  }

  /**
   * Injects the {@code java.util.List<com.peltavio.rsigncloudapp.Info.SignatureListInfo>} into the
   * {@code infoList} of {@code SignatureListPresenter}.
   */
  public static void injectSignatureListInfos(
      SignatureListPresenter signatureListPresenter, List<SignatureListInfo> infoList) {
    // Stores the caller's list object itself, so both sides see later changes to it.
    signatureListPresenter.infoList = infoList;
  }

  /**
   * Injects the {@code me.jessyan.rxerrorhandler.core.RxErrorHandler} into the {@code errorHandler} of
   * {@code SignatureListPresenter}.
   */
  public static void injectErrorHandler(
      SignatureListPresenter signatureListPresenter, RxErrorHandler errorHandler) {
    signatureListPresenter.errorHandler = errorHandler;
  }
}
