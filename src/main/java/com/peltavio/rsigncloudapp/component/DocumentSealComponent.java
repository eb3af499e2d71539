package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.provider.USSCodeListProvider;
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

/**
 * Despite its name, this class implements DocumentSealInjector, and build() returns that type. It
 * wires the presenter for DocumentSealFragment from an app component and a UssCodeView.
 */
public final class DocumentSealComponent
  implements DocumentSealInjector
{
  /**
   * Despite the field name, this holds a USSCodeInfo list from USSCodeListProvider.
   */
  private Provider<List<USSCodeInfo>> issueListProvider;
  private Provider<DocumentSealPresenter> presenterProvider;
  private Provider<com.jess.arms.d.k> appManagerProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  private Provider<DocumentSealModel> modelProvider;
  private Provider<UssCodeView> moduleProvider;
  private Provider<com.jess.arms.d.f_2> imageLoaderProvider;
  private Provider<Application> applicationProvider;
  
  private DocumentSealComponent(com.jess.arms.b.a.a_2 appComponent, UssCodeView module)
  {
    initialize(appComponent, module);
  }
  
  public static DocumentSealComponentBuilder builder()
  {
    return new Builder();
  }
  
  /**
   * Factories capture field values at the call. So appManagerProvider must be set before the model
   * factory, and every input before the presenter factory, or the presenter receives nulls.
   */
  private void initialize(com.jess.arms.b.a.a_2 appComponent, UssCodeView module)
  {
    this.appManagerProvider = new AppManagerProvider(appComponent);
    
    this.modelProvider = DoubleCheck.provider(DocumentSealModelFactory.create(this.appManagerProvider));
    
    // The only input taken from the builder besides appComponent.
    this.moduleProvider = InstanceFactory.create(module);
    
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    
    this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
    
    this.applicationProvider = new ApplicationProvider(appComponent);
    
    this.issueListProvider = DoubleCheck.provider(USSCodeListProvider.getInstance());
    
    this.presenterProvider = DoubleCheck.provider(DocumentSealPresenterFactory.create(this.modelProvider, this.moduleProvider, this.errorHandlerProvider, this.imageLoaderProvider, this.applicationProvider, this.issueListProvider));
  }
  
  /**
   * Fragments use f_2.a, unlike the c_2.a used for activities. The presenter comes from
   * presenterProvider.get() per injection.
   */
  private DocumentSealFragment injectFragment(DocumentSealFragment instance)
  {
    com.jess.arms.a.f_2.a(instance, this.presenterProvider.get());
    return instance;
  }
  
  @Override
  public void inject(DocumentSealFragment fragment)
  {
    injectFragment(fragment);
  }
  
  private static final class Builder
    implements DocumentSealInjector.DocumentSealComponentBuilder
  {
    private UssCodeView module;
    private com.jess.arms.b.a.a_2 appComponent;
    
    @Override
    public DocumentSealInjector.DocumentSealComponentBuilder module(UssCodeView module)
    {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
    
    @Override
    public DocumentSealInjector.DocumentSealComponentBuilder appComponent(com.jess.arms.b.a.a_2 appComponent)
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
      Preconditions.checkBuilderRequirement(this.module, UssCodeView.class);
      Preconditions.checkBuilderRequirement(this.appComponent, com.jess.arms.b.a.a_2.class);
      return new DocumentSealComponent(this.appComponent, this.module);
    }
  }
  
  private static class ApplicationProvider
    implements Provider<Application>
  {
    private final com.jess.arms.b.a.a_2 appComponent;
    
    ApplicationProvider(com.jess.arms.b.a.a_2 appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public Application get()
    {
      Application application = this.appComponent.a();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }
  
  /**
   * Same pattern, calling appComponent.e() on every get().
   */
  private static class ImageLoaderProvider
    implements Provider<com.jess.arms.d.f_2>
  {
    private final com.jess.arms.b.a.a_2 appComponent;
    
    ImageLoaderProvider(com.jess.arms.b.a.a_2 appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public com.jess.arms.d.f_2 get()
    {
      com.jess.arms.d.f_2 imageLoader = this.appComponent.e();
      Preconditions.checkNotNull(imageLoader, "Cannot return null from a non-@Nullable component method");
      return imageLoader;
    }
  }
  
  /**
   * Same pattern, calling appComponent.b() on every get().
   */
  private static class ErrorHandlerProvider
    implements Provider<RxErrorHandler>
  {
    private final com.jess.arms.b.a.a_2 appComponent;
    
    ErrorHandlerProvider(com.jess.arms.b.a.a_2 appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public RxErrorHandler get()
    {
      RxErrorHandler handler = this.appComponent.b();
      Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }
  
  /**
   * Same pattern, calling appComponent.g() on every get(). Only the model factory takes it.
   */
  private static class AppManagerProvider
    implements Provider<com.jess.arms.d.k>
  {
    private final com.jess.arms.b.a.a_2 appComponent;
    
    AppManagerProvider(com.jess.arms.b.a.a_2 appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public com.jess.arms.d.k get()
    {
      com.jess.arms.d.k appManager = this.appComponent.g();
      Preconditions.checkNotNull(appManager, "Cannot return null from a non-@Nullable component method");
      return appManager;
    }
  }
}
