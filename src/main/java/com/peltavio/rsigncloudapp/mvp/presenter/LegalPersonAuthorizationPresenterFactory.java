/*
 * Creates LegalPersonAuthorizationPresenter objects wired to a CertificateAuthorizationModel and a
 * CertificateAuthorizationView. The factory stores six providers and resolves none of them until
 * get(). get() then constructs the presenter and sets mErrorHandler, mAppManager, mApplication and
 * mInfos through LegalPersonAuthorizationPresenterInjector. Here the info list holds IssueInfo
 * items.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationModel;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class LegalPersonAuthorizationPresenterFactory implements Factory<LegalPersonAuthorizationPresenter> {
  private final Provider<CertificateAuthorizationModel> modelProvider;

  private final Provider<CertificateAuthorizationView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> helperProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<List<IssueInfo>> infosProvider;

  /**
   * Only keeps references. A provider that would fail is not touched until get() is called.
   */
  public LegalPersonAuthorizationPresenterFactory(
      Provider<CertificateAuthorizationModel> modelProvider,
      Provider<CertificateAuthorizationView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<IssueInfo>> infosProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
    this.infosProvider = infosProvider;
  }

  @Override
  public LegalPersonAuthorizationPresenter get() {
    // Provider order matters only for when each get() is called: model, then view, then error
    // handler, AppManager, Application and the IssueInfo list. A provider with side effects sees
    // that sequence.
    LegalPersonAuthorizationPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // Each setter is a plain field assignment, so a null from a provider is stored as null rather
    // than rejected here.
    LegalPersonAuthorizationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LegalPersonAuthorizationPresenterInjector.injectHelper(instance, helperProvider.get());
    LegalPersonAuthorizationPresenterInjector.injectApplication(instance, applicationProvider.get());
    LegalPersonAuthorizationPresenterInjector.injectIssueInfos(instance, infosProvider.get());
    return instance;
  }

  public static LegalPersonAuthorizationPresenterFactory create(
      Provider<CertificateAuthorizationModel> modelProvider,
      Provider<CertificateAuthorizationView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> helperProvider,
      Provider<Application> applicationProvider,
      Provider<List<IssueInfo>> infosProvider) {
    return new LegalPersonAuthorizationPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        helperProvider,
        applicationProvider,
        infosProvider);
  }

  /**
   * Used by get() and usable on its own. Called directly, it returns a presenter without the four
   * member fields the injector would set.
   */
  public static LegalPersonAuthorizationPresenter newInstance(
      CertificateAuthorizationModel model, CertificateAuthorizationView rootView) {
    return new LegalPersonAuthorizationPresenter(model, rootView);
  }
}
