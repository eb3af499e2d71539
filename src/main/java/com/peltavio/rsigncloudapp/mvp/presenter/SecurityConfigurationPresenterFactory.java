package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.contract.LockStateModel;
import com.peltavio.rsigncloudapp.contract.LockStateView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each get() call produces a new SecurityConfigurationPresenter and asks every stored field for
 * its value once.
 */
public final class SecurityConfigurationPresenterFactory implements b_2<SecurityConfigurationPresenter> {
  private final a_2<LockStateModel> modelProvider;

  private final a_2<LockStateView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<LockStateInfo>> infosProvider;

  public SecurityConfigurationPresenterFactory(
      a_2<LockStateModel> modelProvider,
      a_2<LockStateView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<LockStateInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * Only the model and view go through the constructor. The remaining four fields are set
   * afterwards, so code running inside the constructor sees them unassigned.
   */
  @Override
  public SecurityConfigurationPresenter get() {
    // Java evaluates arguments left to right, so the model is requested first.
    SecurityConfigurationPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // A failure in any of these get() calls abandons the instance before it is returned.
    SecurityConfigurationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SecurityConfigurationPresenterInjector.injectHelper(instance, helperProvider.get());
    SecurityConfigurationPresenterInjector.injectApplication(instance, applicationProvider.get());
    SecurityConfigurationPresenterInjector.injectLockStateInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Static form of the constructor. It performs no null checks, so a missing argument only shows
   * up when get() runs.
   */
  public static SecurityConfigurationPresenterFactory create(
      a_2<LockStateModel> modelProvider,
      a_2<LockStateView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<LockStateInfo>> infosProvider) {
    return new SecurityConfigurationPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Assigns none of the injected fields.
   */
  public static SecurityConfigurationPresenter newInstance(LockStateModel model, LockStateView rootView) {
    return new SecurityConfigurationPresenter(model, rootView);
  }
}
