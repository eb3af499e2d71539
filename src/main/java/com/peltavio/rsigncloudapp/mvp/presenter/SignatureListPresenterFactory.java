/*
 * Builds SignatureListPresenter objects from a SignatureTokenModel and a SignatureView. get()
 * first constructs the presenter with those two. SignatureListPresenterInjector then stores the
 * error handler in errorHandler, the AppManager in rxLifecycleHelper, the Application in
 * application and the SignatureListInfo list in infoList. Nothing is resolved until get() is
 * called.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.SignatureListInfo;
import com.peltavio.rsigncloudapp.contract.SignatureTokenModel;
import com.peltavio.rsigncloudapp.contract.SignatureView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class SignatureListPresenterFactory implements Factory<SignatureListPresenter> {
  private final Provider<SignatureTokenModel> modelProvider;

  private final Provider<SignatureView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  /**
   * Although the field is named helperProvider, it supplies an AppManager, which the injector
   * places in rxLifecycleHelper.
   */
  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<SignatureListInfo>> infosProvider;

  public SignatureListPresenterFactory(
      Provider<SignatureTokenModel> modelProvider,
      Provider<SignatureView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<SignatureListInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public SignatureListPresenter get() {
    // The model provider is evaluated before the view provider, and both are read on every call.
    SignatureListPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // Runs after construction, so the presenter constructor cannot use these four fields from this
    // factory. Each setter assigns one field, and none depends on another.
    SignatureListPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SignatureListPresenterInjector.injectHelper(instance, helperProvider.get());
    SignatureListPresenterInjector.injectApplication(instance, applicationProvider.get());
    SignatureListPresenterInjector.injectSignatureListInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor, taking the same six providers in the same order.
   */
  public static SignatureListPresenterFactory create(
      Provider<SignatureTokenModel> modelProvider,
      Provider<SignatureView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<SignatureListInfo>> infosProvider) {
    return new SignatureListPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * The single construction path. It takes no part in setting the four later fields.
   */
  public static SignatureListPresenter newInstance(
      SignatureTokenModel model, SignatureView rootView) {
    return new SignatureListPresenter(model, rootView);
  }
}
