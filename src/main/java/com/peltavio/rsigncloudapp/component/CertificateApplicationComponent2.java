package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.activity.CertificateApplicationActivity;
import com.peltavio.rsigncloudapp.provider.IssueListProvider;
import com.peltavio.rsigncloudapp.mvp.model.CerificationApplicationModel;
import com.peltavio.rsigncloudapp.mvp.model.CerificationApplicationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.CerificationApplicationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.CerificationApplicationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.AuthorizationView;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires the presenter for CertificateApplicationActivity from an app component and an
 * AuthorizationView. The constructor is private, so instances come only from builder().build().
 */
public final class CertificateApplicationComponent2
  implements CertificateApplicationComponent
{
  private d.a.a_2<List<IssueInfo>> issueListProvider;
  private d.a.a_2<CerificationApplicationPresenter> presenterProvider;
  private d.a.a_2<com.jess.arms.d.k> appManagerProvider;
  private d.a.a_2<CerificationApplicationModel> modelProvider;
  private d.a.a_2<AuthorizationView> moduleProvider;
  private d.a.a_2<RxErrorHandler> errorHandlerProvider;
  private d.a.a_2<com.jess.arms.d.f_2> imageLoaderProvider;
  private d.a.a_2<Application> applicationProvider;
  
  private CertificateApplicationComponent2(com.jess.arms.b.a.a_2 appComponent, AuthorizationView module)
  {
    initialize(appComponent, module);
  }
  
  public static CertificateApplicationComponentBuilder builder()
  {
    return new Builder();
  }
  
  /**
   * Order matters here. Each factory gets the field values as they stand when it is called, so
   * appManagerProvider must be set before the model factory, and all six inputs before the
   * presenter factory. Moving the presenter line up would hand it nulls.
   */
  private void initialize(com.jess.arms.b.a.a_2 appComponent, AuthorizationView module)
  {
    this.appManagerProvider = new AppManagerProvider(appComponent);
    this.modelProvider = c.b.a_2.b(CerificationApplicationModelFactory.create(this.appManagerProvider));
    
    // The view given to the builder enters here. Every other input except the issue list is read
    // from appComponent.
    this.moduleProvider = c.b.c_2.a(module);
    
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    
    this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
    
    this.applicationProvider = new ApplicationProvider(appComponent);
    
    // The issue list comes from IssueListProvider.getInstance() and depends on neither
    // appComponent nor the view.
    this.issueListProvider = c.b.a_2.b(IssueListProvider.getInstance());
    
    this.presenterProvider = c.b.a_2.b(CerificationApplicationPresenterFactory.create(this.modelProvider, this.moduleProvider, this.errorHandlerProvider, this.imageLoaderProvider, this.applicationProvider, this.issueListProvider));
  }
  
  /**
   * Calls presenterProvider.get() on each injection and passes the result, with the activity, to
   * c_2.a. inject ignores the returned instance.
   */
  private CertificateApplicationActivity injectActivity(CertificateApplicationActivity instance)
  {
    com.jess.arms.a.c_2.a(instance, this.presenterProvider.get());
    return instance;
  }
  
  @Override
  public void inject(CertificateApplicationActivity activity)
  {
    injectActivity(activity);
  }
  
  private static final class Builder
    implements CertificateApplicationComponent.CertificateApplicationComponentBuilder
  {
    private AuthorizationView module;
    private com.jess.arms.b.a.a_2 appComponent;
    
    @Override
    public CertificateApplicationComponent.CertificateApplicationComponentBuilder module(AuthorizationView module)
    {
      c.b.d_2.a(module);
      this.module = module;
      return this;
    }
    
    @Override
    public CertificateApplicationComponent.CertificateApplicationComponentBuilder appComponent(com.jess.arms.b.a.a_2 appComponent)
    {
      c.b.d_2.a(appComponent);
      this.appComponent = appComponent;
      return this;
    }
    
    /**
     * Both fields are checked together with their expected class just before construction. Calling
     * a setter again before build() replaces the earlier value.
     */
    @Override
    public CertificateApplicationComponent build()
    {
      c.b.d_2.a(this.module, AuthorizationView.class);
      c.b.d_2.a(this.appComponent, com.jess.arms.b.a.a_2.class);
      return new CertificateApplicationComponent2(this.appComponent, this.module);
    }
  }
  
  private static class ApplicationProvider
    implements d.a.a_2<Application>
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
      c.b.d_2.a(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }
  
  /**
   * Same pattern as ApplicationProvider, calling appComponent.e() anew on each get().
   */
  private static class ImageLoaderProvider
    implements d.a.a_2<com.jess.arms.d.f_2>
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
      c.b.d_2.a(imageLoader, "Cannot return null from a non-@Nullable component method");
      return imageLoader;
    }
  }
  
  /**
   * Same pattern, calling appComponent.b() anew on each get().
   */
  private static class ErrorHandlerProvider
    implements d.a.a_2<RxErrorHandler>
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
      c.b.d_2.a(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }
  
  /**
   * Same pattern, calling appComponent.g() anew on each get(). The model factory depends on it.
   */
  private static class AppManagerProvider
    implements d.a.a_2<com.jess.arms.d.k>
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
      c.b.d_2.a(appManager, "Cannot return null from a non-@Nullable component method");
      return appManager;
    }
  }
}
