/*
 * Creates the SecurityConfigurationFragment presenter from an AppComponent and a LockStateView.
 * Its Builder uses the setter names viewModule and appComponent; build() checks both, and the
 * private constructor runs initialize once. initialize chains providers so that the repository
 * manager, app manager, error handler and application are looked up from the AppComponent per
 * get(), while the model, the LockStateInfo list and the presenter are memoized by DoubleCheck.
 * Injecting several fragments through one component instance therefore gives them one shared
 * presenter.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.contract.LockStateView;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.SecurityConfigurationFragment;
import com.peltavio.rsigncloudapp.mvp.model.SecurityConfigurationModel;
import com.peltavio.rsigncloudapp.mvp.model.SecurityConfigurationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenterFactory;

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

@SuppressWarnings("all")
public final class SecurityConfigurationComponentImpl implements SecurityConfigurationComponent {
  /**
   * Consumed only by the model factory; it is not passed to the presenter factory.
   */
  private Provider<IRepositoryManager> imageLoaderProvider;

  /**
   * Built on the first get() and then reused, through DoubleCheck.
   */
  private Provider<SecurityConfigurationModel> securityConfigurationModelProvider;

  /**
   * Holds the LockStateView from the builder and returns it on every get().
   */
  private Provider<LockStateView> moduleProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  /**
   * A memoized list; whatever the first get() returns is handed out again afterwards.
   */
  private Provider<List<LockStateInfo>> lockStateInfosProvider;

  private Provider<Application> applicationProvider;

  /**
   * DoubleCheck limits this to one presenter per component instance.
   */
  private Provider<SecurityConfigurationPresenter> presenterProvider;

  /**
   * Private; Builder.build() is the only caller in this class.
   */
  private SecurityConfigurationComponentImpl(
      AppComponent appComponentParam,
      LockStateView viewModuleParam) {

    initialize(appComponentParam, viewModuleParam);
  }

  /**
   * Returns a fresh Builder with no inputs set.
   */
  public static SecurityConfigurationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw (Provider) cast of the model provider handed to the presenter factory is unchecked, so
   * warnings are suppressed.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final LockStateView viewModuleParam) {
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    // Must follow imageLoaderProvider's assignment, since the model factory receives that field.
    this.securityConfigurationModelProvider =
        DoubleCheck.provider(SecurityConfigurationModelFactory.create(this.imageLoaderProvider));
    // The view becomes a constant Provider so the presenter factory can take it like its other
    // inputs.
    this.moduleProvider = InstanceFactory.create(viewModuleParam);
    // None of these three depends on another; they only have to precede the presenter line.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // Memoizing here means the presenter factory sees a single list for this component.
    this.lockStateInfosProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    // Last because it consumes every field above except imageLoaderProvider; placed earlier it
    // would get nulls. Order of arguments: model, view, error handler, app manager, application,
    // list.
    this.presenterProvider = DoubleCheck.provider(SecurityConfigurationPresenterFactory.create((Provider) this.securityConfigurationModelProvider, this.moduleProvider, this.rxErrorHandlerProvider, this.appManagerProvider, this.applicationProvider, this.lockStateInfosProvider));
  }

  /**
   * Requests a presenter from presenterProvider on each call and passes it, with the fragment, to
   * BaseFragment_MembersInjector.injectMPresenter.
   */
  private SecurityConfigurationFragment injectSecurityConfigurationFragment(
      SecurityConfigurationFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SecurityConfigurationFragment securityConfigurationFragment) {
    // The helper's returned fragment is dropped; the argument itself receives the presenter.
    injectSecurityConfigurationFragment(securityConfigurationFragment);
  }

  private static final class Builder implements SecurityConfigurationComponent.Builder {
    /**
     * Null until viewModule(...) is called with a non-null view.
     */
    private LockStateView viewModule;

    private AppComponent appComponent;

    @Override
    public Builder viewModule(LockStateView viewModuleParam) {
      // The argument goes through Preconditions.checkNotNull before it is stored. A repeated call overwrites the
      // earlier value.
      Preconditions.checkNotNull(viewModuleParam);
      this.viewModule = viewModuleParam;
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponentParam) {
      // Same null check as viewModule; a repeated call keeps only the latest AppComponent.
      Preconditions.checkNotNull(appComponentParam);
      this.appComponent = appComponentParam;
      return this;
    }

    @Override
    public SecurityConfigurationComponent build() {
      // Both fields are passed to Preconditions.checkBuilderRequirement with their types. A setter that was never called
      // leaves its field null at this point.
      Preconditions.checkBuilderRequirement(viewModule, LockStateView.class);
      // Evaluated after the view check, so with both unset the IllegalStateException reports
      // LockStateView.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // A new component per build(), so each has its own memoized model, list and presenter.
      return new SecurityConfigurationComponentImpl(appComponent, viewModule);
    }
  }

  /**
   * Keeps no result. Every get() calls appComponent.repositoryManager() again and checks it through Preconditions.checkNotNull with
   * a message about null.
   */
  private static class ImageLoaderProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      // Stores only the reference; the lookup happens in get().
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      IRepositoryManager imageLoaderProvider =
          appComponent.repositoryManager();
      // Turns a null repository manager into a NullPointerException right here.
      Preconditions.checkNotNull(imageLoaderProvider, "Cannot return null from a non-@Nullable component method");
      return imageLoaderProvider;
    }
  }

  /**
   * Each get() calls appComponent.appManager() again, with nothing cached.
   */
  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      AppManager appManagerProvider =
          appComponent.appManager();
      // A null AppManager fails here with NullPointerException.
      Preconditions.checkNotNull(appManagerProvider, "Cannot return null from a non-@Nullable component method");
      return appManagerProvider;
    }
  }

  /**
   * Each get() calls appComponent.rxErrorHandler() again and checks it through Preconditions.checkNotNull.
   */
  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      RxErrorHandler rxErrorHandlerProvider =
          appComponent.rxErrorHandler();
      // Null handlers are rejected with NullPointerException before being returned.
      Preconditions.checkNotNull(rxErrorHandlerProvider, "Cannot return null from a non-@Nullable component method");
      return rxErrorHandlerProvider;
    }
  }

  /**
   * Each get() calls appComponent.application() again. No value is kept in this class.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      Application applicationProvider =
          appComponent.application();
      // Throws NullPointerException if the AppComponent gives back no Application.
      Preconditions.checkNotNull(applicationProvider, "Cannot return null from a non-@Nullable component method");
      return applicationProvider;
    }
  }
}
