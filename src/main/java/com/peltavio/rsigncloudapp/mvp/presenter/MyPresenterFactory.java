/*
 * Creates MyPresenter objects from an ApplyExitModel and an ApplyExitView plus four further
 * dependencies held as providers. get() constructs the presenter through newInstance. It then
 * passes the error handler, app manager, application and ExitInfo list, in that order, to
 * set-named static methods on MyPresenterMembersInjector.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.contract.ApplyExitModel;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class MyPresenterFactory implements Factory<MyPresenter> {
  private final Provider<ApplyExitModel> modelProvider;

  /**
   * Yields the ApplyExitView passed as MyPresenter's second constructor argument.
   */
  private final Provider<ApplyExitView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<ExitInfo>> infoListProvider;

  public MyPresenterFactory(Provider<ApplyExitModel> modelProvider,
      Provider<ApplyExitView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<ExitInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public MyPresenter get() {
    // Constructs a new MyPresenter on each call, resolving the model and view first.
    MyPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    // The remaining providers are resolved only now, after construction, so their values are not
    // available inside MyPresenter's constructor.
    MyPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
    MyPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
    MyPresenterMembersInjector.setApplication(instance, applicationProvider.get());
    MyPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
    return instance;
  }

  public static MyPresenterFactory create(Provider<ApplyExitModel> modelProvider,
      Provider<ApplyExitView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<ExitInfo>> infoListProvider) {
    // Keeps the providers unresolved until get() is called.
    return new MyPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * No member injection happens here; a presenter made solely by this method lacks the four values
   * that get() supplies afterwards.
   */
  public static MyPresenter newInstance(ApplyExitModel model, ApplyExitView repository) {
    return new MyPresenter(model, repository);
  }
}
