/*
 * Assembles SealViewPresenter objects from a SealListModel and a SealListView, plus four values
 * set after construction. get() resolves each provider, constructs the presenter, and calls
 * SealViewPresenterInjector, which assigns errorHandler, rxLifecycleHelper, application and
 * infoList. The create method and the constructor are interchangeable ways to build the factory.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.contract.SealListModel;
import com.peltavio.rsigncloudapp.contract.SealListView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class SealViewPresenterFactory implements Factory<SealViewPresenter> {
  private final Provider<SealListModel> modelProvider;

  private final Provider<SealListView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  /**
   * This AppManager is what injectHelper stores in the presenter's rxLifecycleHelper field.
   */
  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<SealListInfo>> infosProvider;

  public SealViewPresenterFactory(
      Provider<SealListModel> modelProvider,
      Provider<SealListView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<SealListInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public SealViewPresenter get() {
    // The model and view are fetched in argument order, model first, before the presenter exists.
    SealViewPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // The presenter is complete only after these four lines. Code in its constructor runs before
    // any of them and cannot depend on this factory having assigned errorHandler,
    // rxLifecycleHelper, application or infoList.
    SealViewPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SealViewPresenterInjector.injectHelper(instance, helperProvider.get());
    SealViewPresenterInjector.injectApplication(instance, applicationProvider.get());
    SealViewPresenterInjector.injectSealListInfos(instance, infosProvider.get());
    return instance;
  }

  public static SealViewPresenterFactory create(
      Provider<SealListModel> modelProvider,
      Provider<SealListView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<SealListInfo>> infosProvider) {
    return new SealViewPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Static, so get() and outside code share one construction path. It assigns nothing beyond what
   * the constructor takes.
   */
  public static SealViewPresenter newInstance(SealListModel model, SealListView rootView) {
    return new SealViewPresenter(model, rootView);
  }
}
