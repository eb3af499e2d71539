/*
 * Builds one ConfirmationOfAuthorizationPresenter per component and puts it into the mPresenter
 * field of ConfirmationOfAuthorizationFragment. A caller gets builder(), gives it the EmptyView
 * and the AppComponent, and then calls build(). build() checks both, and the constructor runs
 * initialize once. initialize chains the providers: the repository-manager provider feeds a
 * memoized model, and the model, view, error handler, AppManager, Application and list all feed a
 * memoized presenter. The four nested provider classes go back to the AppComponent on every get()
 * and reject a null result, so a missing app-level value fails at the first get() that needs it.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.ConfirmationOfAuthorizationComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.ConfirmationOfAuthorizationFragment;
import com.peltavio.rsigncloudapp.mvp.model.ConfirmationOfAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.ConfirmationOfAuthorizationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ConfirmationOfAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ConfirmationOfAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.EmptyView;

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
 * Wires the presenter for ConfirmationOfAuthorizationFragment from an app component and an
 * EmptyView. The constructor is private, so only builder().build() creates it.
 */
public final class DaggerConfirmationOfAuthorizationComponent
  implements ConfirmationOfAuthorizationComponent
{
  /**
   * Despite the field name, this holds an AuthorizationActivationInfo list from
   * EmptyListProvider.
   */
  private Provider<List<AuthorizationActivationInfo>> issueListProvider;
  /**
   * DoubleCheck wraps this, so the first get() creates the presenter and every later get() returns
   * that same object.
   */
  private Provider<ConfirmationOfAuthorizationPresenter> presenterProvider;
  /**
   * The name says app manager, but the type is IRepositoryManager, taken from
   * appComponent.repositoryManager().
   */
  private Provider<IRepositoryManager> appManagerProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  private Provider<ConfirmationOfAuthorizationModel> modelProvider;
  /**
   * Returns the EmptyView given to build(), the same object on each get().
   */
  private Provider<EmptyView> moduleProvider;
  /**
   * The name says image loader, but the type is AppManager; it is the fourth argument to the
   * presenter factory.
   */
  private Provider<AppManager> imageLoaderProvider;
  private Provider<Application> applicationProvider;
  
  /**
   * Reached only from Builder.build(), after both arguments have passed the null checks there.
   */
  private DaggerConfirmationOfAuthorizationComponent(AppComponent appComponent, EmptyView module)
  {
    initialize(appComponent, module);
  }
  
  /**
   * Every call returns a new builder with both inputs unset, so two builders never share state.
   */
  public static ConfirmationOfAuthorizationComponentBuilder builder()
  {
    return new Builder();
  }
  
  /**
   * Assignment order is required. Factories capture the field values at the moment they are
   * called, so appManagerProvider comes before the model factory, and all six inputs must be set
   * before the presenter factory. Reordering passes nulls.
   */
  private void initialize(AppComponent appComponent, EmptyView module)
  {
    this.appManagerProvider = new AppManagerProvider(appComponent);
    
    // DoubleCheck wraps the factory, so at most one model exists per component, created on the
    // first get().
    this.modelProvider = DoubleCheck.provider(ConfirmationOfAuthorizationModelFactory.create(this.appManagerProvider));
    
    // The view from the builder enters here. Everything else except the list is drawn from
    // appComponent.
    this.moduleProvider = InstanceFactory.create(module);
    
    // The error handler, AppManager and Application providers are not memoized, so each get() asks
    // appComponent again.
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    
    this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
    
    this.applicationProvider = new ApplicationProvider(appComponent);
    
    // Memoized, so one list instance per component reaches the presenter.
    this.issueListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    
    // The raw cast turns off generic checking for modelProvider only; the compiler still checks
    // the types of the other five providers.
    this.presenterProvider = DoubleCheck.provider(ConfirmationOfAuthorizationPresenterFactory.create((Provider) this.modelProvider, this.moduleProvider, this.errorHandlerProvider, this.imageLoaderProvider, this.applicationProvider, this.issueListProvider));
  }
  
  /**
   * Fragments go through BaseFragment_MembersInjector.injectMPresenter rather than the BaseActivity_MembersInjector.injectMPresenter used for activities. presenterProvider.get()
   * is called on each injection.
   */
  private ConfirmationOfAuthorizationFragment injectFragment(ConfirmationOfAuthorizationFragment instance)
  {
    // presenterProvider is memoized, so every fragment injected through this component receives
    // the same presenter.
    BaseFragment_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
    return instance;
  }
  
  @Override
  public void inject(ConfirmationOfAuthorizationFragment fragment)
  {
    // The return value of injectFragment is discarded, because the fragment is changed in place.
    injectFragment(fragment);
  }
  
  private static final class Builder
    implements ConfirmationOfAuthorizationComponent.ConfirmationOfAuthorizationComponentBuilder
  {
    /**
     * Both fields stay null until their setters run, and build() is what rejects a missing one.
     */
    private EmptyView module;
    private AppComponent appComponent;
    
    @Override
    public ConfirmationOfAuthorizationComponent.ConfirmationOfAuthorizationComponentBuilder module(EmptyView module)
    {
      // A null view fails here with NullPointerException, before build() is reached.
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
    
    @Override
    public ConfirmationOfAuthorizationComponent.ConfirmationOfAuthorizationComponentBuilder appComponent(AppComponent appComponent)
    {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
    
    /**
     * Both fields are checked with their expected class right before construction. Repeating a
     * setter before build() overwrites the earlier value.
     */
    @Override
    public ConfirmationOfAuthorizationComponent build()
    {
      // The view is checked first, so when both are missing the error names EmptyView; either
      // missing value throws IllegalStateException.
      Preconditions.checkBuilderRequirement(this.module, EmptyView.class);
      Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
      return new DaggerConfirmationOfAuthorizationComponent(this.appComponent, this.module);
    }
  }
  
  private static class ApplicationProvider
    implements Provider<Application>
  {
    private final AppComponent appComponent;
    
    ApplicationProvider(AppComponent appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public Application get()
    {
      // A null Application throws NullPointerException with the message below on each get(), so
      // null is never passed on to the presenter.
      Application application = this.appComponent.application();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }
  
  /**
   * Same pattern, calling appComponent.appManager() on every get().
   */
  private static class ImageLoaderProvider
    implements Provider<AppManager>
  {
    private final AppComponent appComponent;
    
    ImageLoaderProvider(AppComponent appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public AppManager get()
    {
      // appManager() is called again on every get(), and nothing is cached here.
      AppManager imageLoader = this.appComponent.appManager();
      Preconditions.checkNotNull(imageLoader, "Cannot return null from a non-@Nullable component method");
      return imageLoader;
    }
  }
  
  /**
   * Same pattern, calling appComponent.rxErrorHandler() on every get().
   */
  private static class ErrorHandlerProvider
    implements Provider<RxErrorHandler>
  {
    private final AppComponent appComponent;
    
    ErrorHandlerProvider(AppComponent appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public RxErrorHandler get()
    {
      // A null handler throws NullPointerException during this get().
      RxErrorHandler handler = this.appComponent.rxErrorHandler();
      Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }
  
  /**
   * Same pattern, calling appComponent.repositoryManager() on every get(). Only the model factory takes it.
   */
  private static class AppManagerProvider
    implements Provider<IRepositoryManager>
  {
    private final AppComponent appComponent;
    
    AppManagerProvider(AppComponent appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public IRepositoryManager get()
    {
      // A null repository manager throws here, on whichever get() first asks for it.
      IRepositoryManager appManager = this.appComponent.repositoryManager();
      Preconditions.checkNotNull(appManager, "Cannot return null from a non-@Nullable component method");
      return appManager;
    }
  }
}
