package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationModel;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Creates a new LegalPersonAuthorizationPresenter on each get() call. Nothing is cached, so
 * repeated calls never return the same presenter.
 */
public final class LegalPersonAuthorizationPresenterFactory implements b_2<LegalPersonAuthorizationPresenter> {
  private final a_2<CertificateAuthorizationModel> modelProvider;

  private final a_2<CertificateAuthorizationView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<f_2> helperProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<List<IssueInfo>> infosProvider;

  public LegalPersonAuthorizationPresenterFactory(
      a_2<CertificateAuthorizationModel> modelProvider,
      a_2<CertificateAuthorizationView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<IssueInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  /**
   * Only the model and view reach the constructor. The error handler, helper, application and list
   * are assigned after it finishes, so the constructor must not rely on them.
   */
  @Override
  public LegalPersonAuthorizationPresenter get() {
    // Java evaluates arguments left to right, so the model is obtained first.
    LegalPersonAuthorizationPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // If any of these four get() calls throws, the instance already built is discarded and not
    // returned.
    LegalPersonAuthorizationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LegalPersonAuthorizationPresenterInjector.injectHelper(instance, helperProvider.get());
    LegalPersonAuthorizationPresenterInjector.injectApplication(instance, applicationProvider.get());
    LegalPersonAuthorizationPresenterInjector.injectIssueInfos(instance, infosProvider.get());
    return instance;
  }

  /**
   * Static form of the constructor. It validates nothing, so a null argument surfaces only when
   * get() dereferences it.
   */
  public static LegalPersonAuthorizationPresenterFactory create(
      a_2<CertificateAuthorizationModel> modelProvider,
      a_2<CertificateAuthorizationView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<f_2> helperProvider,
      a_2<Application> applicationProvider,
      a_2<List<IssueInfo>> infosProvider) {
    return new LegalPersonAuthorizationPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Sets none of the injected fields.
   */
  public static LegalPersonAuthorizationPresenter newInstance(
      CertificateAuthorizationModel model, CertificateAuthorizationView rootView) {
    return new LegalPersonAuthorizationPresenter(model, rootView);
  }
}
