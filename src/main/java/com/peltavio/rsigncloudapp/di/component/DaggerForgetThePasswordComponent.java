/*
 * Creates a ForgetThePasswordPresenter and sets it into the mPresenter field of
 * ForgetThePasswordFragment. builder() takes the ForgetPasswordView and the AppComponent, build()
 * checks both, and the constructor stores them before initialize sets up a memoized model provider
 * and a memoized list provider. Each inject then runs createPresenter. The factory's newInstance
 * gets the shared model and the stored view, and injectPresenter then sets the error handler,
 * AppManager, Application and list on the new presenter by calling the AppComponent directly.
 * Every inject therefore yields a new presenter, while the model and list stay one per component.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.ForgetThePasswordComponent;
import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.ForgetThePasswordFragment;
import com.peltavio.rsigncloudapp.mvp.model.ForgetThePasswordModel;
import com.peltavio.rsigncloudapp.mvp.model.ForgetThePasswordModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ForgetThePasswordPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ForgetThePasswordPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ForgetThePasswordPresenterInjector;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordView;

import java.util.List;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Component that builds a {@link ForgetThePasswordPresenter} and injects it into
 * {@link ForgetThePasswordFragment}.
 */
public final class DaggerForgetThePasswordComponent implements ForgetThePasswordComponent {
  /**
   * Set once in initialize and read on every createPresenter call, so the same model provider
   * serves every inject.
   */
  private Provider<ForgetThePasswordModel> modelProvider;

  private Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Memoized, so every presenter built here receives the same list instance.
   */
  private Provider<List<ForgetThePasswordInfo>> infoListProvider;

  /**
   * Kept as a field because injectPresenter reads the app-level values on each inject, not only
   * during initialize.
   */
  private final AppComponent appComponent;

  /**
   * Passed unchanged to newInstance on each inject, so all presenters share this view.
   */
  private final ForgetPasswordView view;

  /**
   * Private: instances come only from Builder.build, after Preconditions.checkNotNull has been run on both inputs.
   */
  private DaggerForgetThePasswordComponent(AppComponent appComponent, ForgetPasswordView view) {

    // Both fields are set before initialize runs, though initialize itself uses only its
    // parameters.
    this.view = view;
    this.appComponent = appComponent;
    initialize(appComponent,view);

  }

  /**
   * Each call returns a new Builder with neither input set.
   */
  public static ForgetThePasswordComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ForgetThePasswordFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Fills the presenter's error handler, app manager, application and list from the app
   * component, as the typed providers in DaggerHistoryComponent do.
   */
  private ForgetThePasswordPresenter injectPresenter(ForgetThePasswordPresenter instance) {
    // A null from any of these three app-level calls throws NullPointerException during inject, by
    // which time the earlier setters on the presenter have already run.
    ForgetThePasswordPresenterInjector.injectErrorHandler(
        instance, Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    ForgetThePasswordPresenterInjector.injectHelper(
            instance, Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method"));
    ForgetThePasswordPresenterInjector.injectApplication(
            instance, Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"));
    // The list comes from the memoized provider, not from appComponent.
    ForgetThePasswordPresenterInjector.injectForgetThePasswordInfos(instance, infoListProvider.get());
    return instance;
  }

  private void initialize(AppComponent appComponent, ForgetPasswordView view) {
    // repositoryManagerProvider is assigned inside the argument, so the field and the provider
    // handed to the model factory are one object.
    this.modelProvider =
            DoubleCheck.provider(
                    ForgetThePasswordModelFactory.create(
                            this.repositoryManagerProvider =
                                    new RepositoryManagerProvider(appComponent)));
    // This must be set before the first inject, because injectPresenter calls get() on it;
    // initialize runs in the constructor, so it always is.
    this.infoListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
  }

  private static final class Builder implements ForgetThePasswordComponent.Builder {
    /**
     * Null until setModule or initModule runs.
     */
    private ForgetPasswordView module;

    private AppComponent appComponent;

    @Override
    public ForgetThePasswordComponent.Builder setModule(ForgetPasswordView module) {
      // Delegates so that both entry points share the null check in initModule.
      this.initModule(module);
      return this;
    }

    @Override
    public ForgetThePasswordComponent.Builder setAppComponent(AppComponent appComponent) {
      this.initAppComponent(appComponent);
      return this;
    }

    @Override
    public  ForgetThePasswordComponent build() {
      // A missing input throws IllegalStateException naming its class, and the view is checked
      // first.
      Preconditions.checkBuilderRequirement(module, ForgetPasswordView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerForgetThePasswordComponent(appComponent, module);
    }

    /**
     * initModule returns the concrete Builder; setModule delegates to it and returns the interface
     * type.
     */
    public Builder initModule(ForgetPasswordView module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Checks for null, stores the value and returns the concrete Builder, the same as initModule;
     * a second call replaces the earlier value.
     */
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
      // A null repository manager throws NullPointerException during that get().
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private ForgetThePasswordFragment injectFragment(ForgetThePasswordFragment instance) {
    // Fragments are filled through BaseFragment_MembersInjector; DaggerLegalPersonAuthorizationComponent
    // uses BaseActivity_MembersInjector for its activity.
    BaseFragment_MembersInjector.injectMPresenter(instance, createPresenter());
    // Returns the same fragment that was passed in, now holding a presenter.
    return instance;
  }

  /**
   * Runs on every inject, so each call goes through the presenter factory again; unlike
   * DaggerHistoryComponent, no presenter provider field is kept.
   */
  private ForgetThePasswordPresenter createPresenter() {
    // The model comes from the memoized provider, so successive presenters share one model.
    return injectPresenter(
        ForgetThePasswordPresenterFactory.newInstance(modelProvider.get(), view));
  }

}
