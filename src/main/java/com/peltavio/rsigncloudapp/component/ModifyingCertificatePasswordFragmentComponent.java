/*
 * Supplies ModifyingCertificatePasswordFragment with its ModifyingCertificatePasswordPresenter.
 * The Builder takes a PasswordView and an AppComponent, build() insists on both, and initialize()
 * connects providers that fetch shared services from AppComponent on demand. The model, the
 * ShortMessageInfo list and the presenter are DoubleCheck-wrapped, giving one of each per
 * component, created on first request. inject() is where the presenter is first requested, and
 * that request creates everything it depends on.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.ModifyingCertificatePasswordFragment;
import com.peltavio.rsigncloudapp.mvp.model.ModifyingCertificatePasswordModel;
import com.peltavio.rsigncloudapp.mvp.model.ModifyingCertificatePasswordModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ModifyingCertificatePasswordPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ModifyingCertificatePasswordPresenterFactory;
import com.peltavio.rsigncloudapp.contract.PasswordView;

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

public final class ModifyingCertificatePasswordFragmentComponent implements ModifyingCertificatePasswordComponent {
    /**
     * Fields are null until initialize() runs and are not reassigned afterwards.
     */
    private Provider<IRepositoryManager> appManagerProvider;
    private Provider<ModifyingCertificatePasswordModel> modelProvider;
    private Provider<PasswordView> moduleInstance;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> extrasProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<ShortMessageInfo>> infoListProvider;
    private Provider<ModifyingCertificatePasswordPresenter> presenterProvider;

    private ModifyingCertificatePasswordFragmentComponent(AppComponent appComponent, PasswordView view) {
        initialize(appComponent, view);
    }

    public static ModifyingCertificatePasswordComponent.Builder builder() {
        // Each call returns a fresh, empty Builder; builders are not shared.
        return new Builder();
    }

    /**
     * Assignments run top-down because each factory captures the provider references it is given;
     * the model factory needs appManagerProvider, and the presenter factory needs all six fields
     * above it.
     */
    private void initialize(AppComponent appComponent, PasswordView view) {
        this.appManagerProvider = new AppManagerProvider(appComponent);
        // The first get() fetches the repository manager and builds the model; later calls return
        // that same model.
        this.modelProvider = DoubleCheck.provider(ModifyingCertificatePasswordModelFactory.create(this.appManagerProvider));
        // Holds the PasswordView as a fixed provider; null was already rejected in the Builder.
        this.moduleInstance = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.extrasProvider = new ExtrasProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // The list source is EmptyListProvider, not a provider from appComponent. It is the
        // last argument to the presenter factory.
        this.infoListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // The raw cast hides modelProvider's generic type from the compiler for this call.
        this.presenterProvider = DoubleCheck.provider(ModifyingCertificatePasswordPresenterFactory.create(
                (Provider) this.modelProvider, this.moduleInstance, this.rxErrorHandlerProvider
                , this.extrasProvider, this.applicationProvider, this.infoListProvider));
    }

    /**
     * With one component, a second injected fragment gets the same presenter as the first, since
     * presenterProvider caches its result.
     */
    private ModifyingCertificatePasswordFragment injectFragment(ModifyingCertificatePasswordFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(ModifyingCertificatePasswordFragment modifyingCertificatePasswordFragment) {
        injectFragment(modifyingCertificatePasswordFragment);
    }

    /**
     * view() and setModule() store the same field; a null argument throws NullPointerException at
     * once, and a repeat call overwrites.
     */
    private static final class Builder implements ModifyingCertificatePasswordComponent.Builder {
        private PasswordView view;
        private AppComponent appComponent;

        @Override
        public ModifyingCertificatePasswordComponent.Builder setModule(PasswordView view) {
            view(view);
            return this;
        }

        @Override
        public ModifyingCertificatePasswordComponent.Builder setAppComponent(AppComponent appComponent) {
            appComponent(appComponent);
            return this;
        }

        @Override
        public ModifyingCertificatePasswordComponent build() {
            // If both were skipped, PasswordView is reported, because this check comes first.
            Preconditions.checkBuilderRequirement(view, PasswordView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ModifyingCertificatePasswordFragmentComponent(appComponent, view);
        }

        public Builder view(PasswordView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * appComponent.repositoryManager() is called on each get(). Nothing is held between calls.
     */
    private static class AppManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // A null repositoryManager() result becomes NullPointerException with this message.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Fetches the RxErrorHandler from appComponent on every get() and stores nothing.
     */
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            // A null handler turns into NullPointerException here.
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads appComponent.appManager() on each get(); a null result throws NullPointerException
     * with the message below.
     */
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

    /**
     * appComponent.application() is called on each get() to supply the Application.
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
