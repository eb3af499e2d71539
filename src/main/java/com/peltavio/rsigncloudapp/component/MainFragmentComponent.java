/*
 * Wires the objects MainFragment needs and hands it a MainPresenter. The Builder gathers an
 * ApplyView and an AppComponent, build() refuses to continue unless both were given, and the
 * private constructor runs initialize() to connect the providers. Lookups into AppComponent happen
 * lazily inside small nested providers. The model, the ApplyInfo list and the presenter are
 * wrapped in DoubleCheck, so each is made once per component, on first request. Nothing is created
 * until inject() asks presenterProvider for the presenter, which pulls every other provider in
 * turn.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.provider.ApplyListProvider;
import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.mvp.model.MainModel;
import com.peltavio.rsigncloudapp.mvp.model.MainModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.MainPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.MainPresenterFactory;
import com.peltavio.rsigncloudapp.contract.ApplyView;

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

public final class MainFragmentComponent implements MainComponent {
    /**
     * These fields are set only in initialize() and stay unchanged afterwards; each one builds or
     * fetches its value only when get() is called.
     */
    private Provider<IRepositoryManager> appManagerProvider;
    private Provider<MainModel> mainModelProvider;
    private Provider<ApplyView> mainModuleInstance;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> extrasProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<ApplyInfo>> infoListProvider;
    private Provider<MainPresenter> presenterProvider;

    private MainFragmentComponent(AppComponent appComponent, ApplyView view) {
        initialize(appComponent, view);
    }

    public static MainComponent.MainComponentBuilder builder() {
        return new Builder();
    }

    /**
     * Order matters here: every factory receives the provider fields as they stand at that moment,
     * so appManagerProvider has to exist before the model factory and all six inputs before the
     * presenter factory, or null would be passed in.
     */
    private void initialize(AppComponent appComponent, ApplyView view) {
        this.appManagerProvider = new AppManagerProvider(appComponent);
        // The model is created at most once for this component, using the repository manager
        // fetched on that first get().
        this.mainModelProvider = DoubleCheck.provider(MainModelFactory.create(appManagerProvider));
        this.mainModuleInstance = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.extrasProvider = new ExtrasProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // Unlike the sibling components, which use EmptyListProvider, this list comes from
        // ApplyListProvider; DoubleCheck keeps the first list it returns for the component's life.
        this.infoListProvider = DoubleCheck.provider(ApplyListProvider.getInstance());
        // The raw Provider cast drops the model provider's generic type, so the compiler does not
        // compare it with the factory's parameter type.
        this.presenterProvider = DoubleCheck.provider(MainPresenterFactory.create((Provider) mainModelProvider, mainModuleInstance, rxErrorHandlerProvider, extrasProvider, applicationProvider, infoListProvider));
    }

    /**
     * Because presenterProvider caches, injecting two fragments with one component gives both the
     * same presenter; building a new component yields a new presenter.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(MainFragment mainFragment) {
        injectMainFragment(mainFragment);
    }

    /**
     * view() and setModule() both store the view and throw NullPointerException at once on null;
     * calling a setter again replaces the earlier value.
     */
    private static final class Builder implements MainComponent.MainComponentBuilder {
        private ApplyView view;
        private AppComponent appComponent;

        @Override
        public MainComponent.MainComponentBuilder setModule(ApplyView view) {
            view(view);
            return this;
        }

        @Override
        public MainComponent.MainComponentBuilder setAppComponent(AppComponent appComponent) {
            appComponent(appComponent);
            return this;
        }

        @Override
        public MainComponent build() {
            // A setter never called leaves its field null, and checkBuilderRequirement then throws
            // IllegalStateException naming the missing type.
            Preconditions.checkBuilderRequirement(view, ApplyView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new MainFragmentComponent(appComponent, view);
        }

        public Builder view(ApplyView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * appComponent.repositoryManager() is read on every get(), and the result is not stored in this class.
     */
    private static class AppManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // A null from repositoryManager() throws NullPointerException with this message
            // instead of reaching the model factory.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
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

    private static class ExtrasProvider implements Provider<AppManager> {
        private final AppComponent appComponent;

        ExtrasProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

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
}
