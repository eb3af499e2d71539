/*
 * Builds the object graph for the legal person authorization screen. Builder collects a
 * CertificateAuthorizationView and an AppComponent, build() checks both, and the private
 * constructor runs initialize, which wires a chain of providers ending in presenterProvider. The
 * app-level services come through small Provider classes that ask the AppComponent on each get.
 * The model, the info list and the presenter are wrapped in DoubleCheck, so each is created once
 * per component. inject hands that single presenter to the activity through
 * BaseActivity_MembersInjector, so repeated inject calls on one component share it.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.LegalPersonAuthorizationComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.activity.LegalPersonAuthorizationActivity;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.mvp.model.LegalPersonAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.LegalPersonAuthorizationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.LegalPersonAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.LegalPersonAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationView;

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

/**
 * Component that provides a scoped {@link LegalPersonAuthorizationPresenter} and injects it into
 * {@link LegalPersonAuthorizationActivity}.
 */
public final class DaggerLegalPersonAuthorizationComponent
    implements LegalPersonAuthorizationComponent {
  /**
   * DoubleCheck caches this, so the model is built once, when the presenter first asks for it, and
   * is then reused.
   */
  private Provider<LegalPersonAuthorizationModel> modelProvider;

  private Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Holds the view after InstanceFactory.create, not the raw CertificateAuthorizationView. Inside initialize
   * the parameter named view shadows this field.
   */
  private Provider<CertificateAuthorizationView> view;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appExtrasProvider;

  private Provider<Application> applicationProvider;

  /**
   * For each component instance, DoubleCheck keeps the first list from EmptyListProvider, so the
   * presenter always sees the same list object.
   */
  private Provider<List<IssueInfo>> infoListProvider;

  /**
   * Nothing is built while initialize runs; it only wires the factory chain. The first get()
   * creates the presenter and pulls in the model and the list.
   */
  private Provider<LegalPersonAuthorizationPresenter> presenterProvider;

  /**
   * Private: reached only through Builder.build. No app component field is kept; each provider
   * below holds its own reference.
   */
  private DaggerLegalPersonAuthorizationComponent(AppComponent appComponent,CertificateAuthorizationView view) {

    initialize(appComponent,view);

  }

  /**
   * Returns a fresh Builder on every call, and each build() on it makes a separate component with
   * its own cached presenter.
   */
  public static LegalPersonAuthorizationComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(LegalPersonAuthorizationActivity activity) {
    // Delegates to the private helper, which holds the injection logic and also returns the
    // activity.
    injectActivity(activity);
  }

  /**
   * presenterProvider must be assigned last, because it reads modelProvider, view and the other
   * provider fields, which are still null before their lines run.
   */
  private void initialize(AppComponent appComponent, CertificateAuthorizationView view) {
    // The repository provider is assigned inside the argument, so the field and the provider given
    // to the model factory are the same object.
    this.modelProvider =
        DoubleCheck.provider(
                LegalPersonAuthorizationModelFactory.create(
                this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent)));
    this.view = InstanceFactory.create(view);
    // These three call appComponent afresh on each get and are not passed through DoubleCheck.provider like
    // modelProvider.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
    this.appExtrasProvider = new AppExtrasProvider(appComponent);
    this.applicationProvider = new ApplicationProvider(appComponent);
    this.infoListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    // The presenter factory receives provider fields rather than resolved values.
    this.presenterProvider =
        DoubleCheck.provider(
                LegalPersonAuthorizationPresenterFactory.create(
                (Provider) modelProvider,
                this.view,
                rxErrorHandlerProvider,
                appExtrasProvider,
                applicationProvider,
                infoListProvider));
  }

  /**
   * The first presenterProvider.get() runs the whole factory chain, creating the model and the
   * list as well. A later inject on the same component gets the same cached presenter, so two
   * activities injected by one component share it.
   */
  private LegalPersonAuthorizationActivity injectActivity(LegalPersonAuthorizationActivity instance) {
    // The target here is an activity, so it goes through BaseActivity_MembersInjector rather than the BaseFragment_MembersInjector
    // used for fragments.
    BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Holds the two inputs until build(). setModule and setAppComponent validate through initModule
   * and initAppComponent and return the builder for chaining, and calling a setter again replaces
   * the earlier value.
   */
  private static final class Builder implements LegalPersonAuthorizationComponent.Builder {
    private CertificateAuthorizationView module;

    private AppComponent appComponent;



    @Override
    public LegalPersonAuthorizationComponent.Builder setModule(CertificateAuthorizationView module) {
      this.initModule(module);
      return this;
    }

    @Override
    public LegalPersonAuthorizationComponent.Builder setAppComponent(AppComponent appComponent) {
      this.initAppComponent(appComponent);
      return this;
    }
    /**
     * Both setModule and setAppComponent must be called first; these calls run before the private
     * constructor.
     */
    @Override
    public  LegalPersonAuthorizationComponent build() {

      Preconditions.checkBuilderRequirement(module, CertificateAuthorizationView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // The constructor takes appComponent first and the view second, the reverse of the check
      // order above.
      return new DaggerLegalPersonAuthorizationComponent(appComponent,module);
    }

    public Builder initModule(CertificateAuthorizationView module) {
      // checkNotNull throws NullPointerException at once, so a null view fails at the setter
      // rather than later in build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder initAppComponent(AppComponent appComponent) {
      // Same rule as initModule: a null app component is rejected here, so build() only reports a
      // setter that was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls appComponent.repositoryManager() on every get; this class keeps no result.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    /**
     * Kept so that get() calls back into the app component at request time instead of storing a
     * value at construction.
     */
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null repository manager throws NullPointerException with this message instead of
      // reaching the model factory.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Follows the RepositoryManagerProvider pattern but forwards to appComponent.rxErrorHandler(),
   * checking for null on each get.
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

  /**
   * Forwards to appComponent.appManager() on every get and rejects a null result with
   * NullPointerException.
   */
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

  /**
   * Forwards to appComponent.application() on every get and rejects a null result with
   * NullPointerException.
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
}
