package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.contract.AuthBaseModel;
import com.peltavio.rsigncloudapp.contract.AuthBaseView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Every get() call produces a distinct WelcomePresenter, calling get() once on each of the six
 * stored fields.
 */
public final class WelcomePresenterFactory implements b_2<WelcomePresenter> {
  private final a_2<AuthBaseModel> modelProvider;

  private final a_2<AuthBaseView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<AppTokenInfo>> infosProvider;

  public WelcomePresenterFactory(
      a_2<AuthBaseModel> modelProvider,
      a_2<AuthBaseView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<AppTokenInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * Only the model and view go through the constructor. The other four values are assigned after
   * it returns, so the constructor cannot rely on them.
   */
  @Override
  public WelcomePresenter get() {
    // Java evaluates arguments left to right, so the model is requested before the view.
    WelcomePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // An exception in any of these four calls means the partly filled presenter is never returned.
    WelcomePresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    WelcomePresenter_MembersInjector.injectHelper(instance, helperProvider.get());
    WelcomePresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    WelcomePresenter_MembersInjector.injectAppTokenInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Static wrapper around the constructor. It checks nothing, so a null argument shows up only
   * inside get().
   */
  public static WelcomePresenterFactory create(
      a_2<AuthBaseModel> modelProvider,
      a_2<AuthBaseView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<AppTokenInfo>> infosProvider) {
    return new WelcomePresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Injects none of the four member fields.
   */
  public static WelcomePresenter newInstance(AuthBaseModel model, AuthBaseView rootView) {
    return new WelcomePresenter(model, rootView);
  }
}
