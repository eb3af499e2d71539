/*
 * Builds MainPresenter objects from an ApplyModel, an ApplyView and four further dependencies.
 * get() constructs the presenter through newInstance with the first two. It then has
 * MainPresenterMembersInjector store the error handler, AppManager, Application and ApplyInfo list
 * in the presenter's fields. The constructor therefore runs before any of those four are set.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.contract.ApplyModel;
import com.peltavio.rsigncloudapp.contract.ApplyView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<ApplyModel> modelProvider;

  /**
   * Supplies the ApplyView given to MainPresenter as its second constructor argument.
   */
  private final Provider<ApplyView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<ApplyInfo>> infoListProvider;

  public MainPresenterFactory(Provider<ApplyModel> modelProvider,
      Provider<ApplyView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<ApplyInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public MainPresenter get() {
    // Each get() produces a distinct MainPresenter, and the providers are asked again every time.
    MainPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    MainPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MainPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    MainPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    // Last injection step; the presenter is returned only once it completes, so callers of get()
    // never receive a partly injected presenter.
    MainPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  public static MainPresenterFactory create(Provider<ApplyModel> modelProvider,
      Provider<ApplyView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<ApplyInfo>> infoListProvider) {
    return new MainPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Bypasses field injection: mErrorHandler, mAppManager, mApplication and mInfos remain unset on
   * a presenter made only by this method.
   */
  public static MainPresenter newInstance(ApplyModel model, ApplyView repository) {
    return new MainPresenter(model, repository);
  }
}
