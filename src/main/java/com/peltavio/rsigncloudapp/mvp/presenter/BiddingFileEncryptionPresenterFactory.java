/*
 * Produces BiddingFileEncryptionPresenter instances for Dagger from six stored providers. get()
 * builds the presenter from the model and view through newInstance. It then passes the error
 * handler, app manager, application and info list, in that order, to static set-named methods on
 * BiddingFileEncryptionPresenterMembersInjector.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionModel;
import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class BiddingFileEncryptionPresenterFactory implements Factory<BiddingFileEncryptionPresenter> {
  private final Provider<BiddingFileEncryptionModel> modelProvider;

  /**
   * Provides the BiddingFileEncryptionView passed as the constructor's second argument.
   */
  private final Provider<BiddingFileEncryptionView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<BiddingFileEncryptionInfo>> infoListProvider;

  public BiddingFileEncryptionPresenterFactory(
      Provider<BiddingFileEncryptionModel> modelProvider,
      Provider<BiddingFileEncryptionView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<BiddingFileEncryptionInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public BiddingFileEncryptionPresenter get() {
    // A new presenter is constructed on every call; nothing is cached in this factory.
    BiddingFileEncryptionPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    // These four calls happen after construction and in a fixed order: error handler, app manager,
    // application, info list. Their providers are queried only at this point, so a failure in one
    // stops the rest and no presenter is returned.
    BiddingFileEncryptionPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
    BiddingFileEncryptionPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
    BiddingFileEncryptionPresenterMembersInjector.setApplication(instance, applicationProvider.get());
    BiddingFileEncryptionPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
    return instance;
  }

  /**
   * Holds on to the providers without calling them.
   */
  public static BiddingFileEncryptionPresenterFactory create(
      Provider<BiddingFileEncryptionModel> modelProvider,
      Provider<BiddingFileEncryptionView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<BiddingFileEncryptionInfo>> infoListProvider) {
    return new BiddingFileEncryptionPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Constructor injection alone; the four values that get() hands over afterwards are not supplied
   * when this is called directly.
   */
  public static BiddingFileEncryptionPresenter newInstance(BiddingFileEncryptionModel model,
      BiddingFileEncryptionView repository) {
    return new BiddingFileEncryptionPresenter(model, repository);
  }
}
