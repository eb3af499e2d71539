package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.contract.LockStateView;
import com.peltavio.rsigncloudapp.provider.LockStateListProvider;
import com.peltavio.rsigncloudapp.fragment.SecurityConfigurationFragment;
import com.peltavio.rsigncloudapp.mvp.model.SecurityConfigurationModel;
import com.peltavio.rsigncloudapp.mvp.model.SecurityConfigurationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenterFactory;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Connects SecurityConfigurationFragment to its presenter. The constructor is private, so
 * builder() is the only entry point.
 */
@SuppressWarnings("all")
public final class SecurityConfigurationComponentImpl implements SecurityConfigurationComponent {
  private d.a.a_2<com.jess.arms.d.k> imageLoaderProvider;

  private d.a.a_2<SecurityConfigurationModel> securityConfigurationModelProvider;

  private d.a.a_2<LockStateView> moduleProvider;

  private d.a.a_2<com.jess.arms.d.f_2> appManagerProvider;

  private d.a.a_2<RxErrorHandler> rxErrorHandlerProvider;

  private d.a.a_2<List<LockStateInfo>> lockStateInfosProvider;

  private d.a.a_2<Application> applicationProvider;

  private d.a.a_2<SecurityConfigurationPresenter> presenterProvider;

  /**
   * All providers are made once in initialize and reused by every inject call.
   */
  private SecurityConfigurationComponentImpl(
      com.jess.arms.b.a.a_2 appComponentParam,
      LockStateView viewModuleParam) {

    initialize(appComponentParam, viewModuleParam);
  }

  public static SecurityConfigurationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw (d.a.a_2) cast of the model provider handed to the presenter factory is unchecked, so
   * warnings are suppressed.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final com.jess.arms.b.a.a_2 appComponentParam,
      final LockStateView viewModuleParam) {
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    this.securityConfigurationModelProvider =
        c.b.a_2.b(SecurityConfigurationModelFactory.create(this.imageLoaderProvider));
    this.moduleProvider = c.b.c_2.a(viewModuleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    this.lockStateInfosProvider = c.b.a_2.b(LockStateListProvider.getInstance());
    this.presenterProvider = c.b.a_2.b(SecurityConfigurationPresenterFactory.create((d.a.a_2) this.securityConfigurationModelProvider, this.moduleProvider, this.rxErrorHandlerProvider, this.appManagerProvider, this.applicationProvider, this.lockStateInfosProvider));
  }

  /**
   * Requests a presenter from presenterProvider on each call and passes it, with the fragment, to
   * com.jess.arms.a.f_2.a.
   */
  private SecurityConfigurationFragment injectSecurityConfigurationFragment(
      SecurityConfigurationFragment instance) {
    com.jess.arms.a.f_2.a(instance, presenterProvider.get());
    return instance;
  }

  /**
   * This is the only path in this class by which the fragment gets its presenter.
   */
  @Override
  public void inject(SecurityConfigurationFragment securityConfigurationFragment) {
    injectSecurityConfigurationFragment(securityConfigurationFragment);
  }

  /**
   * The setters are named viewModule and appComponent here, not setModule and setAppComponent as
   * in the sibling builders.
   */
  private static final class Builder implements SecurityConfigurationComponent.Builder {
    private LockStateView viewModule;

    private com.jess.arms.b.a.a_2 appComponent;

    @Override
    public Builder viewModule(LockStateView viewModuleParam) {
      // The argument goes through c.b.d_2.a before it is stored. A repeated call overwrites the
      // earlier value.
      c.b.d_2.a(viewModuleParam);
      this.viewModule = viewModuleParam;
      return this;
    }

    @Override
    public Builder appComponent(com.jess.arms.b.a.a_2 appComponentParam) {
      c.b.d_2.a(appComponentParam);
      this.appComponent = appComponentParam;
      return this;
    }

    @Override
    public SecurityConfigurationComponent build() {
      // Both fields are passed to c.b.d_2.a with their types. A setter that was never called
      // leaves its field null at this point.
      c.b.d_2.a(viewModule, LockStateView.class);
      c.b.d_2.a(appComponent, com.jess.arms.b.a.a_2.class);
      return new SecurityConfigurationComponentImpl(appComponent, viewModule);
    }
  }

  /**
   * Keeps no result. Every get() calls appComponent.g() again and checks it through c.b.d_2.a with
   * a message about null.
   */
  private static class ImageLoaderProvider implements d.a.a_2<com.jess.arms.d.k> {
    private final com.jess.arms.b.a.a_2 appComponent;

    ImageLoaderProvider(com.jess.arms.b.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.d.k get() {
      com.jess.arms.d.k imageLoaderProvider =
          appComponent.g();
      c.b.d_2.a(imageLoaderProvider, "Cannot return null from a non-@Nullable component method");
      return imageLoaderProvider;
    }
  }

  /**
   * Each get() calls appComponent.e() again, with nothing cached.
   */
  private static class AppManagerProvider implements d.a.a_2<com.jess.arms.d.f_2> {
    private final com.jess.arms.b.a.a_2 appComponent;

    AppManagerProvider(com.jess.arms.b.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.d.f_2 get() {
      com.jess.arms.d.f_2 appManagerProvider =
          appComponent.e();
      c.b.d_2.a(appManagerProvider, "Cannot return null from a non-@Nullable component method");
      return appManagerProvider;
    }
  }

  /**
   * Each get() calls appComponent.b() again and checks it through c.b.d_2.a.
   */
  private static class RxErrorHandlerProvider implements d.a.a_2<RxErrorHandler> {
    private final com.jess.arms.b.a.a_2 appComponent;

    RxErrorHandlerProvider(com.jess.arms.b.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      RxErrorHandler rxErrorHandlerProvider =
          appComponent.b();
      c.b.d_2.a(rxErrorHandlerProvider, "Cannot return null from a non-@Nullable component method");
      return rxErrorHandlerProvider;
    }
  }

  /**
   * Each get() calls appComponent.a() again. No value is kept in this class.
   */
  private static class ApplicationProvider implements d.a.a_2<Application> {
    private final com.jess.arms.b.a.a_2 appComponent;

    ApplicationProvider(com.jess.arms.b.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      Application applicationProvider =
          appComponent.a();
      c.b.d_2.a(applicationProvider, "Cannot return null from a non-@Nullable component method");
      return applicationProvider;
    }
  }
}
