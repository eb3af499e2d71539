/*
 * Creates ServiceInformationPresenter instances over a SetMealModel and a SetMealView. The six
 * providers are captured once and queried on every get(). The model and view go into the
 * constructor, and ServiceInformationPresenterInjector assigns the error handler, AppManager,
 * Application and SetMealInfo list to errorHandler, rxLifecycleHelper, application and infoList.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.SetMealModel;
import com.peltavio.rsigncloudapp.contract.SetMealView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class ServiceInformationPresenterFactory implements Factory<ServiceInformationPresenter> {
  private final Provider<SetMealModel> modelProvider;

  private final Provider<SetMealView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Yields the SetMealInfo list assigned to infoList each time get() runs.
   */
  private final Provider<List<SetMealInfo>> infosProvider;

  public ServiceInformationPresenterFactory(
      Provider<SetMealModel> modelProvider,
      Provider<SetMealView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<SetMealInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public ServiceInformationPresenter get() {
    // The constructor receives only the model and view. The other dependencies arrive through the
    // setters below, after it has returned.
    ServiceInformationPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    ServiceInformationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ServiceInformationPresenterInjector.injectHelper(instance, helperProvider.get());
    ServiceInformationPresenterInjector.injectApplication(instance, applicationProvider.get());
    // This is the last setter before the return. If any provider throws, get() fails and the
    // partly built presenter is never returned.
    ServiceInformationPresenterInjector.injectSetMealInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Gives the same result as calling the constructor with these six providers in this order.
   */
  public static ServiceInformationPresenterFactory create(
      Provider<SetMealModel> modelProvider,
      Provider<SetMealView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<SetMealInfo>> infosProvider) {
    return new ServiceInformationPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Shared by get(). Used alone, it gives a presenter whose injected fields this file leaves
   * unset.
   */
  public static ServiceInformationPresenter newInstance(SetMealModel model, SetMealView rootView) {
    return new ServiceInformationPresenter(model, rootView);
  }
}
