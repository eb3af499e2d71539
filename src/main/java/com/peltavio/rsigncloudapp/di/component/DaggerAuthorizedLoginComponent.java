/*
 * Builds an AuthorizedLoginPresenter and places it in an AuthorizedLoginFragment. Builder collects
 * a TokenView and an AppComponent and checks both, then the private constructor runs initialize.
 * initialize chains the providers: the repository manager feeds the model, and the model, view,
 * error handler, app manager, application and list feed the presenter factory. inject pulls the
 * presenter and sets it through BaseFragment_MembersInjector. The nested providers read
 * AppComponent only when get() is called, so nothing is fetched until the first injection.
 */
package com.peltavio.rsigncloudapp.di.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.peltavio.rsigncloudapp.component.AuthorizedLoginComponent;
import com.peltavio.rsigncloudapp.contract.TokenView;
import com.peltavio.rsigncloudapp.fragment.AuthorizedLoginFragment;
import com.peltavio.rsigncloudapp.mvp.model.AuthorizedLoginModel;
import com.peltavio.rsigncloudapp.mvp.model.AuthorizedLoginModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthorizedLoginPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthorizedLoginPresenterFactory;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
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
 * Wires the authorized-login presenter and injects it into its fragment.
 */
public final class DaggerAuthorizedLoginComponent implements AuthorizedLoginComponent {
    /**
     * Assigned once in initialize and read only by inject. The DoubleCheck wrapper makes it yield
     * one presenter per component instance.
     */
    private Provider<AuthorizedLoginPresenter> presenterProvider;

    /**
     * Private, so the only way in is Builder.build(), after both inputs have passed their null
     * checks.
     */
    private DaggerAuthorizedLoginComponent(AppComponent appComponent, TokenView view) {
        initialize(appComponent, view);
    }

    public static AuthorizedLoginComponent.Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, TokenView view) {
        // DoubleCheck builds the model once, on the first presenter request, and reuses it
        // afterwards. The repository manager is read from appComponent only at that moment.
        Provider<AuthorizedLoginModel> modelProvider = DoubleCheck.provider(AuthorizedLoginModelFactory.create(new RepositoryManagerProvider(appComponent)));
        // Also memoised, so the presenter receives the single list instance this provider first
        // returns.
        Provider<List<AteinnerTokenInfo>> listProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // The raw Provider cast hands the model to the factory under its contract type.
        this.presenterProvider = DoubleCheck.provider(AuthorizedLoginPresenterFactory.create((Provider) modelProvider, InstanceFactory.create(view),
                new RxErrorHandlerProvider(appComponent), new AppManagerProvider(appComponent), new ApplicationProvider(appComponent), listProvider));
    }

    @Override
    public void inject(AuthorizedLoginFragment fragment) {
        // The first call creates the model and the presenter. Later calls on the same component
        // hand every fragment that identical presenter.
        BaseFragment_MembersInjector.injectMPresenter(fragment, presenterProvider.get());
    }

    /**
     * Calls appComponent.application() on every get(). A null result throws a NullPointerException
     * with the given message instead of reaching the presenter.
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
     * Same lazy, null-checked pattern, reading appComponent.appManager().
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

    /**
     * Same pattern, reading appComponent.rxErrorHandler().
     */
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
     * Same pattern, reading appComponent.repositoryManager(). Only the model factory uses it.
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
     * Each setter rejects null at once with a NullPointerException. A setter called twice keeps
     * its last value.
     */
    private static final class Builder implements AuthorizedLoginComponent.Builder {
        private TokenView view;
        private AppComponent appComponent;

        @Override
        public Builder setModule(TokenView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public AuthorizedLoginComponent build() {
            // Throws IllegalStateException if either setter was never called, so the constructor
            // never sees a missing input.
            Preconditions.checkBuilderRequirement(view, TokenView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerAuthorizedLoginComponent(appComponent, view);
        }
    }
}
