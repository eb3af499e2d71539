/*
 * Builds the presenter for SealSuccessActivity from an AppComponent and a SealView. Builder
 * collects and checks both, then the constructor runs initialize once to chain providers. Four
 * thin providers read services from the AppComponent on every get(), while the model, the info
 * list and the presenter are memoized with DoubleCheck. inject(activity) then hands the memoized
 * presenter to the activity, so activities injected through one component instance share one
 * presenter.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.peltavio.rsigncloudapp.activity.SealSuccessActivity;
import com.peltavio.rsigncloudapp.contract.SealView;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.mvp.model.SealSuccessModel;
import com.peltavio.rsigncloudapp.mvp.model.SealSuccessModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SealSuccessPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SealSuccessPresenterFactory;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

@SuppressWarnings("all")
public final class SealSuccessComponentImpl implements SealSuccessActivityComponent {
  /**
   * Feeds only the model factory; it is not among the presenter factory's arguments.
   */
  private Provider<IRepositoryManager> imageLoaderProvider;

  /**
   * DoubleCheck memoizes this: the first get() builds the model and later calls return the same
   * instance.
   */
  private Provider<SealSuccessModel> sealSuccessModelProvider;

  /**
   * Yields the SealView from the builder on every get().
   */
  private Provider<SealView> moduleProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<List<SealSuccessInfo>> sealSuccessInfosProvider;

  private Provider<Application> applicationProvider;

  /**
   * Memoized by DoubleCheck, so it holds at most one presenter per component instance.
   */
  private Provider<SealSuccessPresenter> presenterProvider;

  /**
   * Private, so instances come only through Builder.build() after both inputs are checked.
   */
  private SealSuccessComponentImpl(AppComponent appComponentParam, SealView moduleParam) {

    initialize(appComponentParam, moduleParam);
  }

  /**
   * Each call returns a new Builder with both inputs unset.
   */
  public static SealSuccessActivityComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw (Provider) cast of the model provider given to the presenter factory is unchecked, so
   * the warning is silenced.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final SealView moduleParam) {
    // Must be assigned before the model provider, whose factory takes it as its argument.
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    this.sealSuccessModelProvider =
        DoubleCheck.provider(SealSuccessModelFactory.create(this.imageLoaderProvider));
    // The view is wrapped as a Provider so it can be passed to the presenter factory with the
    // others.
    this.moduleProvider = InstanceFactory.create(moduleParam);
    // These three AppComponent-backed providers do not depend on each other; they only need to
    // exist before the presenter line.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // Wrapped in DoubleCheck so whatever list the first get() returns is reused by this component.
    this.sealSuccessInfosProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    // Assigned last because it reads every other field except imageLoaderProvider; placed earlier
    // it would receive null providers. Arguments go in the order model, view, error handler, app
    // manager, application, list.
    this.presenterProvider = DoubleCheck.provider(SealSuccessPresenterFactory.create((Provider) this.sealSuccessModelProvider, this.moduleProvider, this.rxErrorHandlerProvider, this.appManagerProvider, this.applicationProvider, this.sealSuccessInfosProvider));
  }

  /**
   * Unlike the fragment components, activity injection goes through BaseActivity_MembersInjector.injectMPresenter. A
   * presenter is requested from presenterProvider on each call.
   */
  private SealSuccessActivity injectSealSuccessActivity(SealSuccessActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SealSuccessActivity activity) {
    // The helper's return value is discarded because the activity is filled in place.
    injectSealSuccessActivity(activity);
  }

  private static final class Builder implements SealSuccessActivityComponent.Builder {
    private SealView module;

    private AppComponent appComponent;

    @Override
    public Builder setModule(SealView moduleParam) {
      // The argument is passed to Preconditions.checkNotNull before storing. A repeated call overwrites the earlier
      // value.
      Preconditions.checkNotNull(moduleParam);
      this.module = moduleParam;
      return this;
    }

    @Override
    public Builder setAppComponent(AppComponent appComponentParam) {
      Preconditions.checkNotNull(appComponentParam);
      // Same null check as setModule; calling it again replaces the stored AppComponent.
      this.appComponent = appComponentParam;
      return this;
    }

    @Override
    public SealSuccessActivityComponent build() {
      // Both fields are passed to Preconditions.checkBuilderRequirement with their types before construction.
      Preconditions.checkBuilderRequirement(module, SealView.class);
      // Checked after the view, so when both are missing the IllegalStateException names SealView
      // first.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build() yields a separate component with its own memoized model, list and presenter.
      return new SealSuccessComponentImpl(appComponent, module);
    }
  }

  /**
   * Stores nothing. Every get() calls appComponent.repositoryManager() again and runs the value through Preconditions.checkNotNull
   * with a message about null.
   */
  private static class ImageLoaderProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    /**
     * Keeps only the reference; AppComponent is first read when get() runs.
     */
    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      IRepositoryManager imageLoaderProvider =
          appComponent.repositoryManager();
      // A null from repositoryManager() becomes a NullPointerException at this point instead of
      // propagating into the model.
      Preconditions.checkNotNull(imageLoaderProvider, "Cannot return null from a non-@Nullable component method");
      return imageLoaderProvider;
    }
  }

  /**
   * Each get() calls appComponent.appManager() again, with no caching here.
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
      // A null from appManager() throws NullPointerException here with the message shown.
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
      // Rejects a null handler with NullPointerException before any caller receives it.
      Preconditions.checkNotNull(rxErrorHandlerProvider, "Cannot return null from a non-@Nullable component method");
      return rxErrorHandlerProvider;
    }
  }

  /**
   * Each get() calls appComponent.application() again. No result is kept.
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
      // A null Application from the AppComponent ends in NullPointerException here.
      Preconditions.checkNotNull(applicationProvider, "Cannot return null from a non-@Nullable component method");
      return applicationProvider;
    }
  }
}
