/*
 * Builds WithdrawalChapterPresenter objects for Dagger, a new one on each call. get() constructs
 * the presenter from the SignatureQueryModel and SignatureQueryView through newInstance. It then
 * hands the error handler, AppManager, Application and KeySNInfo list to
 * WithdrawalChapterPresenterMembersInjector, which writes them into the presenter's fields.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import dagger.internal.Factory;

import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.contract.SignatureQueryModel;
import com.peltavio.rsigncloudapp.contract.SignatureQueryView;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

public final class WithdrawalChapterPresenterFactory implements Factory<WithdrawalChapterPresenter> {
  private final Provider<SignatureQueryModel> modelProvider;

  /**
   * Supplies the SignatureQueryView, the presenter's second constructor argument.
   */
  private final Provider<SignatureQueryView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Provider of the KeySNInfo list stored in the presenter's infoList field.
   */
  private final Provider<List<KeySNInfo>> infoListProvider;

  public WithdrawalChapterPresenterFactory(Provider<SignatureQueryModel> modelProvider,
      Provider<SignatureQueryView> repositoryProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider,
      Provider<List<KeySNInfo>> infoListProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.appManagerProvider = appManagerProvider;
    this.applicationProvider = applicationProvider;
    this.infoListProvider = infoListProvider;
  }

  @Override
  public WithdrawalChapterPresenter get() {
    // Construction comes first and the four member values below are set afterwards, so the
    // constructor sees them unset.
    WithdrawalChapterPresenter instance = newInstance(modelProvider.get(), repositoryProvider.get());
    WithdrawalChapterPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    // The AppManager from this provider is stored in the presenter's rxLifecycleHelper field, not
    // in a field named after AppManager.
    WithdrawalChapterPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    WithdrawalChapterPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    WithdrawalChapterPresenterMembersInjector.injectInfoList(instance, infoListProvider.get());
    return instance;
  }

  public static WithdrawalChapterPresenterFactory create(Provider<SignatureQueryModel> modelProvider,
      Provider<SignatureQueryView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider,
      Provider<Application> applicationProvider, Provider<List<KeySNInfo>> infoListProvider) {
    return new WithdrawalChapterPresenterFactory(modelProvider, repositoryProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
  }

  /**
   * Callers using this directly get a presenter whose errorHandler, rxLifecycleHelper, application
   * and infoList are not yet set.
   */
  public static WithdrawalChapterPresenter newInstance(SignatureQueryModel model,
      SignatureQueryView repository) {
    return new WithdrawalChapterPresenter(model, repository);
  }
}
