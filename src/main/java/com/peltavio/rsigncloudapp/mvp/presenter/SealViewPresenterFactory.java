package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.contract.SealListModel;
import com.peltavio.rsigncloudapp.contract.SealListView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a fresh SealViewPresenter on each get() call and keeps no reference to earlier ones.
 */
public final class SealViewPresenterFactory implements b_2<SealViewPresenter> {
  private final a_2<SealListModel> modelProvider;

  private final a_2<SealListView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<SealListInfo>> infosProvider;

  public SealViewPresenterFactory(
      a_2<SealListModel> modelProvider,
      a_2<SealListView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<SealListInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * The constructor sees only the model and view. The error handler, helper, application and list
   * are written after it returns, so they must not be read during construction.
   */
  @Override
  public SealViewPresenter get() {
    // Arguments are evaluated left to right, so the model is obtained before the view.
    SealViewPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // If a later get() throws, the half-built presenter is discarded.
    SealViewPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SealViewPresenterInjector.injectHelper(instance, helperProvider.get());
    SealViewPresenterInjector.injectApplication(instance, applicationProvider.get());
    SealViewPresenterInjector.injectSealListInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Only wraps the constructor. Nothing is validated, so a null argument surfaces as a failure in
   * get().
   */
  public static SealViewPresenterFactory create(
      a_2<SealListModel> modelProvider,
      a_2<SealListView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<SealListInfo>> infosProvider) {
    return new SealViewPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Leaves the four injected fields unset.
   */
  public static SealViewPresenter newInstance(SealListModel model, SealListView rootView) {
    return new SealViewPresenter(model, rootView);
  }
}
