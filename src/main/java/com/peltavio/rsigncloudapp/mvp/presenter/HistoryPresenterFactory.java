package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.contract.HistoryListModel;
import com.peltavio.rsigncloudapp.contract.HistoryListView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Makes a new HistoryPresenter on every get() call and keeps no instance between calls.
 */
public final class HistoryPresenterFactory implements b_2<HistoryPresenter> {
  private final a_2<HistoryListModel> modelProvider;

  private final a_2<HistoryListView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<HistoryListInfo>> infosProvider;

  public HistoryPresenterFactory(
      a_2<HistoryListModel> modelProvider,
      a_2<HistoryListView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<HistoryListInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * The constructor receives only the model and view. The four member fields are filled afterwards
   * and are unset while the constructor runs.
   */
  @Override
  public HistoryPresenter get() {
    // Arguments are evaluated left to right, so the model's get() runs before the view's.
    HistoryPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // If one of these get() calls throws, the partial presenter is lost.
    HistoryPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    HistoryPresenterInjector.injectHelper(instance, helperProvider.get());
    HistoryPresenterInjector.injectApplication(instance, applicationProvider.get());
    HistoryPresenterInjector.injectHistoryListInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Passes the six arguments through without checks. A null one fails only later, inside get().
   */
  public static HistoryPresenterFactory create(
      a_2<HistoryListModel> modelProvider,
      a_2<HistoryListView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<HistoryListInfo>> infosProvider) {
    return new HistoryPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Injects no members.
   */
  public static HistoryPresenter newInstance(HistoryListModel model, HistoryListView rootView) {
    return new HistoryPresenter(model, rootView);
  }
}
