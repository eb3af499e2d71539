/*
 * Wires the subaccount login screen. A builder collects a LoginView and an AppComponent, and the
 * private constructor turns them into a chain of providers in initialize. inject then hands the
 * fragment a LoginPresenter built from those providers. The model, login-info list and presenter
 * are wrapped in DoubleCheck, so each is created at most once per component instance and then
 * reused, while the other providers go back to AppComponent on each get.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.provider.LoginListProvider;
import com.peltavio.rsigncloudapp.fragment.SubaccountLoginFragment;
import com.peltavio.rsigncloudapp.mvp.model.LoginModel;
import com.peltavio.rsigncloudapp.mvp.model.LoginModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenterFactory;
import com.peltavio.rsigncloudapp.contract.LoginView;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Component that provides a scoped {@link LoginPresenter} and injects it into
 * {@link SubaccountLoginFragment}.
 */
public final class SubaccountLoginComponent2 implements SubaccountLoginComponent {
  /**
   * Memoized, so repeated gets return the same LoginModel for this component.
   */
  private Provider<LoginModel> modelProvider;

  /**
   * Kept as a field but read only while building modelProvider in initialize.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Holds the view after InstanceFactory.create, not the raw LoginView. Inside initialize the parameter named
   * view shadows this field.
   */
  private Provider<LoginView> view;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appExtrasProvider;

  private Provider<Application> applicationProvider;

  private Provider<List<LoginInfo>> infoListProvider;

  /**
   * Memoized: the first inject builds the LoginPresenter, and any later inject, even into another
   * fragment, receives that same instance.
   */
  private Provider<LoginPresenter> presenterProvider;

  /**
   * Private, so instances come only through builder(); all provider wiring happens here, once,
   * before any inject can run.
   */
  private SubaccountLoginComponent2(AppComponent appComponent, LoginView view) {
    initialize(appComponent,view);
  }

  /**
   * Returns a fresh Builder on each call; both setters must be called before build.
   */
  public static SubaccountLoginComponent.SubaccountLoginComponentBuilder builder() {
    return new Builder();
  }

  @Override
  public void inject(SubaccountLoginFragment fragment) {
    injectFragment(fragment);
  }

  private void initialize(AppComponent appComponent, LoginView view) {
    // The repository-manager provider is assigned inside the argument, so the field is set before
    // LoginModelFactory receives it; DoubleCheck then caches the model that factory yields.
    this.modelProvider =
        DoubleCheck.provider(LoginModelFactory.create(
            this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent)));
    this.view = InstanceFactory.create(view);
    // These three call appComponent afresh on each get and are not passed through DoubleCheck.provider like
    // modelProvider.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
    this.appExtrasProvider = new AppExtrasProvider(appComponent);
    this.applicationProvider = new ApplicationProvider(appComponent);
    // getInstance supplies the underlying provider; DoubleCheck keeps the first list it returns
    // for the life of this component.
    this.infoListProvider = DoubleCheck.provider(LoginListProvider.getInstance());
    // This step stays last because every provider passed here must already be assigned, or
    // LoginPresenterFactory would receive null.
    this.presenterProvider =
        DoubleCheck.provider(
            LoginPresenterFactory.create(
                (Provider) modelProvider,
                this.view,
                rxErrorHandlerProvider,
                appExtrasProvider,
                applicationProvider,
                infoListProvider));
  }

  private SubaccountLoginFragment injectFragment(SubaccountLoginFragment instance) {
    // Because presenterProvider is a DoubleCheck, the presenter is created lazily on the first
    // call here, not in initialize.
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Setters may be called in any order and repeatedly; the last non-null value wins.
   */
  private static final class Builder implements SubaccountLoginComponent.SubaccountLoginComponentBuilder {
    private LoginView module;

    private AppComponent appComponent;


    @Override
    public SubaccountLoginComponent.SubaccountLoginComponentBuilder setModule(LoginView module) {
      this.initModule(module);
      return this;
    }

    @Override
    public SubaccountLoginComponent.SubaccountLoginComponentBuilder setAppComponent(AppComponent appComponent) {
      this.initAppComponent(appComponent);
      return this;
    }

    @Override
    public  SubaccountLoginComponent build() {

      // Throws if setModule or setAppComponent was never called, so no component is built with a
      // missing input.
      Preconditions.checkBuilderRequirement(module, LoginView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SubaccountLoginComponent2(appComponent,module);
    }

    public Builder initModule(LoginView module) {
      // checkNotNull throws NullPointerException at once, so a null view fails here rather than
      // later in build or inject.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder initAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

  }

  /**
   * Calls appComponent.repositoryManager() on every get; this class keeps no result.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from repositoryManager() throws NullPointerException with this message instead of
      // reaching LoginModel.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as the repository provider: get calls rxErrorHandler() each time and throws
   * NullPointerException with the given message if it returns null.
   */
  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppExtrasProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppExtrasProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

}
