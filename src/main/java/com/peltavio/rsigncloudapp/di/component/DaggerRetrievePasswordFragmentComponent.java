/*
 * Assembles the retrieve-password screen. RetrievePasswordComponentBuilder takes a
 * RetrievePasswordView and an AppComponent, and build() rejects either one if it was never set.
 * initialize then feeds providers from the AppComponent and from the view into
 * RetrievePasswordPresenterFactory. Small non-caching provider classes fetch the repository
 * manager, error handler, AppManager and Application from the AppComponent on each get(). inject
 * asks the cached presenter provider for its presenter and sets it on the fragment through
 * BaseFragment_MembersInjector.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.RetrievePasswordFragmentComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.mvp.model.RetrievePasswordModel;
import com.peltavio.rsigncloudapp.mvp.model.RetrievePasswordModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.RetrievePasswordPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.RetrievePasswordPresenterFactory;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Wires a RetrievePasswordFragment to a RetrievePasswordPresenter. Because of DoubleCheck, one
 * component instance yields a single model, info list and presenter.
 */
public final class DaggerRetrievePasswordFragmentComponent implements RetrievePasswordFragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the model factory runs at most once, when the presenter is first
   * built.
   */
  private Provider<RetrievePasswordModel> retrievePasswordModelProvider;

  /**
   * Holds the AppManagerProvider, which yields the IRepositoryManager that the model factory
   * receives.
   */
  private Provider<IRepositoryManager> appManagerProvider;

  /**
   * Passed only to the presenter factory; the model factory never receives the view.
   */
  private Provider<RetrievePasswordView> retrievePasswordViewProvider;

  /**
   * Stays null until initialize finishes, so inject works only on a fully constructed component.
   */
  private Provider<RetrievePasswordPresenter> retrievePasswordPresenterProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  /**
   * Holds the ImageLoaderProvider, which yields the AppManager from appComponent.appManager(); the
   * presenter factory receives it in the AppManager position.
   */
  private Provider<AppManager> imageLoaderProvider;

  private Provider<Application> applicationProvider;

  /**
   * The presenter factory receives this provider itself rather than a list.
   */
  private Provider<List<RetrievePasswordInfo>> retrievePasswordInfoListProvider;

  /**
   * Private, so instances come only from builder(). Its build() has already rejected a missing
   * view or AppComponent.
   */
  private DaggerRetrievePasswordFragmentComponent(AppComponent appComponent,
      RetrievePasswordView view) {

    initialize(appComponent, view);
  }

  /**
   * Each call gives a new builder, and components built from separate builders do not share a
   * presenter.
   */
  public static RetrievePasswordFragmentComponent.Builder builder() {
    return new DaggerRetrievePasswordFragmentComponent.RetrievePasswordComponentBuilder();
  }

  private void initialize(final AppComponent appComponent,
      final RetrievePasswordView view) {

    // The model is set before the presenter because the presenter factory reads this field.
    // appManagerProvider is assigned here while the model's argument is built.
    this.retrievePasswordModelProvider =
        DoubleCheck.provider(
            RetrievePasswordModelFactory.create(
                this.appManagerProvider = new DaggerRetrievePasswordFragmentComponent.AppManagerProvider(
                    appComponent)));
    // Always returns the view object given to the builder.
    this.retrievePasswordViewProvider = InstanceFactory.create(view);
    // These wrappers hold no cache, so every get() calls the AppComponent anew.
    this.rxErrorHandlerProvider =  new DaggerRetrievePasswordFragmentComponent.RxErrorHandlerProvider(appComponent);
    this.imageLoaderProvider =  new DaggerRetrievePasswordFragmentComponent.ImageLoaderProvider(appComponent);
    this.applicationProvider =  new DaggerRetrievePasswordFragmentComponent.ApplicationProvider(appComponent);
    // Cached, so one RetrievePasswordInfo list is shared within this component.
    this.retrievePasswordInfoListProvider =
        DoubleCheck.provider(EmptyListProvider.getInstance());
    // Kept last since it takes all providers above. Later inject calls on this component reuse the
    // same presenter.
    this.retrievePasswordPresenterProvider = DoubleCheck.provider(RetrievePasswordPresenterFactory.create((Provider) retrievePasswordModelProvider, retrievePasswordViewProvider, rxErrorHandlerProvider, imageLoaderProvider, applicationProvider, retrievePasswordInfoListProvider));
  }

  /**
   * The first get() builds the presenter together with its model and list. Later calls return the
   * cached one.
   */
  private RetrievePasswordFragment injectFragment(RetrievePasswordFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, retrievePasswordPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(RetrievePasswordFragment fragment) {
    // This is the only entry point for injection; nothing else in this class sets the fragment's
    // presenter.
    injectFragment(fragment);
  }

  /**
   * viewModule and appComponent delegate to the setters, which throw NullPointerException on null.
   * build() throws if either was never set, and the last value set wins.
   */
  private static final class RetrievePasswordComponentBuilder implements RetrievePasswordFragmentComponent.Builder {
    /**
     * Stays null until viewModule or setViewModule is called, and build() checks it.
     */
    private RetrievePasswordView viewModule;

    /**
     * Same lifecycle as viewModule, set through appComponent or setAppComponent.
     */
    private AppComponent appComponent;

    @Override
    public RetrievePasswordFragmentComponent.Builder viewModule(RetrievePasswordView value) {
      this.setViewModule(value);
      return this;
    }

    @Override
    public RetrievePasswordFragmentComponent.Builder appComponent(AppComponent value) {
      this.setAppComponent(value);
      return this;
    }

    @Override
    public RetrievePasswordFragmentComponent build() {
      // Throws IllegalStateException naming the missing type, so a forgotten setter fails here and
      // not in initialize.
      Preconditions.checkBuilderRequirement(viewModule, RetrievePasswordView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // The constructor takes appComponent first and the view second, the reverse of the check
      // order above.
      return new DaggerRetrievePasswordFragmentComponent(appComponent, viewModule);
    }

    public RetrievePasswordComponentBuilder setViewModule(
        RetrievePasswordView view) {
      // Throws NullPointerException at once on null, before build() would ever see the value.
      this.viewModule = Preconditions.checkNotNull(view);
      return this;
    }

    public RetrievePasswordComponentBuilder setAppComponent(AppComponent appComponent) {
      // Same null rule as setViewModule: the field is never set to null through this setter.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls appComponent.repositoryManager() on every get() and throws NullPointerException with the message below
   * if it returns null. The three following providers behave the same way.
   */
  private static class AppManagerProvider implements Provider<IRepositoryManager> {
    /**
     * Stored so that each get() asks the AppComponent at call time instead of holding an earlier
     * result.
     */
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.application() on each get() and throws NullPointerException if it
   * returns null.
   */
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

  /**
   * Supplies appComponent.appManager() on each get(), with the same null check as the other
   * providers.
   */
  private static class ImageLoaderProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies appComponent.rxErrorHandler() on each get(), with the same null check as the other
   * providers.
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
}
