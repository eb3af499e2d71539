/*
 * Builds AuthenticationPresenter objects for Dagger from six providers held in final fields. Each
 * get() call draws the model and view from their providers and passes them to the constructor
 * through newInstance. It then hands the error handler, app manager, application and request-info
 * list to AuthenticationPresenterMembersInjector, which writes them into the presenter's fields.
 * Because those four fields are assigned only after the constructor returns, the presenter's
 * constructor sees them unset.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.contract.FaceAuthModel;
import com.peltavio.rsigncloudapp.contract.FaceAuthView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class AuthenticationPresenterFactory implements Factory<AuthenticationPresenter> {
  private final Provider<FaceAuthModel> modelProvider;

  /**
   * Supplies the FaceAuthView that newInstance passes to the presenter as its second constructor
   * argument.
   */
  private final Provider<FaceAuthView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<AuthenticationRequestInfo>> infoListProvider;

  public AuthenticationPresenterFactory(Provider<FaceAuthModel> modelProvider,
      Provider<FaceAuthView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<AuthenticationRequestInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public AuthenticationPresenter get() {
    // Every call constructs a fresh presenter and queries each provider again; whether the
    // providers hand back shared objects is decided by the bindings behind them.
    AuthenticationPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    AuthenticationPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    AuthenticationPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    AuthenticationPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    AuthenticationPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  public static AuthenticationPresenterFactory create(
      Provider<FaceAuthModel> modelProvider, Provider<FaceAuthView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider,
      Provider<List<AuthenticationRequestInfo>> infoListProvider) {
    return new AuthenticationPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Constructor injection only: a presenter built here directly has rxErrorHandler, appManager,
   * application and authenticationRequests left unset until the members injector is applied.
   */
  public static AuthenticationPresenter newInstance(FaceAuthModel model, FaceAuthView repository) {
    return new AuthenticationPresenter(model, repository);
  }
}
