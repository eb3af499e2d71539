/*
 * Assembles the welcome screen's presenter and installs it in a WelcomeActivity. builder() returns
 * a Builder that takes an AuthBaseView and the shared AppComponent; build() then runs initialize,
 * which links the repository manager to the model and the model, view, error handler, app manager,
 * application and token list to the presenter. inject reads the presenter from that chain and sets
 * it on the activity.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.activity.WelcomeActivity;
import com.peltavio.rsigncloudapp.provider.AppTokenListProvider;
import com.peltavio.rsigncloudapp.mvp.model.WelcomeModel;
import com.peltavio.rsigncloudapp.mvp.model.WelcomeModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.WelcomePresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.WelcomePresenterFactory;
import com.peltavio.rsigncloudapp.contract.AuthBaseView;
import com.jess.arms.base.BaseActivity_MembersInjector;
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
 * Wires the welcome presenter and injects it into its activity.
 */
public final class DaggerWelcomeComponent implements WelcomeComponent {
    /**
     * All eight providers are set in initialize and produce values lazily, so nothing beyond the
     * wrappers exists until inject calls get() on the presenter provider.
     */
    private Provider<IRepositoryManager> repositoryManagerProvider;
    private Provider<WelcomeModel> welcomeModelProvider;
    private Provider<AuthBaseView> viewProvider;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> appManagerProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<AppTokenInfo>> listProvider;
    private Provider<WelcomePresenter> welcomePresenterProvider;

    /**
     * Reached only from Builder.build, which guarantees that both arguments are present.
     */
    private DaggerWelcomeComponent(AppComponent appComponent, AuthBaseView view) {
        initialize(appComponent, view);
    }

    public static WelcomeComponent.Builder builder() {
        return new Builder();
    }

    /**
     * The statements follow dependency order: each provider is created before the factory that
     * receives it. The raw cast on the model provider is the reason for the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, AuthBaseView view) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        // Wrapped in DoubleCheck, so the first WelcomeModel built is reused for the life of this
        // component.
        this.welcomeModelProvider = DoubleCheck.provider(WelcomeModelFactory.create(repositoryManagerProvider));
        this.viewProvider = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.appManagerProvider = new AppManagerProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // The AppTokenInfo list source is cached as well; every presenter request on this
        // component sees the same list object.
        this.listProvider = DoubleCheck.provider(AppTokenListProvider.getInstance());
        // The presenter is cached per component, so injecting two activities with one component
        // gives them the same WelcomePresenter.
        this.welcomePresenterProvider = DoubleCheck.provider(WelcomePresenterFactory.create((Provider) welcomeModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, listProvider));
    }

    private WelcomeActivity injectWelcomeActivity(WelcomeActivity activity) {
        // The first call here triggers creation of the model, token list and presenter, then
        // stores the presenter in the activity's presenter field.
        BaseActivity_MembersInjector.injectMPresenter(activity, welcomePresenterProvider.get());
        return activity;
    }

    @Override
    public void inject(WelcomeActivity activity) {
        injectWelcomeActivity(activity);
    }

    /**
     * Like the other three nested providers, this one forwards to the AppComponent on each get()
     * and fails with NullPointerException and this message if the answer is null.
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
     * Supplies the model factory; since the model is cached, this lookup normally runs once per
     * component.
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
     * Collects the view and AppComponent; both setters throw NullPointerException on null and
     * return the builder so calls can be chained.
     */
    private static final class Builder implements WelcomeComponent.Builder {
        private AuthBaseView view;
        private AppComponent appComponent;

        @Override
        public Builder setModule(AuthBaseView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public WelcomeComponent build() {
            // Throws IllegalStateException when setModule or setAppComponent was skipped, before
            // any component is constructed.
            Preconditions.checkBuilderRequirement(view, AuthBaseView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerWelcomeComponent(appComponent, view);
        }
    }
}
