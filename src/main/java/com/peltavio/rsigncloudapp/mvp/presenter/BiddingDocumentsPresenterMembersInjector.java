/*
 * Writes the four injected dependencies of a BiddingDocumentsPresenter into its non-private fields
 * by plain assignment; each method overwrites whatever the field held, even with null.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class BiddingDocumentsPresenterMembersInjector {
  public static void injectErrorHandler(BiddingDocumentsPresenter instance,
      RxErrorHandler errorHandler) {
    instance.rxErrorHandler = errorHandler;
  }

  public static void injectAppManager(BiddingDocumentsPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectApplication(BiddingDocumentsPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectInfoList(BiddingDocumentsPresenter instance,
      List<BiddingDocumentsInfo> infoList) {
    // The presenter keeps this exact list object in biddingDocuments, so changes made through
    // either reference are visible to both.
    instance.biddingDocuments = infoList;
  }
}
