/*
 * Supplies NewAuthorizationFragment with a NewAuthorizationPresenter assembled from a
 * ProjectSealView and an AppComponent. Callers obtain a builder through builder(), give it the
 * view and the app component, and call build(); the constructor then runs initialize() to connect
 * the providers. Objects owned by the app, such as the repository manager, error handler and
 * application, come from the AppComponent through small nested providers. The model, the info list
 * and the presenter are cached with DoubleCheck, so each is made once per component. inject()
 * finally asks the presenter provider for its instance and sets it on the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.NewAuthorizationFragment;
import com.peltavio.rsigncloudapp.mvp.model.NewAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.NewAuthorizationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.NewAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.NewAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;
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

public final class NewAuthorizationComponentImpl implements NewAuthorizationComponent {
  private Provider<NewAuthorizationModel> tmpModelProvider;

  private Provider<IRepositoryManager> appManagerProvider;

  private Provider<ProjectSealView> tmpViewProvider;

  private Provider<NewAuthorizationPresenter> tmpPresenterProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> imageLoaderProvider;

  private Provider<Application> applicationProvider;

  private Provider<List<AddAuthorizationInfo>> tmpInfoListProvider;

  /**
   * Only reachable through the builder, whose build() has checked both arguments, so nothing here
   * repeats the null checks.
   */
  private NewAuthorizationComponentImpl(AppComponent appComponent, ProjectSealView view) {

    initialize(appComponent, view);
  }

  /**
   * A new builder per call; its setters may be called in either order before build().
   */
  public static NewAuthorizationComponent.Builder builder() {
    return new NewAuthorizationComponentBuilder();
  }

  private void initialize(final AppComponent appComponent, final ProjectSealView view) {

    // The model is built lazily on the first get() and then cached. Assigning appManagerProvider
    // inside the call keeps the field and the factory's argument the same object.
    this.tmpModelProvider =
        DoubleCheck.provider(
            NewAuthorizationModelFactory.create(
                this.appManagerProvider = new com.peltavio.rsigncloudapp.component.NewAuthorizationComponentImpl.AppManagerProvider(
                    appComponent)));
    // get() always returns the view passed to the builder.
    this.tmpViewProvider = InstanceFactory.create(view);
    this.rxErrorHandlerProvider =  new com.peltavio.rsigncloudapp.component.NewAuthorizationComponentImpl.RxErrorHandlerProvider(appComponent);
    this.imageLoaderProvider =  new com.peltavio.rsigncloudapp.component.NewAuthorizationComponentImpl.ImageLoaderProvider(appComponent);
    this.applicationProvider =  new com.peltavio.rsigncloudapp.component.NewAuthorizationComponentImpl.ApplicationProvider(appComponent);
    // DoubleCheck keeps the first list EmptyListProvider.getInstance() hands out and returns it on
    // every later get().
    this.tmpInfoListProvider =
        DoubleCheck.provider(EmptyListProvider.getInstance());
    // Placed last because it reads the other provider fields; moving it earlier would give the
    // factory null for any field not yet set. The presenter itself is made on the first get(), not
    // here, and every later get() on this component returns the same one.
    this.tmpPresenterProvider = DoubleCheck.provider(NewAuthorizationPresenterFactory.create((Provider) tmpModelProvider, tmpViewProvider, rxErrorHandlerProvider, imageLoaderProvider, applicationProvider, tmpInfoListProvider));
  }

  private NewAuthorizationFragment injectFragment(NewAuthorizationFragment instance) {
    // Triggers creation of the model and presenter on the first injection; later fragments
    // injected through this component receive the same presenter.
    BaseFragment_MembersInjector.injectMPresenter(instance, tmpPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(NewAuthorizationFragment fragment) {
    injectFragment(fragment);
  }

  private static final class NewAuthorizationComponentBuilder implements NewAuthorizationComponent.Builder {
    private ProjectSealView viewModule;

    private AppComponent appComponent;

    @Override
    public NewAuthorizationComponent.Builder setModule(ProjectSealView view) {
      // setViewModule rejects null with NullPointerException immediately; returning this allows
      // chaining.
      this.setViewModule(view);
      return this;
    }

    @Override
    public NewAuthorizationComponent.Builder setAppComponent(AppComponent appComponent) {
      // Same immediate null check as setModule, done by setAppComponent4.
      this.setAppComponent4(appComponent);
      return this;
    }

    @Override
    public NewAuthorizationComponent build() {
      // Each check throws IllegalStateException naming the missing type if its setter was skipped,
      // so an incomplete builder never yields a component.
      Preconditions.checkBuilderRequirement(viewModule, ProjectSealView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new NewAuthorizationComponentImpl(appComponent, viewModule);
    }

    public NewAuthorizationComponentBuilder setViewModule(ProjectSealView view) {
      this.viewModule = Preconditions.checkNotNull(view);
      return this;
    }

    public NewAuthorizationComponentBuilder setAppComponent4(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls appComponent.repositoryManager() on every get() and throws NullPointerException with the message below
   * if it returns null. The three providers that follow work the same way.
   */
  private static class AppManagerProvider implements Provider<IRepositoryManager> {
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
