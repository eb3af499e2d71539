/*
 * Creates BiddingDocumentsPresenter objects on demand, splitting construction from field setup.
 * newInstance receives the BiddingDocumentsModel and BiddingDocumentsView. get() follows it with
 * four calls into BiddingDocumentsPresenterMembersInjector that fill in the error handler, app
 * manager, application and document-info list. Any code in the presenter's constructor that reads
 * those fields would find them null.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.peltavio.rsigncloudapp.contract.BiddingDocumentsModel;
import com.peltavio.rsigncloudapp.contract.BiddingDocumentsView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class BiddingDocumentsPresenterFactory implements Factory<BiddingDocumentsPresenter> {
  private final Provider<BiddingDocumentsModel> modelProvider;

  /**
   * Yields the BiddingDocumentsView handed to the constructor as its second argument.
   */
  private final Provider<BiddingDocumentsView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<BiddingDocumentsInfo>> infoListProvider;

  public BiddingDocumentsPresenterFactory(Provider<BiddingDocumentsModel> modelProvider,
      Provider<BiddingDocumentsView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<BiddingDocumentsInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public BiddingDocumentsPresenter get() {
    // The model and view are resolved before the presenter exists, and the other four providers
    // are resolved one by one afterwards. An exception from a later provider therefore leaves a
    // partly filled presenter that is never returned.
    BiddingDocumentsPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    BiddingDocumentsPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    BiddingDocumentsPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    BiddingDocumentsPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    BiddingDocumentsPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; none is queried until get() is called.
   */
  public static BiddingDocumentsPresenterFactory create(
      Provider<BiddingDocumentsModel> modelProvider,
      Provider<BiddingDocumentsView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<BiddingDocumentsInfo>> infoListProvider) {
    return new BiddingDocumentsPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Usable without Dagger, but the four injected fields stay unset unless
   * BiddingDocumentsPresenterMembersInjector is applied by the caller.
   */
  public static BiddingDocumentsPresenter newInstance(BiddingDocumentsModel model,
      BiddingDocumentsView repository) {
    return new BiddingDocumentsPresenter(model, repository);
  }
}
