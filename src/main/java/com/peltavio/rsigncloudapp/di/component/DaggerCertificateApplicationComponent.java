/*
 * Supplies CertificateApplicationActivity with its presenter. The builder takes an
 * AuthorizationView and an AppComponent, rejecting nulls on entry and missing values at build().
 * initialize stores each input provider in a field and then combines them: the repository-manager
 * provider feeds the model factory, and six providers feed the presenter factory. The three
 * AppComponent providers look their value up on each get(). The model, issue list and presenter
 * are wrapped in DoubleCheck, so each is built at most once per component. inject delegates to
 * injectActivity, which sets the activity's presenter.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.CertificateApplicationComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.activity.CertificateApplicationActivity;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.mvp.model.CerificationApplicationModel;
import com.peltavio.rsigncloudapp.mvp.model.CerificationApplicationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.CerificationApplicationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.CerificationApplicationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.AuthorizationView;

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
 * Wires the presenter for CertificateApplicationActivity from an app component and an
 * AuthorizationView. The constructor is private, so instances come only from builder().build().
 */
public final class DaggerCertificateApplicationComponent
  implements CertificateApplicationComponent
{
  /**
   * Memoised. The presenter receives whatever instance the first get() returned.
   */
  private Provider<List<IssueInfo>> issueListProvider;
  /**
   * Wrapped in DoubleCheck, so every injection through this component receives the same presenter.
   */
  private Provider<CerificationApplicationPresenter> presenterProvider;
  /**
   * Despite the name, this supplies the IRepositoryManager that the model factory needs.
   */
  private Provider<IRepositoryManager> appManagerProvider;
  private Provider<CerificationApplicationModel> modelProvider;
  /**
   * Wraps the view passed to the builder. Its get() always returns that same object.
   */
  private Provider<AuthorizationView> moduleProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  /**
   * Despite the name, this supplies the AppManager read from appComponent.
   */
  private Provider<AppManager> imageLoaderProvider;
  private Provider<Application> applicationProvider;
  
  private DaggerCertificateApplicationComponent(AppComponent appComponent, AuthorizationView module)
  {
    initialize(appComponent, module);
  }
  
  public static CertificateApplicationComponent.Builder builder()
  {
    return new Builder();
  }
  
  /**
   * Order matters here. Each factory gets the field values as they stand when it is called, so
   * appManagerProvider must be set before the model factory, and all six inputs before the
   * presenter factory. Moving the presenter line up would hand it nulls.
   */
  private void initialize(AppComponent appComponent, AuthorizationView module)
  {
    this.appManagerProvider = new AppManagerProvider(appComponent);
    // The model is built only when the presenter is first requested, and once only.
    this.modelProvider = DoubleCheck.provider(CerificationApplicationModelFactory.create(this.appManagerProvider));
    
    // The view given to the builder enters here. Every other input except the issue list is read
    // from appComponent.
    this.moduleProvider = InstanceFactory.create(module);
    
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    
    this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
    
    this.applicationProvider = new ApplicationProvider(appComponent);
    
    // The issue list comes from EmptyListProvider.getInstance() and depends on neither
    // appComponent nor the view.
    this.issueListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    
    // The raw Provider cast, allowed by the unchecked suppression, passes the model provider where
    // the factory expects its own parameter type. Arguments are positional: model, view, error
    // handler, app manager, application, list.
    this.presenterProvider = DoubleCheck.provider(CerificationApplicationPresenterFactory.create((Provider) this.modelProvider, this.moduleProvider, this.errorHandlerProvider, this.imageLoaderProvider, this.applicationProvider, this.issueListProvider));
  }
  
  /**
   * Calls presenterProvider.get() on each injection and passes the result, with the activity, to
   * BaseActivity_MembersInjector.injectMPresenter. inject ignores the returned instance.
   */
  private CertificateApplicationActivity injectActivity(CertificateApplicationActivity instance)
  {
    // Because presenterProvider caches, the first call builds the model and the presenter, and
    // later activities injected by this component share them.
    BaseActivity_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
    return instance;
  }
  
  @Override
  public void inject(CertificateApplicationActivity activity)
  {
    injectActivity(activity);
  }
  
  private static final class Builder
    implements CertificateApplicationComponent.Builder
  {
    private AuthorizationView module;
    private AppComponent appComponent;
    
    @Override
    public CertificateApplicationComponent.Builder module(AuthorizationView module)
    {
      // A null view fails here with a NullPointerException rather than later inside build().
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
    
    @Override
    public CertificateApplicationComponent.Builder appComponent(AppComponent appComponent)
    {
      // A null component fails here in the same way.
      Preconditions.checkNotNull(appComponent);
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
      Preconditions.checkBuilderRequirement(this.module, AuthorizationView.class);
      Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
      return new DaggerCertificateApplicationComponent(this.appComponent, this.module);
    }
  }
  
  /**
   * Reads appComponent.application() afresh on every get(). A null value throws a
   * NullPointerException carrying the message instead of flowing into the presenter.
   */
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
      // Fetched at call time, not at construction, so the provider holds only the component
      // reference.
      Application application = this.appComponent.application();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }
  
  /**
   * Same pattern as ApplicationProvider, calling appComponent.appManager() anew on each get().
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
      // Looked up on each call. The presenter factory decides how often that happens.
      AppManager imageLoader = this.appComponent.appManager();
      Preconditions.checkNotNull(imageLoader, "Cannot return null from a non-@Nullable component method");
      return imageLoader;
    }
  }
  
  /**
   * Same pattern, calling appComponent.rxErrorHandler() anew on each get().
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
      // A null handler throws at this point with the message below.
      RxErrorHandler handler = this.appComponent.rxErrorHandler();
      Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }
  
  /**
   * Same pattern, calling appComponent.repositoryManager() anew on each get(). The model factory depends on it.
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
      // Read lazily. The memoised model means this runs at most once per component through that
      // path.
      IRepositoryManager appManager = this.appComponent.repositoryManager();
      Preconditions.checkNotNull(appManager, "Cannot return null from a non-@Nullable component method");
      return appManager;
    }
  }
}
