/*
 * Supplies WelcomePresenter instances built on an AuthBaseModel and an AuthBaseView. The factory
 * holds six providers. get() resolves the model and view for the constructor, then passes the
 * error handler, AppManager, Application and a list of AppTokenInfo to static methods on
 * WelcomePresenter_MembersInjector before returning the presenter.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.contract.AuthBaseModel;
import com.peltavio.rsigncloudapp.contract.AuthBaseView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class WelcomePresenterFactory implements Factory<WelcomePresenter> {
  private final Provider<AuthBaseModel> modelProvider;

  private final Provider<AuthBaseView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Provider for the AppTokenInfo list given to injectAppTokenInfos. It is queried once per get().
   */
  private final Provider<List<AppTokenInfo>> infosProvider;

  public WelcomePresenterFactory(
      Provider<AuthBaseModel> modelProvider,
      Provider<AuthBaseView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<AppTokenInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public WelcomePresenter get() {
    // A fresh presenter is built per call. At this point only the model and view have been given
    // to it.
    WelcomePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // The four setter calls run in a fixed order after the constructor and before the return. A
    // presenter from get() has had all four applied unless a provider throws first.
    WelcomePresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    WelcomePresenter_MembersInjector.injectHelper(instance, helperProvider.get());
    WelcomePresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    WelcomePresenter_MembersInjector.injectAppTokenInfos(instance, infosProvider.get());
    return instance;
  }

  public static WelcomePresenterFactory create(
      Provider<AuthBaseModel> modelProvider,
      Provider<AuthBaseView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<AppTokenInfo>> infosProvider) {
    return new WelcomePresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Static and free of the setter calls, so a presenter built here alone has not received the
   * error handler, AppManager, Application or token list.
   */
  public static WelcomePresenter newInstance(AuthBaseModel model, AuthBaseView rootView) {
    return new WelcomePresenter(model, rootView);
  }
}
