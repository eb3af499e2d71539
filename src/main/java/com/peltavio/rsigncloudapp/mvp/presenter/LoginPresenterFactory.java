/*
 * Produces LoginPresenter instances for dependency injection from six providers captured at
 * construction. get() builds the presenter from a LoginModel2 and a LoginView. It then passes the
 * error handler, AppManager, Application and LoginInfo list to static setters on
 * LoginPresenter_MembersInjector before returning the presenter.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.contract.LoginModel2;
import com.peltavio.rsigncloudapp.contract.LoginView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<LoginModel2> modelProvider;

  private final Provider<LoginView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Provider of the LoginInfo list handed to injectLoginInfos. It is read once per get() call.
   */
  private final Provider<List<LoginInfo>> infosProvider;

  public LoginPresenterFactory(
      Provider<LoginModel2> modelProvider,
      Provider<LoginView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<LoginInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public LoginPresenter get() {
    // A new LoginPresenter is built per call. The constructor sees only the model and view,
    // because the remaining values are passed in after it returns.
    LoginPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // These four calls run after construction and before the return. Unless a provider throws, a
    // caller of get() receives an instance on which all four have been applied.
    LoginPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LoginPresenter_MembersInjector.injectHelper(instance, helperProvider.get());
    LoginPresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    LoginPresenter_MembersInjector.injectLoginInfos(instance, infosProvider.get());
    return instance;
  }

  public static LoginPresenterFactory create(
      Provider<LoginModel2> modelProvider,
      Provider<LoginView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<LoginInfo>> infosProvider) {
    return new LoginPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Bypasses the member setters, so a presenter built here has not received the four values get()
   * passes in.
   */
  public static LoginPresenter newInstance(LoginModel2 model, LoginView rootView) {
    return new LoginPresenter(model, rootView);
  }
}
