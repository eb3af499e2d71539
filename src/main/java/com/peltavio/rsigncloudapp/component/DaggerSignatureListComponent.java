/*
 * Builds the object graph for the signature list screen and gives the resulting presenter to a
 * SignatureListFragement. A caller gets a Builder from builder(), supplies the SignatureView and
 * the app-wide AppComponent, and build() runs initialize. initialize chains providers: the
 * repository manager feeds the model, and the model, view, error handler, app manager, application
 * and signature list feed the presenter. inject then pulls the presenter and stores it in the
 * fragment.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.SignatureListInfo;
import com.peltavio.rsigncloudapp.provider.SignatureListProvider;
import com.peltavio.rsigncloudapp.fragment.SignatureListFragement;
import com.peltavio.rsigncloudapp.mvp.model.SignatureListModel;
import com.peltavio.rsigncloudapp.mvp.model.SignatureListModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SignatureListPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SignatureListPresenterFactory;
import com.peltavio.rsigncloudapp.contract.SignatureView;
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
 * Wires the signature list presenter and injects it into its fragment.
 */
public final class DaggerSignatureListComponent implements SignatureListComponent {
    /**
     * initialize fills each field once, but a provider makes or fetches its value only when get()
     * is called, so the model, list and presenter are not built until inject first asks for the
     * presenter.
     */
    private Provider<IRepositoryManager> repositoryManagerProvider;
    private Provider<SignatureListModel> signatureListModelProvider;
    private Provider<SignatureView> viewProvider;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> appManagerProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<SignatureListInfo>> listProvider;
    private Provider<SignatureListPresenter> signatureListPresenterProvider;

    /**
     * Private so that instances come only through Builder.build, which has already checked that
     * both arguments are set and non-null.
     */
    private DaggerSignatureListComponent(AppComponent appComponent, SignatureView view) {
        initialize(appComponent, view);
    }

    public static SignatureListComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: a provider must exist before it is handed to a factory, so the
     * repository manager comes before the model and every input comes before the presenter. The
     * model provider is passed as a raw Provider, which is why unchecked warnings are suppressed.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, SignatureView view) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        // DoubleCheck keeps the first result, so this component shares one model instance even if
        // get() is called again.
        this.signatureListModelProvider = DoubleCheck.provider(SignatureListModelFactory.create(repositoryManagerProvider));
        this.viewProvider = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.appManagerProvider = new AppManagerProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // The list source is cached the same way, so every later get() returns the same list
        // object for this component.
        this.listProvider = DoubleCheck.provider(SignatureListProvider.getInstance());
        // Also cached: repeated inject calls on one component hand the same presenter to each
        // fragment, so a fragment that needs its own presenter needs its own component.
        this.signatureListPresenterProvider = DoubleCheck.provider(SignatureListPresenterFactory.create((Provider) signatureListModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, listProvider));
    }

    private SignatureListFragement injectSignatureListFragement(SignatureListFragement fragement) {
        // This get() is where the model, list and presenter are actually created on the first
        // injection, before the presenter is stored in the fragment's presenter field.
        BaseFragment_MembersInjector.injectMPresenter(fragement, signatureListPresenterProvider.get());
        return fragement;
    }

    @Override
    public void inject(SignatureListFragement fragement) {
        injectSignatureListFragement(fragement);
    }

    /**
     * Each of the four nested providers asks the AppComponent on every get(), with no caching of
     * its own, and throws NullPointerException with the given message if that method returns null.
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
     * Feeds the model factory; because the model is wrapped in DoubleCheck, the repository manager
     * is normally looked up only once per component.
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
     * Holds the two required inputs until build(); each setter rejects null at once with
     * NullPointerException and returns this for chaining.
     */
    private static final class Builder implements SignatureListComponent.Builder {
        private SignatureView view;
        private AppComponent appComponent;

        @Override
        public Builder viewModule(SignatureView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public SignatureListComponent build() {
            // Throws IllegalStateException if either setter was never called, so a half-configured
            // builder cannot yield a component.
            Preconditions.checkBuilderRequirement(view, SignatureView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerSignatureListComponent(appComponent, view);
        }
    }
}
