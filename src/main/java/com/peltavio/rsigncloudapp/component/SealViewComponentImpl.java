package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.contract.SealListView;
import com.peltavio.rsigncloudapp.provider.SealListProvider;
import com.peltavio.rsigncloudapp.fragment.SealViewFragment;
import com.peltavio.rsigncloudapp.mvp.model.SealViewModel;
import com.peltavio.rsigncloudapp.mvp.model.SealViewModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenterFactory;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Connects SealViewFragment to its presenter. The constructor is private, so instances come only
 * through builder().
 */
@SuppressWarnings("all")
public final class SealViewComponentImpl implements SealViewFragmentComponent {
  private d.a.a_2<com.jess.arms.d.k> imageLoaderProvider;

  private d.a.a_2<SealViewModel> sealViewModelProvider;

  private d.a.a_2<SealListView> moduleProvider;

  private d.a.a_2<com.jess.arms.d.f_2> appManagerProvider;

  private d.a.a_2<RxErrorHandler> rxErrorHandlerProvider;

  private d.a.a_2<List<SealListInfo>> sealListInfosProvider;

  private d.a.a_2<Application> applicationProvider;

  private d.a.a_2<SealViewPresenter> presenterProvider;

  /**
   * The providers are built once here and shared by every later inject call.
   */
  private SealViewComponentImpl(com.jess.arms.b.a.a_2 appComponentParam, SealListView moduleParam) {

    initialize(appComponentParam, moduleParam);
  }

  public static SealViewFragmentComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw (d.a.a_2) cast of the model provider passed to the presenter factory is unchecked,
   * hence the suppression.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final com.jess.arms.b.a.a_2 appComponentParam, final SealListView moduleParam) {
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    this.sealViewModelProvider =
        c.b.a_2.b(SealViewModelFactory.create(this.imageLoaderProvider));
    this.moduleProvider = c.b.c_2.a(moduleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    this.sealListInfosProvider = c.b.a_2.b(SealListProvider.getInstance());
    this.presenterProvider = c.b.a_2.b(SealViewPresenterFactory.create((d.a.a_2) this.sealViewModelProvider, this.moduleProvider, this.rxErrorHandlerProvider, this.appManagerProvider, this.applicationProvider, this.sealListInfosProvider));
  }

  /**
   * Gets a presenter from presenterProvider on each call and gives it to the fragment through
   * com.jess.arms.a.f_2.a.
   */
  private SealViewFragment injectSealViewFragment(SealViewFragment instance) {
    com.jess.arms.a.f_2.a(instance, presenterProvider.get());
    return instance;
  }

  /**
   * The only place in this class where the fragment receives its presenter.
   */
  @Override
  public void inject(SealViewFragment sealViewFragment) {
    injectSealViewFragment(sealViewFragment);
  }

  /**
   * Stores the view and app component for build(). An unset field stays null.
   */
  private static final class Builder implements SealViewFragmentComponent.Builder {
    private SealListView module;

    private com.jess.arms.b.a.a_2 appComponent;

    @Override
    public Builder setModule(SealListView moduleParam) {
      // The argument passes through c.b.d_2.a before storage. A second call replaces the first
      // value.
      c.b.d_2.a(moduleParam);
      this.module = moduleParam;
      return this;
    }

    @Override
    public Builder setAppComponent(com.jess.arms.b.a.a_2 appComponentParam) {
      c.b.d_2.a(appComponentParam);
      this.appComponent = appComponentParam;
      return this;
    }

    @Override
    public SealViewFragmentComponent build() {
      // Both fields go to c.b.d_2.a with their types before construction.
      c.b.d_2.a(module, SealListView.class);
      c.b.d_2.a(appComponent, com.jess.arms.b.a.a_2.class);
      return new SealViewComponentImpl(appComponent, module);
    }
  }

  /**
   * No caching here. Each get() calls appComponent.g() again and checks the value through
   * c.b.d_2.a before returning it.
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
   * Each get() calls appComponent.e() again and keeps nothing.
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
   * Each get() calls appComponent.b() again, checked through c.b.d_2.a.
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
   * Each get() calls appComponent.a() again. No result is stored.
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
