package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.contract.LoginModel2;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new LoginPresenter on each get() call and keeps no instance between calls.
 */
public final class LoginPresenterFactory implements b_2<LoginPresenter> {
  private final a_2<LoginModel2> modelProvider;

  private final a_2<LoginView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<LoginInfo>> infosProvider;

  public LoginPresenterFactory(
      a_2<LoginModel2> modelProvider,
      a_2<LoginView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<LoginInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * The constructor takes only the model and view. The four member fields are set afterwards, so
   * the constructor must not read them.
   */
  @Override
  public LoginPresenter get() {
    // Left-to-right evaluation means the model is fetched before the view.
    LoginPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // If any get() from here on throws, the presenter built above is discarded.
    LoginPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LoginPresenter_MembersInjector.injectHelper(instance, helperProvider.get());
    LoginPresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    LoginPresenter_MembersInjector.injectLoginInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Forwards to the constructor without checks. A null argument fails only once get() uses it.
   */
  public static LoginPresenterFactory create(
      a_2<LoginModel2> modelProvider,
      a_2<LoginView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<LoginInfo>> infosProvider) {
    return new LoginPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Leaves the injected fields unset.
   */
  public static LoginPresenter newInstance(LoginModel2 model, LoginView rootView) {
    return new LoginPresenter(model, rootView);
  }
}
