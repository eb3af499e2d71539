package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.SetMealModel;
import com.peltavio.rsigncloudapp.contract.SetMealView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Every get() call creates a separate ServiceInformationPresenter and calls get() once on each of
 * the six stored fields.
 */
public final class ServiceInformationPresenterFactory implements b_2<ServiceInformationPresenter> {
  private final a_2<SetMealModel> modelProvider;

  private final a_2<SetMealView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<SetMealInfo>> infosProvider;

  public ServiceInformationPresenterFactory(
      a_2<SetMealModel> modelProvider,
      a_2<SetMealView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<SetMealInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * Only the model and view pass through the constructor. The other four values are assigned
   * afterwards, so the constructor cannot depend on them.
   */
  @Override
  public ServiceInformationPresenter get() {
    // Left-to-right argument evaluation fetches the model before the view.
    ServiceInformationPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // An exception from any of these get() calls means the partly built presenter is never
    // returned.
    ServiceInformationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ServiceInformationPresenterInjector.injectHelper(instance, helperProvider.get());
    ServiceInformationPresenterInjector.injectApplication(instance, applicationProvider.get());
    ServiceInformationPresenterInjector.injectSetMealInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Just forwards to the constructor. Null arguments are not rejected here and only surface in
   * get().
   */
  public static ServiceInformationPresenterFactory create(
      a_2<SetMealModel> modelProvider,
      a_2<SetMealView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<SetMealInfo>> infosProvider) {
    return new ServiceInformationPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Leaves all four injected fields unassigned.
   */
  public static ServiceInformationPresenter newInstance(SetMealModel model, SetMealView rootView) {
    return new ServiceInformationPresenter(model, rootView);
  }
}
