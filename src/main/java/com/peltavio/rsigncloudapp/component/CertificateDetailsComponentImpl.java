/*
 * Builds the presenter for PersonalCertificateFragment from a BusinessCardView and an
 * AppComponent, then hands that presenter to the fragment. A caller gets a builder from builder(),
 * sets both inputs in either order, and calls build(), which rejects a missing input and then runs
 * initialize(). initialize() connects a chain of Provider objects. App-wide objects are read from
 * the AppComponent through small nested providers, while the model, the list and the presenter are
 * wrapped in DoubleCheck so each is created once per component, on first request. inject() then
 * pulls the presenter through that chain and stores it on the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.PersonalCertificateFragment;
import com.peltavio.rsigncloudapp.mvp.model.CertificateDetailsModel;
import com.peltavio.rsigncloudapp.mvp.model.CertificateDetailsModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.CertificateDetailsPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.CertificateDetailsPresenterFactory;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;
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

public final class CertificateDetailsComponentImpl implements PersonalCertificateComponent {
  private Provider<CertificateDetailsModel> certificateDetailsModelProvider;

  private Provider<IRepositoryManager> appManagerProvider;

  private Provider<BusinessCardView> certificateDetailsViewProvider;

  private Provider<CertificateDetailsPresenter> certificateDetailsPresenterProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> imageLoaderProvider;

  private Provider<Application> applicationProvider;

  private Provider<List<BusinessCardInfo>> businessCardInfoListProvider;

  /**
   * Private: instances come only from build(), which has already rejected a missing or null view
   * and app component, so initialize() can pass both along unchecked.
   */
  private CertificateDetailsComponentImpl(AppComponent appComponent,
      BusinessCardView view) {

    initialize(appComponent, view);
  }

  /**
   * Each call returns a new, empty builder; both inputs must be set on it before build().
   */
  public static PersonalCertificateComponent.Builder builder() {
    return new CertificateDetailsComponentImpl.CertificateDetailsComponentBuilder();
  }

  private void initialize(final AppComponent appComponent,
      final BusinessCardView view) {

    // DoubleCheck caches the model, so the first get() builds it and later calls return that same
    // object. The appManagerProvider field is assigned inside the argument, so the field and the
    // model factory hold one shared provider.
    this.certificateDetailsModelProvider =
        DoubleCheck.provider(
            CertificateDetailsModelFactory.create(
                this.appManagerProvider = new CertificateDetailsComponentImpl.AppManagerProvider(
                    appComponent)));
    // Every get() returns this same view object.
    this.certificateDetailsViewProvider = InstanceFactory.create(view);
    this.rxErrorHandlerProvider =  new CertificateDetailsComponentImpl.RxErrorHandlerProvider(appComponent);
    this.imageLoaderProvider =  new CertificateDetailsComponentImpl.ImageLoaderProvider(appComponent);
    this.applicationProvider =  new CertificateDetailsComponentImpl.ApplicationProvider(appComponent);
    // Whatever EmptyListProvider.getInstance() supplies is wrapped in DoubleCheck, so one list
    // instance is shared by everything in this component that asks for it.
    this.businessCardInfoListProvider =
        DoubleCheck.provider(EmptyListProvider.getInstance());
    // Must stay after the other assignments: the factory takes the provider fields as they are
    // now, and one not yet assigned would be passed as null. No presenter is created here;
    // DoubleCheck builds it on the first get() and then reuses it, so two fragments injected
    // through one component get the same presenter.
    this.certificateDetailsPresenterProvider = DoubleCheck.provider(CertificateDetailsPresenterFactory.create((Provider) certificateDetailsModelProvider, certificateDetailsViewProvider, rxErrorHandlerProvider, imageLoaderProvider, applicationProvider, businessCardInfoListProvider));
  }

  private PersonalCertificateFragment injectFragment(PersonalCertificateFragment instance) {
    // The first call here is what builds the model and presenter; repeated injections reuse them.
    BaseFragment_MembersInjector.injectMPresenter(instance, certificateDetailsPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(PersonalCertificateFragment fragment) {
    injectFragment(fragment);
  }

  private static final class CertificateDetailsComponentBuilder implements PersonalCertificateComponent.Builder {
    private BusinessCardView viewModule;

    private AppComponent appComponent;

    /**
     * Delegates to setViewModule, so a null view throws NullPointerException at once instead of at
     * build(); returns this so calls can be chained in any order.
     */
    @Override
    public PersonalCertificateComponent.Builder setModule(BusinessCardView view) {
      this.setViewModule(view);
      return this;
    }

    @Override
    public PersonalCertificateComponent.Builder setAppComponent(
        AppComponent appComponent) {
      this.setAppComponent5(appComponent);
      return this;
    }

    @Override
    public PersonalCertificateComponent build() {
      // Throws IllegalStateException when either setter was never called, so a component cannot
      // exist with a missing input.
      Preconditions.checkBuilderRequirement(viewModule, BusinessCardView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new CertificateDetailsComponentImpl(appComponent, viewModule);
    }

    public CertificateDetailsComponentBuilder setViewModule(BusinessCardView view) {
      this.viewModule = Preconditions.checkNotNull(view);
      return this;
    }

    public CertificateDetailsComponentBuilder setAppComponent5(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls appComponent.repositoryManager() on each get() and throws NullPointerException with the message below if
   * it returns null. The other three providers follow the same rule.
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
