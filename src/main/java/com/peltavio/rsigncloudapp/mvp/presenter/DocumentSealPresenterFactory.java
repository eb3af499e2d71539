/*
 * Builds a DocumentSealPresenter for dependency injection. get() constructs it from a UssCodeModel
 * and UssCodeView, then DocumentSealPresenterInjector writes the error handler, AppManager,
 * Application and USSCodeInfo list into its fields. The six providers are only held until get()
 * runs, so no dependency is fetched when the factory itself is made.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.contract.UssCodeModel;
import com.peltavio.rsigncloudapp.contract.UssCodeView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class DocumentSealPresenterFactory implements Factory<DocumentSealPresenter> {
  private final Provider<UssCodeModel> modelProvider;

  private final Provider<UssCodeView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<USSCodeInfo>> infosProvider;

  public DocumentSealPresenterFactory(
      Provider<UssCodeModel> modelProvider,
      Provider<UssCodeView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<USSCodeInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public DocumentSealPresenter get() {
    // Each call to get() builds a fresh presenter. Only the model and view reach the constructor,
    // so the constructor runs before this factory assigns any of the four injected fields and
    // cannot rely on them.
    DocumentSealPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // The four setters write independent fields (rxErrorHandler, appManager, application,
    // ussCodes), so their order among themselves does not change the result. The instance is
    // returned only after all four are set.
    DocumentSealPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    DocumentSealPresenterInjector.injectHelper(instance, helperProvider.get());
    DocumentSealPresenterInjector.injectApplication(instance, applicationProvider.get());
    DocumentSealPresenterInjector.injectUssCodeInfos(instance, infosProvider.get());
    return instance;
  }

  public static DocumentSealPresenterFactory create(
      Provider<UssCodeModel> modelProvider,
      Provider<UssCodeView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<USSCodeInfo>> infosProvider) {
    return new DocumentSealPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Static path that skips field injection. A presenter made here alone gets none of the four
   * fields that get() would assign.
   */
  public static DocumentSealPresenter newInstance(UssCodeModel model, UssCodeView rootView) {
    return new DocumentSealPresenter(model, rootView);
  }
}
