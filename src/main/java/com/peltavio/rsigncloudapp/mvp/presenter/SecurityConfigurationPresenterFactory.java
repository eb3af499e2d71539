/*
 * Wires SecurityConfigurationPresenter to its LockStateModel and LockStateView, then fills four
 * more fields. The providers stay unresolved until get(). get() constructs the presenter and uses
 * SecurityConfigurationPresenterInjector to assign errorHandler, rxLifecycleHelper, application
 * and a list of LockStateInfo items named infoList.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.contract.LockStateModel;
import com.peltavio.rsigncloudapp.contract.LockStateView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class SecurityConfigurationPresenterFactory implements Factory<SecurityConfigurationPresenter> {
  private final Provider<LockStateModel> modelProvider;

  private final Provider<LockStateView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Source of the LockStateInfo list stored in infoList. The injector keeps the reference it is
   * given.
   */
  private final Provider<List<LockStateInfo>> infosProvider;

  /**
   * No provider is called here, so building the factory succeeds even if a binding would fail
   * later.
   */
  public SecurityConfigurationPresenterFactory(
      Provider<LockStateModel> modelProvider,
      Provider<LockStateView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<LockStateInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public SecurityConfigurationPresenter get() {
    // Each get() yields a distinct presenter. Only the providers decide whether its dependencies
    // are shared with earlier presenters.
    SecurityConfigurationPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // The assignments follow construction because the injector writes into an existing object.
    // Reordering these four lines among themselves would not change the result, since each touches
    // a different field.
    SecurityConfigurationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SecurityConfigurationPresenterInjector.injectHelper(instance, helperProvider.get());
    SecurityConfigurationPresenterInjector.injectApplication(instance, applicationProvider.get());
    SecurityConfigurationPresenterInjector.injectLockStateInfos(instance, infosProvider.get());
    return instance;
  }

  public static SecurityConfigurationPresenterFactory create(
      Provider<LockStateModel> modelProvider,
      Provider<LockStateView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<LockStateInfo>> infosProvider) {
    return new SecurityConfigurationPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Returns the presenter without running the injector, so this code leaves its four injected
   * fields unassigned.
   */
  public static SecurityConfigurationPresenter newInstance(LockStateModel model, LockStateView rootView) {
    return new SecurityConfigurationPresenter(model, rootView);
  }
}
