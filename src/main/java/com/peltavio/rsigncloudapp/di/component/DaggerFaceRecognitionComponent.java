/*
 * Creates the authentication presenter for the face recognition screen and places it in a
 * FaceRecognitionFragment. A Builder from builder() receives a FaceAuthView and the app-wide
 * AppComponent; build() calls initialize, which connects the repository manager to the
 * AuthenticationModel and then the model, view, error handler, app manager, application and
 * request list to the AuthenticationPresenter. inject asks for that presenter and stores it in the
 * fragment.
 */
package com.peltavio.rsigncloudapp.di.component;

import com.peltavio.rsigncloudapp.component.FaceRecognitionComponent;
import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.mvp.model.AuthenticationModel;
import com.peltavio.rsigncloudapp.mvp.model.AuthenticationModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthenticationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthenticationPresenterFactory;
import com.peltavio.rsigncloudapp.contract.FaceAuthView;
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
 * Wires the authentication presenter and injects it into the face recognition fragment.
 */
public final class DaggerFaceRecognitionComponent implements FaceRecognitionComponent {
    /**
     * Assigned once in initialize; values appear only when get() is called, so the model, list and
     * presenter wait until the first inject.
     */
    private Provider<IRepositoryManager> repositoryManagerProvider;
    private Provider<AuthenticationModel> authenticationModelProvider;
    private Provider<FaceAuthView> viewProvider;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> appManagerProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<AuthenticationRequestInfo>> listProvider;
    private Provider<AuthenticationPresenter> authenticationPresenterProvider;

    /**
     * Private constructor; Builder.build validates both inputs before calling it.
     */
    private DaggerFaceRecognitionComponent(AppComponent appComponent, FaceAuthView view) {
        initialize(appComponent, view);
    }

    public static FaceRecognitionComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Providers are created in dependency order, since each factory receives already-built
     * providers; reordering so a factory gets a field not yet assigned would pass it null. The raw
     * cast on the model provider needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, FaceAuthView view) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        // DoubleCheck memoizes the model, so one AuthenticationModel serves this component however
        // often the presenter provider is queried.
        this.authenticationModelProvider = DoubleCheck.provider(AuthenticationModelFactory.create(repositoryManagerProvider));
        this.viewProvider = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.appManagerProvider = new AppManagerProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // The AuthenticationRequestInfo list from EmptyListProvider is memoized too, giving the
        // same list object on each get().
        this.listProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // Memoized presenter: every fragment injected through this one component receives the same
        // AuthenticationPresenter instance.
        this.authenticationPresenterProvider = DoubleCheck.provider(AuthenticationPresenterFactory.create((Provider) authenticationModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, listProvider));
    }

    private FaceRecognitionFragment injectFaceRecognitionFragment(FaceRecognitionFragment fragment) {
        // Calling get() here is what first builds the model, list and presenter; the result is
        // then written to the fragment's presenter field.
        BaseFragment_MembersInjector.injectMPresenter(fragment, authenticationPresenterProvider.get());
        return fragment;
    }

    @Override
    public void inject(FaceRecognitionFragment fragment) {
        injectFaceRecognitionFragment(fragment);
    }

    /**
     * This and the other three nested providers delegate to the AppComponent on every get(),
     * caching nothing, and throw NullPointerException with the stated message when the
     * AppComponent returns null.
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
     * Used only by the model factory; because the model is memoized, the repository manager is
     * usually requested once per component.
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
     * Stores the FaceAuthView and AppComponent until build(); each setter throws
     * NullPointerException on null and returns this for chaining.
     */
    private static final class Builder implements FaceRecognitionComponent.Builder {
        private FaceAuthView view;
        private AppComponent appComponent;

        @Override
        public Builder setModule(FaceAuthView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public FaceRecognitionComponent build() {
            // Throws IllegalStateException if either value was never supplied, so build() cannot
            // produce a component missing its view or AppComponent.
            Preconditions.checkBuilderRequirement(view, FaceAuthView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerFaceRecognitionComponent(appComponent, view);
        }
    }
}
