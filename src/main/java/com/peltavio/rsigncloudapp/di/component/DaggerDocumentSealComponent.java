/*
 * Builds a presenter for DocumentSealFragment once per component and sets it into the mPresenter
 * field of the fragment. Callers go through builder(), module(UssCodeView),
 * appComponent(AppComponent) and build(). build() verifies both inputs, and the private
 * constructor calls initialize a single time. initialize links the providers in dependency order:
 * the repository manager feeds a memoized model, and then the model, view, error handler,
 * AppManager, Application and USSCodeInfo list feed a memoized presenter. The nested provider
 * classes call back into the AppComponent on every get() and throw on a null result.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.DocumentSealInjector;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.DocumentSealFragment;
import com.peltavio.rsigncloudapp.mvp.model.DocumentSealModel;
import com.peltavio.rsigncloudapp.mvp.model.DocumentSealModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.DocumentSealPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.DocumentSealPresenterFactory;
import com.peltavio.rsigncloudapp.contract.UssCodeView;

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
 * Despite its name, this class implements DocumentSealInjector, and build() returns that type. It
 * wires the presenter for DocumentSealFragment from an app component and a UssCodeView.
 */
public final class DaggerDocumentSealComponent
  implements DocumentSealInjector
{
  /**
   * Despite the field name, this holds a USSCodeInfo list from EmptyListProvider.
   */
  private Provider<List<USSCodeInfo>> issueListProvider;
  /**
   * DoubleCheck memoizes this, so the presenter is built on the first get() and reused afterwards.
   */
  private Provider<DocumentSealPresenter> presenterProvider;
  /**
   * Despite the name, this holds an IRepositoryManager provider, sourced from
   * appComponent.repositoryManager().
   */
  private Provider<IRepositoryManager> appManagerProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  private Provider<DocumentSealModel> modelProvider;
  /**
   * Returns the UssCodeView passed to build(), unchanged, on every get().
   */
  private Provider<UssCodeView> moduleProvider;
  /**
   * Despite the name, this holds an AppManager provider.
   */
  private Provider<AppManager> imageLoaderProvider;
  private Provider<Application> applicationProvider;
  
  /**
   * Called only from Builder.build(), whose checks have already ruled out null arguments.
   */
  private DaggerDocumentSealComponent(AppComponent appComponent, UssCodeView module)
  {
    initialize(appComponent, module);
  }
  
  /**
   * The return type is the nested DocumentSealComponentBuilder interface, and each call makes an
   * independent builder.
   */
  public static DocumentSealComponentBuilder builder()
  {
    return new Builder();
  }
  
  /**
   * Factories capture field values at the call. So appManagerProvider must be set before the model
   * factory, and every input before the presenter factory, or the presenter receives nulls.
   */
  private void initialize(AppComponent appComponent, UssCodeView module)
  {
    this.appManagerProvider = new AppManagerProvider(appComponent);
    
    // At most one DocumentSealModel exists per component, made on the first get().
    this.modelProvider = DoubleCheck.provider(DocumentSealModelFactory.create(this.appManagerProvider));
    
    // The only input taken from the builder besides appComponent.
    this.moduleProvider = InstanceFactory.create(module);
    
    // Unlike the model, these three providers are not memoized, and they consult appComponent on
    // each get().
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    
    this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
    
    this.applicationProvider = new ApplicationProvider(appComponent);
    
    // One memoized list per component is handed to the presenter.
    this.issueListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    
    // Only the model argument is raw-cast, so the compiler still checks the other five provider
    // types.
    this.presenterProvider = DoubleCheck.provider(DocumentSealPresenterFactory.create((Provider) this.modelProvider, this.moduleProvider, this.errorHandlerProvider, this.imageLoaderProvider, this.applicationProvider, this.issueListProvider));
  }
  
  /**
   * Fragments use BaseFragment_MembersInjector.injectMPresenter, unlike the BaseActivity_MembersInjector.injectMPresenter used for activities. The presenter comes from
   * presenterProvider.get() per injection.
   */
  private DocumentSealFragment injectFragment(DocumentSealFragment instance)
  {
    // Repeated injections receive one shared presenter, because presenterProvider is memoized.
    BaseFragment_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
    return instance;
  }
  
  @Override
  public void inject(DocumentSealFragment fragment)
  {
    // The value returned by injectFragment is unused, since the fragment is modified in place.
    injectFragment(fragment);
  }
  
  private static final class Builder
    implements DocumentSealInjector.DocumentSealComponentBuilder
  {
    /**
     * Null until module() runs; build() rejects the gap.
     */
    private UssCodeView module;
    private AppComponent appComponent;
    
    @Override
    public DocumentSealInjector.DocumentSealComponentBuilder module(UssCodeView module)
    {
      // Rejects null at once with NullPointerException instead of waiting for build().
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
    
    @Override
    public DocumentSealInjector.DocumentSealComponentBuilder appComponent(AppComponent appComponent)
    {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
    
    /**
     * Both fields are checked with their expected class before the private constructor runs. A
     * setter called twice keeps its last argument.
     */
    @Override
    public DocumentSealInjector build()
    {
      // A missing view is reported before a missing app component, and either one throws
      // IllegalStateException naming its class.
      Preconditions.checkBuilderRequirement(this.module, UssCodeView.class);
      Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
      return new DaggerDocumentSealComponent(this.appComponent, this.module);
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
      // A null Application throws NullPointerException with the message below during that get().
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
      // No caching: appManager() runs on each get().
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
      // A null handler fails this get() with NullPointerException.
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
      // A null repository manager fails this get() with NullPointerException.
      IRepositoryManager appManager = this.appComponent.repositoryManager();
      Preconditions.checkNotNull(appManager, "Cannot return null from a non-@Nullable component method");
      return appManager;
    }
  }
}
