/*
 * Supplies SealViewFragment with its presenter, built from an AppComponent and a SealListView. The
 * Builder takes both inputs, and build() checks them before the private constructor calls
 * initialize, which links the providers in dependency order. Repository manager, app manager,
 * error handler and application are fetched from the AppComponent anew on each get(); the model,
 * the SealListInfo list and the presenter are memoized with DoubleCheck. As a result, every
 * fragment injected by one component instance receives the same presenter.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.contract.SealListView;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.SealViewFragment;
import com.peltavio.rsigncloudapp.mvp.model.SealViewModel;
import com.peltavio.rsigncloudapp.mvp.model.SealViewModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenterFactory;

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
public final class SealViewComponentImpl implements SealViewFragmentComponent {
  /**
   * Only the model factory takes this; the presenter factory does not.
   */
  private Provider<IRepositoryManager> imageLoaderProvider;

  /**
   * The first get() creates the model through DoubleCheck; later calls return that instance.
   */
  private Provider<SealViewModel> sealViewModelProvider;

  /**
   * Returns the SealListView passed to the builder, unchanged, on every get().
   */
  private Provider<SealListView> moduleProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<List<SealListInfo>> sealListInfosProvider;

  private Provider<Application> applicationProvider;

  /**
   * At most one presenter exists per component instance because of DoubleCheck.
   */
  private Provider<SealViewPresenter> presenterProvider;

  /**
   * Reachable only through Builder.build(), which has already rejected missing inputs.
   */
  private SealViewComponentImpl(AppComponent appComponentParam, SealListView moduleParam) {

    initialize(appComponentParam, moduleParam);
  }

  public static SealViewFragmentComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw (Provider) cast of the model provider passed to the presenter factory is unchecked,
   * hence the suppression.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final SealListView moduleParam) {
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    // Depends on imageLoaderProvider, which is why that field is set on the line above.
    this.sealViewModelProvider =
        DoubleCheck.provider(SealViewModelFactory.create(this.imageLoaderProvider));
    // Turns the view into a Provider to match the presenter factory's other arguments.
    this.moduleProvider = InstanceFactory.create(moduleParam);
    // Independent of each other, these three may be reordered, but they must stay above the
    // presenter line.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck keeps the first list returned, so the presenter factory is fed one list per
    // component.
    this.sealListInfosProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    // Set last since it reads six of the fields above; if moved up, those would still be null when
    // passed in. Argument order: model, view, error handler, app manager, application, list.
    this.presenterProvider = DoubleCheck.provider(SealViewPresenterFactory.create((Provider) this.sealViewModelProvider, this.moduleProvider, this.rxErrorHandlerProvider, this.appManagerProvider, this.applicationProvider, this.sealListInfosProvider));
  }

  /**
   * Gets a presenter from presenterProvider on each call and gives it to the fragment through
   * BaseFragment_MembersInjector.injectMPresenter.
   */
  private SealViewFragment injectSealViewFragment(SealViewFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SealViewFragment sealViewFragment) {
    // The returned fragment is ignored; injection has already changed the object passed in.
    injectSealViewFragment(sealViewFragment);
  }

  private static final class Builder implements SealViewFragmentComponent.Builder {
    /**
     * Null until setModule succeeds; build() refuses to proceed while it is null.
     */
    private SealListView module;

    private AppComponent appComponent;

    @Override
    public Builder setModule(SealListView moduleParam) {
      // The argument passes through Preconditions.checkNotNull before storage. A second call replaces the first
      // value.
      Preconditions.checkNotNull(moduleParam);
      this.module = moduleParam;
      return this;
    }

    @Override
    public Builder setAppComponent(AppComponent appComponentParam) {
      Preconditions.checkNotNull(appComponentParam);
      // A second call overwrites the earlier AppComponent, as setModule does for the view.
      this.appComponent = appComponentParam;
      return this;
    }

    @Override
    public SealViewFragmentComponent build() {
      // Both fields go to Preconditions.checkBuilderRequirement with their types before construction.
      Preconditions.checkBuilderRequirement(module, SealListView.class);
      // Runs after the view check, so if neither setter was called the IllegalStateException
      // concerns SealListView.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Every build() produces an independent component, each with its own memoized model, list
      // and presenter.
      return new SealViewComponentImpl(appComponent, module);
    }
  }

  /**
   * No caching here. Each get() calls appComponent.repositoryManager() again and checks the value through
   * Preconditions.checkNotNull before returning it.
   */
  private static class ImageLoaderProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      // Only the reference is kept; repositoryManager() is called later, inside get().
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      IRepositoryManager imageLoaderProvider =
          appComponent.repositoryManager();
      // A null result throws NullPointerException here instead of reaching the model.
      Preconditions.checkNotNull(imageLoaderProvider, "Cannot return null from a non-@Nullable component method");
      return imageLoaderProvider;
    }
  }

  /**
   * Each get() calls appComponent.appManager() again and keeps nothing.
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
      // A null from appManager() stops here with NullPointerException.
      Preconditions.checkNotNull(appManagerProvider, "Cannot return null from a non-@Nullable component method");
      return appManagerProvider;
    }
  }

  /**
   * Each get() calls appComponent.rxErrorHandler() again, checked through Preconditions.checkNotNull.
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
      // Stops a null handler with NullPointerException before any caller receives it.
      Preconditions.checkNotNull(rxErrorHandlerProvider, "Cannot return null from a non-@Nullable component method");
      return rxErrorHandlerProvider;
    }
  }

  /**
   * Each get() calls appComponent.application() again. No result is stored.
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
      // NullPointerException here if the AppComponent yields no Application.
      Preconditions.checkNotNull(applicationProvider, "Cannot return null from a non-@Nullable component method");
      return applicationProvider;
    }
  }
}
