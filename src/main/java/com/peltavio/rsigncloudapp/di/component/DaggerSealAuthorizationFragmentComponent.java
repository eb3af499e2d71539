/*
 * Builds the seal authorization fragment's presenter and hands it to the fragment. The Builder
 * takes an AuthorizedView and an AppComponent, and build() verifies both. initialize then links
 * four AppComponent-backed providers, the view and a set-meal list from SetMealListProvider2 into
 * SealAuthorizationPresenterFactory. The model, the list and the presenter are wrapped in
 * DoubleCheck, so each is created once per component on the first presenter request. The
 * AppComponent providers forward every get() to the app component, and inject reads the presenter
 * and passes it to BaseFragment_MembersInjector.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.SealAuthorizationFragmentComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;
import com.peltavio.rsigncloudapp.provider.SetMealListProvider2;
import com.peltavio.rsigncloudapp.fragment.SealAuthorizationFragment;
import com.peltavio.rsigncloudapp.mvp.model.SealAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.SealAuthorizationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SealAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SealAuthorizationPresenterFactory;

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

/**
 * Connects the seal authorization fragment to its presenter. The constructor is private, so
 * instances come only from builder().
 */
@SuppressWarnings("all")
public final class DaggerSealAuthorizationFragmentComponent implements SealAuthorizationFragmentComponent {
  /**
   * This is the IRepositoryManager source that the model factory reads. initialize assigns it
   * first, because the model provider line uses it.
   */
  private Provider<IRepositoryManager> imageLoaderProvider;

  /**
   * The first get() creates the model and later calls return that same instance.
   */
  private Provider<SealAuthorizationModel> sealAuthorizationModelProvider;

  /**
   * Wraps the AuthorizedView given to the builder, and is passed to the presenter factory as its
   * view.
   */
  private Provider<AuthorizedView> moduleProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  /**
   * Filled from SetMealListProvider2 rather than EmptyListProvider, and cached so that the
   * presenter keeps one list object.
   */
  private Provider<List<SetMealInfo>> setMealInfosProvider;

  private Provider<Application> applicationProvider;

  /**
   * The last link of the chain; its first get() is what triggers the model and list providers.
   */
  private Provider<SealAuthorizationPresenter> presenterProvider;

  /**
   * Every provider is created once, here. The same component then serves every later inject call.
   */
  private DaggerSealAuthorizationFragmentComponent(AppComponent appComponentParam, AuthorizedView moduleParam) {

    initialize(appComponentParam, moduleParam);
  }

  /**
   * This is the only way to get an instance, and each builder builds an independent component.
   */
  public static SealAuthorizationFragmentComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw (Provider) cast of the model provider passed to the presenter factory raises an
   * unchecked warning, which this annotation silences.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final AuthorizedView moduleParam) {
    // Must be assigned before the model provider line, which passes this field to
    // SealAuthorizationModelFactory; if the two lines were swapped, the factory would receive
    // null.
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    //获取SealAuthorizationModel对象实例
    this.sealAuthorizationModelProvider = DoubleCheck.provider(SealAuthorizationModelFactory.create(this.imageLoaderProvider));
    //获取View对象实例
    this.moduleProvider = InstanceFactory.create(moduleParam);
    //获取AppComponent中的错误处理对象实例
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    //获取AppComponent中的全局管理对象实例
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    //获取AppComponent中的Application对象实例
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    //获取套餐信息对象实例
    this.setMealInfosProvider = DoubleCheck.provider(SetMealListProvider2.getInstance());
    //获取SealAuthorizationPresenter对象实例
    this.presenterProvider = DoubleCheck.provider(SealAuthorizationPresenterFactory.create((Provider) this.sealAuthorizationModelProvider, this.moduleProvider, this.rxErrorHandlerProvider, this.appManagerProvider, this.applicationProvider, this.setMealInfosProvider));
  }

  /**
   * Asks presenterProvider for a presenter on each call, passes it to BaseFragment_MembersInjector.injectMPresenter with
   * the fragment, and returns the same fragment.
   */
  private SealAuthorizationFragment injectSealAuthorizationFragment(
      SealAuthorizationFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * In this class, this is the only path by which the presenter reaches the fragment. Call it
   * before the fragment uses its presenter.
   */
  @Override
  public void inject(SealAuthorizationFragment fragment) {
    injectSealAuthorizationFragment(fragment);
  }

  /**
   * Collects the view and the app component. A setter that is never called leaves its field null
   * until build().
   */
  private static final class Builder implements SealAuthorizationFragmentComponent.Builder {
    /**
     * Null until setModule succeeds, and build() refuses to proceed while it is still null.
     */
    private AuthorizedView module;

    private AppComponent appComponent;

    @Override
    public Builder setModule(AuthorizedView moduleParam) {
      // The argument goes to Preconditions.checkNotNull before it is stored. Calling the setter again replaces the
      // earlier value.
      Preconditions.checkNotNull(moduleParam);
      this.module = moduleParam;
      return this;
    }

    @Override
    public Builder setAppComponent(AppComponent appComponentParam) {
      // A null argument throws NullPointerException here, so this setter never stores null.
      Preconditions.checkNotNull(appComponentParam);
      this.appComponent = appComponentParam;
      return this;
    }

    @Override
    public SealAuthorizationFragmentComponent build() {
      // Both fields are passed to Preconditions.checkBuilderRequirement with their types before the component is constructed.
      Preconditions.checkBuilderRequirement(module, AuthorizedView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Passes appComponent first to match the constructor, the reverse of the check order above.
      return new DaggerSealAuthorizationFragmentComponent(appComponent, module);
    }
  }

  /**
   * Keeps no result. Every get() calls appComponent.repositoryManager() again and passes the value, with a message
   * about null, to Preconditions.checkNotNull before returning it.
   */
  private static class ImageLoaderProvider implements Provider<IRepositoryManager> {
    /**
     * This is the only state; nothing the app component returns is kept between calls.
     */
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // If this is null, checkNotNull throws NullPointerException, so the return below never
      // yields null.
      IRepositoryManager imageLoaderProvider =
          appComponent.repositoryManager();
      Preconditions.checkNotNull(imageLoaderProvider, "Cannot return null from a non-@Nullable component method");
      return imageLoaderProvider;
    }
  }

  /**
   * Like the other providers, it keeps nothing: each get() calls appComponent.appManager() again.
   */
  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      // As in ImageLoaderProvider, a null result stops at the check below with
      // NullPointerException.
      AppManager appManagerProvider =
          appComponent.appManager();
      Preconditions.checkNotNull(appManagerProvider, "Cannot return null from a non-@Nullable component method");
      return appManagerProvider;
    }
  }

  /**
   * Each get() calls appComponent.rxErrorHandler() again. The value is checked through Preconditions.checkNotNull before return.
   */
  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      // The same null rule as the other providers applies before return.
      RxErrorHandler rxErrorHandlerProvider =
          appComponent.rxErrorHandler();
      Preconditions.checkNotNull(rxErrorHandlerProvider, "Cannot return null from a non-@Nullable component method");
      return rxErrorHandlerProvider;
    }
  }

  /**
   * Each get() calls appComponent.application() again. No instance is cached in this class.
   */
  private static class ApplicationProvider implements Provider<Application> {
    /**
     * The only state, so each get() reflects whatever appComponent.application() returns at that
     * moment.
     */
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      Application applicationProvider =
          appComponent.application();
      Preconditions.checkNotNull(applicationProvider, "Cannot return null from a non-@Nullable component method");
      return applicationProvider;
    }
  }
}
