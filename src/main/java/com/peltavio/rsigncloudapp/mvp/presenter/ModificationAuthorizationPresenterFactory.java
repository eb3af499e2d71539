/*
 * Supplies ModificationAuthorizationPresenter instances built from a ModificationDetailsModel and
 * a ModificationDetailsView, plus an error handler, AppManager, Application and a list of
 * ModificationAuthorizationInfo. Its get() works in two phases. First, newInstance runs the
 * constructor with the model and view. Then four static calls on
 * ModificationAuthorizationPresenterMembersInjector fill in the remaining fields before the
 * presenter is returned.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsModel;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class ModificationAuthorizationPresenterFactory implements Factory<ModificationAuthorizationPresenter> {
  private final Provider<ModificationDetailsModel> modelProvider;

  /**
   * Provides the ModificationDetailsView, which the presenter receives as its second constructor
   * argument.
   */
  private final Provider<ModificationDetailsView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<ModificationAuthorizationInfo>> infoListProvider;

  public ModificationAuthorizationPresenterFactory(
      Provider<ModificationDetailsModel> modelProvider,
      Provider<ModificationDetailsView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<ModificationAuthorizationInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public ModificationAuthorizationPresenter get() {
    // The model and view providers are resolved here, in argument order, before the presenter
    // exists; every call produces a fresh presenter.
    ModificationAuthorizationPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    // From here on the presenter is already constructed, so its constructor cannot rely on the
    // error handler, app manager, application or info list.
    ModificationAuthorizationPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ModificationAuthorizationPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    ModificationAuthorizationPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    ModificationAuthorizationPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor; it resolves none of the providers.
   */
  public static ModificationAuthorizationPresenterFactory create(
      Provider<ModificationDetailsModel> modelProvider,
      Provider<ModificationDetailsView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<ModificationAuthorizationInfo>> infoListProvider) {
    return new ModificationAuthorizationPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Leaves mErrorHandler, mAppManager, mApplication and mInfos unset; only get() applies them.
   */
  public static ModificationAuthorizationPresenter newInstance(ModificationDetailsModel model,
      ModificationDetailsView repository) {
    return new ModificationAuthorizationPresenter(model, repository);
  }
}
