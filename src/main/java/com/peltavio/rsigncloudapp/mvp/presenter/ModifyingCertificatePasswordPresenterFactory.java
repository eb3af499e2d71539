/*
 * Constructs ModifyingCertificatePasswordPresenter objects for Dagger. get() passes the
 * PasswordModel and PasswordView to the constructor through newInstance. It then injects the error
 * handler, AppManager, Application and ShortMessageInfo list through
 * ModifyingCertificatePasswordPresenterMembersInjector, so those four arrive only after
 * construction.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.contract.PasswordModel;
import com.peltavio.rsigncloudapp.contract.PasswordView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class ModifyingCertificatePasswordPresenterFactory implements Factory<ModifyingCertificatePasswordPresenter> {
  private final Provider<PasswordModel> modelProvider;

  /**
   * Supplies the PasswordView that becomes the second constructor argument.
   */
  private final Provider<PasswordView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Provider of the ShortMessageInfo list that ends up in the presenter's mInfos field.
   */
  private final Provider<List<ShortMessageInfo>> infoListProvider;

  public ModifyingCertificatePasswordPresenterFactory(Provider<PasswordModel> modelProvider,
      Provider<PasswordView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<ShortMessageInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public ModifyingCertificatePasswordPresenter get() {
    // A new presenter is made on every call; the model and view are fetched from their providers
    // just before construction.
    ModifyingCertificatePasswordPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    ModifyingCertificatePasswordPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ModifyingCertificatePasswordPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    ModifyingCertificatePasswordPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    // The list is injected last; if any earlier provider throws, get() exits without returning the
    // presenter.
    ModifyingCertificatePasswordPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  public static ModifyingCertificatePasswordPresenterFactory create(
      Provider<PasswordModel> modelProvider, Provider<PasswordView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<ShortMessageInfo>> infoListProvider) {
    return new ModifyingCertificatePasswordPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Direct construction only; the four member fields that get() sets stay unset here.
   */
  public static ModifyingCertificatePasswordPresenter newInstance(PasswordModel model,
      PasswordView repository) {
    return new ModifyingCertificatePasswordPresenter(model, repository);
  }
}
