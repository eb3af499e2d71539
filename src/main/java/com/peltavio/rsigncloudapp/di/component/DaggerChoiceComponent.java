/*
 * Supplies ChoiceActivity with a ChoicePresenter. Builder.module and Builder.appComponent take the
 * view and the app component, and build() confirms both are present. initialize stores one
 * provider per presenter input in fields, then feeds the repository-manager provider to the model
 * factory and all six to the presenter factory. AppComponent values are read only when a
 * provider's get() runs. DoubleCheck keeps the model, the KeySNInfo list and the presenter to one
 * instance each per component. inject forwards to injectActivity, which sets the presenter through
 * BaseActivity_MembersInjector.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.ChoiceComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.mvp.model.ChoiceModel;
import com.peltavio.rsigncloudapp.mvp.model.ChoiceModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ChoicePresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ChoicePresenterFactory;
import com.peltavio.rsigncloudapp.contract.CertificateManageView;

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
 * Wires the presenter for ChoiceActivity from an app component and a CertificateManageView. The
 * constructor is private, so instances come only from builder().build().
 */
public final class DaggerChoiceComponent
  implements ChoiceComponent
{
  /**
   * Despite the field name, this holds a KeySNInfo list supplied by EmptyListProvider.
   */
  private Provider<List<KeySNInfo>> issueListProvider;
  /**
   * Memoised, so every ChoiceActivity injected through one component instance gets the same
   * presenter.
   */
  private Provider<ChoicePresenter> presenterProvider;
  /**
   * Despite the name, this supplies an IRepositoryManager, the model factory's only input.
   */
  private Provider<IRepositoryManager> appManagerProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  private Provider<ChoiceModel> modelProvider;
  /**
   * Always returns the CertificateManageView given to the builder.
   */
  private Provider<CertificateManageView> moduleProvider;
  /**
   * Despite the name, this supplies the AppManager from appComponent.
   */
  private Provider<AppManager> imageLoaderProvider;
  private Provider<Application> applicationProvider;
  
  /**
   * Private, and called only by Builder.build() after both arguments have been validated.
   */
  private DaggerChoiceComponent(AppComponent appComponent, CertificateManageView module)
  {
    initialize(appComponent, module);
  }
  
  public static ChoiceComponent.Builder builder()
  {
    return new Builder();
  }
  
  /**
   * Each factory receives the field values as they stand at the call. So appManagerProvider must
   * precede the model factory, and all six inputs must be set before the presenter factory runs;
   * otherwise it gets nulls.
   */
  private void initialize(AppComponent appComponent, CertificateManageView module)
  {
    this.appManagerProvider = new AppManagerProvider(appComponent);
    
    // DoubleCheck delays model creation until the presenter is first built, then keeps that model.
    this.modelProvider = DoubleCheck.provider(ChoiceModelFactory.create(this.appManagerProvider));
    
    // The only input taken from the builder besides appComponent itself.
    this.moduleProvider = InstanceFactory.create(module);
    
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    
    this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
    
    this.applicationProvider = new ApplicationProvider(appComponent);
    
    // Memoised. The presenter factory receives this provider, and its first value is reused
    // afterwards.
    this.issueListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
    
    // The raw cast on the model provider is covered by the unchecked suppression. Arguments go by
    // position: model, view, error handler, app manager, application, list.
    this.presenterProvider = DoubleCheck.provider(ChoicePresenterFactory.create((Provider) this.modelProvider, this.moduleProvider, this.errorHandlerProvider, this.imageLoaderProvider, this.applicationProvider, this.issueListProvider));
  }
  
  /**
   * Fetches the presenter through presenterProvider.get() on every injection and hands it, with
   * the activity, to BaseActivity_MembersInjector.injectMPresenter.
   */
  private ChoiceActivity injectActivity(ChoiceActivity instance)
  {
    // The first get() triggers creation of the model and the presenter. Later injections reuse the
    // cached presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
    return instance;
  }
  
  @Override
  public void inject(ChoiceActivity activity)
  {
    injectActivity(activity);
  }
  
  private static final class Builder
    implements ChoiceComponent.Builder
  {
    private CertificateManageView module;
    private AppComponent appComponent;
    
    @Override
    public ChoiceComponent.Builder module(CertificateManageView module)
    {
      // Rejects a null view immediately with a NullPointerException.
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
    
    @Override
    public ChoiceComponent.Builder appComponent(AppComponent appComponent)
    {
      // Rejects a null component immediately in the same way.
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
    
    /**
     * Both fields are checked with their expected class here. A setter called twice before build()
     * keeps its last argument.
     */
    @Override
    public ChoiceComponent build()
    {
      // Throws IllegalStateException naming the type if its setter was never called.
      Preconditions.checkBuilderRequirement(this.module, CertificateManageView.class);
      Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
      return new DaggerChoiceComponent(this.appComponent, this.module);
    }
  }
  
  /**
   * Calls appComponent.application() on each get(), turning a null result into a
   * NullPointerException with the message.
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
      // Looked up at call time. A null value is rejected on the next line.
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
      // Fetched on every call, with no caching in this provider.
      RxErrorHandler handler = this.appComponent.rxErrorHandler();
      Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }
  
  /**
   * Same pattern, calling appComponent.repositoryManager() on every get(). The model factory is the one that
   * depends on it.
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
      // Reached through the memoised model, so in practice it is read once per component.
      IRepositoryManager appManager = this.appComponent.repositoryManager();
      Preconditions.checkNotNull(appManager, "Cannot return null from a non-@Nullable component method");
      return appManager;
    }
  }
}
