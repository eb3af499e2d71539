/*
 * Supplies HistoryPresenter instances to the dependency graph. Six providers are captured at
 * construction. get() pulls the model and view into the constructor, then hands the other four
 * values to HistoryPresenterInjector, which stores them in mErrorHandler, mAppManager,
 * mApplication and mInfos.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.contract.HistoryListModel;
import com.peltavio.rsigncloudapp.contract.HistoryListView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class HistoryPresenterFactory implements Factory<HistoryPresenter> {
  private final Provider<HistoryListModel> modelProvider;

  private final Provider<HistoryListView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Supplies the List of HistoryListInfo placed in mInfos. The injector assigns the reference it
   * receives directly to that field.
   */
  private final Provider<List<HistoryListInfo>> infosProvider;

  public HistoryPresenterFactory(
      Provider<HistoryListModel> modelProvider,
      Provider<HistoryListView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<HistoryListInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public HistoryPresenter get() {
    // Construction comes first because the injector needs an existing instance to write into.
    // Anything the HistoryPresenter constructor does cannot rely on the four fields set
    // afterwards.
    HistoryPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    HistoryPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    HistoryPresenterInjector.injectHelper(instance, helperProvider.get());
    HistoryPresenterInjector.injectApplication(instance, applicationProvider.get());
    // The list provider is asked again on every get(), so whether presenters share one list
    // depends only on how that provider is bound.
    HistoryPresenterInjector.injectHistoryListInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, taking the same six providers in the same
   * order.
   */
  public static HistoryPresenterFactory create(
      Provider<HistoryListModel> modelProvider,
      Provider<HistoryListView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<HistoryListInfo>> infosProvider) {
    return new HistoryPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  public static HistoryPresenter newInstance(HistoryListModel model, HistoryListView rootView) {
    return new HistoryPresenter(model, rootView);
  }
}
