/*
 * Builds the object graph for the service information screen. The builder collects a view and the
 * app component, the constructor turns them into a chain of providers, and inject puts the
 * resulting presenter into the fragment. Nothing is built until the first inject call asks the
 * presenter provider, which then pulls the model, the view, the app-level services and the set
 * meal list through their providers. One component instance owns one model, one list and one
 * presenter, and a new component from a new builder makes new ones. build must follow both
 * viewModule and appComponent.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.ServiceInformationComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.provider.SetMealListProvider2;
import com.peltavio.rsigncloudapp.fragment.ServiceInformationFragment;
import com.peltavio.rsigncloudapp.mvp.model.ServiceInformationModel;
import com.peltavio.rsigncloudapp.mvp.model.ServiceInformationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ServiceInformationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ServiceInformationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.SetMealView;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires the service information presenter and injects it into its fragment.
 */
public final class ServiceInformationComponentImpl implements ServiceInformationComponent {
    /**
     * The app-level providers read the app component on each get(), while the model, list and
     * presenter providers are DoubleCheck-wrapped and cache their first result. All are set once
     * in initialize and never replaced.
     */
    private Provider<IRepositoryManager> repositoryManagerProvider;
    private Provider<ServiceInformationModel> serviceInformationModelProvider;
    private Provider<SetMealView> viewProvider;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> appManagerProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<SetMealInfo>> listProvider;
    private Provider<ServiceInformationPresenter> serviceInformationPresenterProvider;

    /**
     * Private, so the only way in is builder().build(), which has already checked that both
     * arguments are non-null.
     */
    private ServiceInformationComponentImpl(AppComponent appComponent, SetMealView view) {
        initialize(appComponent, view);
    }

    /**
     * Each call returns a fresh builder with no view or app component set.
     */
    public static ServiceInformationComponent.Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, SetMealView view) {
        // Reads the repository manager from the app component on every get(); the model factory
        // receives this provider rather than the manager itself.
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        // Wrapped in DoubleCheck, so there is one model per component instance. It must come after
        // the repository provider it reads from.
        this.serviceInformationModelProvider = DoubleCheck.provider(ServiceInformationModelFactory.create(repositoryManagerProvider));
        // The builder has already null-checked the view, so this wrapper always holds a non-null
        // instance.
        this.viewProvider = InstanceFactory.create(view);
        // The order of these three among themselves does not matter; only the presenter factory
        // below needs them to exist.
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.appManagerProvider = new AppManagerProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // The list is also created once per component, and the presenter gets that same instance.
        this.listProvider = DoubleCheck.provider(SetMealListProvider2.getInstance());
        // The presenter is built last because its factory takes every provider above. DoubleCheck
        // keeps one presenter per component instance, so repeated inject calls share it. The raw
        // Provider cast drops the model's generic type to fit the factory parameter, which is why
        // this method suppresses unchecked warnings.
        this.serviceInformationPresenterProvider = DoubleCheck.provider(ServiceInformationPresenterFactory.create((Provider) serviceInformationModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, listProvider));
    }

    /**
     * Returns the same fragment it was given, after its presenter field is set.
     */
    private ServiceInformationFragment injectServiceInformationFragment(ServiceInformationFragment fragment) {
        // The first call creates the presenter and its dependencies. Later calls on this component
        // return the same presenter.
        BaseFragment_MembersInjector.injectMPresenter(fragment, serviceInformationPresenterProvider.get());
        return fragment;
    }

    /**
     * The presenter is written through BaseFragment_MembersInjector, so the target is the base
     * fragment's presenter field. Calling inject on a second fragment gives it the same presenter
     * instance.
     */
    @Override
    public void inject(ServiceInformationFragment fragment) {
        injectServiceInformationFragment(fragment);
    }

    /**
     * These providers ask the app component on every get() and keep nothing. A null result throws
     * NullPointerException with the given message, first seen when the presenter is built.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Does the same uncached lookup as ApplicationProvider, and the presenter factory is its only
     * reader in this component.
     */
    private static class AppManagerProvider implements Provider<AppManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Read by the model factory, not the presenter; because the model is DoubleCheck-wrapped, this
     * lookup runs once per component.
     */
    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Collects the two required inputs, and each setter returns the builder so calls chain. build
     * may be called more than once, and each call makes a new component with its own presenter.
     */
    private static final class Builder implements ServiceInformationComponent.Builder {
        private SetMealView view;
        private AppComponent appComponent;

        @Override
        public Builder viewModule(SetMealView view) {
            // Rejects null at once, so a missing view fails here rather than at injection. A
            // second call replaces the earlier view.
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * Rejects null at once, and a second call replaces the earlier app component.
         */
        @Override
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public ServiceInformationComponent build() {
            // Throws IllegalStateException naming the type if viewModule or appComponent was never
            // called.
            Preconditions.checkBuilderRequirement(view, SetMealView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ServiceInformationComponentImpl(appComponent, view);
        }
    }
}
