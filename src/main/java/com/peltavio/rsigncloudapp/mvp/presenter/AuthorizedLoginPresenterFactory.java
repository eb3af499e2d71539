/*
 * Supplies AuthorizedLoginPresenter instances for Dagger. It keeps six providers, and get() first
 * builds the presenter through newInstance with the TokenModel and TokenView. It then passes the
 * error handler, AppManager, Application and AteinnerTokenInfo list to
 * AuthorizedLoginPresenterMembersInjector, in that order. The field values therefore arrive only
 * after the constructor has run.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.peltavio.rsigncloudapp.contract.TokenModel;
import com.peltavio.rsigncloudapp.contract.TokenView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class AuthorizedLoginPresenterFactory implements Factory<AuthorizedLoginPresenter> {
  private final Provider<TokenModel> modelProvider;

  /**
   * Provides the TokenView given to the presenter's constructor as its second argument.
   */
  private final Provider<TokenView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<AteinnerTokenInfo>> infoListProvider;

  public AuthorizedLoginPresenterFactory(Provider<TokenModel> modelProvider,
      Provider<TokenView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<AteinnerTokenInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public AuthorizedLoginPresenter get() {
    // The providers are read on each call, so two get() calls yield two distinct presenters.
    AuthorizedLoginPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    AuthorizedLoginPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    AuthorizedLoginPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    AuthorizedLoginPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    AuthorizedLoginPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor; it stores the same six providers without calling any of
   * them, so nothing is resolved until get().
   */
  public static AuthorizedLoginPresenterFactory create(Provider<TokenModel> modelProvider,
      Provider<TokenView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<AteinnerTokenInfo>> infoListProvider) {
    return new AuthorizedLoginPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Skips the providers and field injection entirely; callers using it alone get a presenter whose
   * rxErrorHandler, appManager, application and ateinnerTokens are unset.
   */
  public static AuthorizedLoginPresenter newInstance(TokenModel model, TokenView repository) {
    return new AuthorizedLoginPresenter(model, repository);
  }
}
