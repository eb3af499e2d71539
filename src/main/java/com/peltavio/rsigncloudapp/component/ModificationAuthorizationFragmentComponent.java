/*
 * Assembles a ModificationAuthorizationPresenter and injects it into
 * ModificationAuthorizationFragment. A caller sets a ModificationDetailsView and an AppComponent
 * on the Builder, then build() validates both and constructs the component. Its initialize() links
 * providers for the model, the view, the error handler, AppManager, Application and an info list.
 * The model, list and presenter are each wrapped in DoubleCheck, so one instance of each is made
 * per component and only when first requested. The only call that triggers that chain is inject().
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.ModificationAuthorizationFragment;
import com.peltavio.rsigncloudapp.mvp.model.ModificationAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.ModificationAuthorizationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ModificationAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ModificationAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsView;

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

public final class ModificationAuthorizationFragmentComponent implements ModificationAuthorizationComponent {
    /**
     * Every field is written once during initialize() and read only afterwards, through get().
     */
    private Provider<IRepositoryManager> appManagerProvider;
    private Provider<ModificationAuthorizationModel> modelProvider;
    private Provider<ModificationDetailsView> moduleInstance;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> extrasProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<ModificationAuthorizationInfo>> infoListProvider;
    private Provider<ModificationAuthorizationPresenter> presenterProvider;

    private ModificationAuthorizationFragmentComponent(AppComponent appComponent, ModificationDetailsView view) {
        initialize(appComponent, view);
    }

    public static ModificationAuthorizationComponent.ModificationAuthorizationComponentBuilder builder() {
        return new Builder();
    }

    private void initialize(AppComponent appComponent, ModificationDetailsView view) {
        // appComponent is held, not read. The app manager comes from appComponent.repositoryManager() only when
        // get() is called.
        this.appManagerProvider = new AppManagerProvider(appComponent);
        // This line reads appManagerProvider, so it must stay below the line that assigns it;
        // likewise the presenter factory must come after all of its inputs, or it would receive
        // null providers.
        this.modelProvider = DoubleCheck.provider(ModificationAuthorizationModelFactory.create(appManagerProvider));
        // The view is held as a constant provider; the Builder already rejected null.
        this.moduleInstance = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.extrasProvider = new ExtrasProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // EmptyListProvider is the source for the ModificationAuthorizationInfo list, and the
        // DoubleCheck wrapper means the list is obtained once per component.
        this.infoListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // The raw cast on modelProvider removes its generic type, so this call compiles without
        // the compiler matching it to the factory's parameter.
        this.presenterProvider = DoubleCheck.provider(ModificationAuthorizationPresenterFactory.create(
                (Provider) modelProvider, moduleInstance, rxErrorHandlerProvider
                , extrasProvider, applicationProvider, infoListProvider));
    }

    /**
     * Each fragment injected through this component receives the same cached presenter, so two
     * inject() calls yield one shared instance.
     */
    private ModificationAuthorizationFragment injectFragment(ModificationAuthorizationFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
        return instance;
    }

    /**
     * Returns nothing; the presenter is set on the fragment as a side effect of injectFragment().
     */
    @Override
    public void inject(ModificationAuthorizationFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Setters reject null immediately with NullPointerException, and build() then rejects any
     * setter that was skipped; the last value set wins.
     */
    private static final class Builder implements ModificationAuthorizationComponent.ModificationAuthorizationComponentBuilder {
        private ModificationDetailsView view;
        private AppComponent appComponent;

        @Override
        public ModificationAuthorizationComponent.ModificationAuthorizationComponentBuilder setModule(ModificationDetailsView view) {
            view(view);
            return this;
        }

        @Override
        public ModificationAuthorizationComponent.ModificationAuthorizationComponentBuilder setAppComponent(AppComponent appComponent) {
            appComponent(appComponent);
            return this;
        }

        @Override
        public ModificationAuthorizationComponent build() {
            // Checks run in this order, so with both values missing the error names
            // ModificationDetailsView first.
            Preconditions.checkBuilderRequirement(view, ModificationDetailsView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ModificationAuthorizationFragmentComponent(appComponent, view);
        }

        public Builder view(ModificationDetailsView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Each get() calls appComponent.repositoryManager() again and keeps nothing between calls.
     */
    private static class AppManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // If repositoryManager() returns null, NullPointerException with this message is
            // thrown rather than a null manager being used.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Like the other nested providers, this reads appComponent.rxErrorHandler() when asked, not at
     * construction.
     */
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            // Null from rxErrorHandler() is turned into NullPointerException here rather than
            // handed to the presenter factory.
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies AppManager from appComponent.appManager() on every get(), so the value is never
     * stored here.
     */
    private static class ExtrasProvider implements Provider<AppManager> {
        private final AppComponent appComponent;

        ExtrasProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            // Null from appManager() throws NullPointerException with the message shown.
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * appComponent.application() supplies the Application on each get().
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            // A null Application throws NullPointerException here.
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
