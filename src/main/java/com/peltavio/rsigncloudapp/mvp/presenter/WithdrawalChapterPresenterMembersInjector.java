/*
 * Assigns each injected dependency straight into a WithdrawalChapterPresenter field with no
 * validation; WithdrawalChapterPresenterFactory calls all four after construction.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.KeySNInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class WithdrawalChapterPresenterMembersInjector {
  public static void injectErrorHandler(WithdrawalChapterPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectAppManager(WithdrawalChapterPresenter instance, AppManager appManager) {
    // The AppManager goes into the field rxLifecycleHelper, so that field's declared type must
    // accept an AppManager.
    instance.rxLifecycleHelper = appManager;
  }

  public static void injectApplication(WithdrawalChapterPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectInfoList(WithdrawalChapterPresenter instance, List<KeySNInfo> infoList) {
    instance.infoList = infoList;
  }
}
