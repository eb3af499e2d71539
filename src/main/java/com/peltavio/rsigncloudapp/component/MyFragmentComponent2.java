/*
 * Produces the presenter that MyFragment uses and sets it through inject(). An ApplyExitView and
 * an AppComponent go into the Builder; build() requires both, and initialize() creates providers
 * that ask AppComponent for the repository manager, error handler, AppManager and Application when
 * needed. The MyModel, the ExitInfo list and the MyPresenter are DoubleCheck-cached, so each
 * exists at most once per component. Calling inject() requests the presenter and so creates the
 * model and list on first use.
 */
package com.peltavio.rsigncloudapp.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.fragment.MyFragment;
import com.peltavio.rsigncloudapp.mvp.model.MyModel;
import com.peltavio.rsigncloudapp.mvp.model.MyModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenterFactory;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;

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

public final class MyFragmentComponent2 implements MyFragmentComponent {
    /**
     * Each provider field is set exactly once, in initialize().
     */
    private Provider<IRepositoryManager> appManagerProvider;
    private Provider<MyModel> myModelProvider;
    private Provider<ApplyExitView> moduleInstance;
    private Provider<RxErrorHandler> rxErrorHandlerProvider;
    private Provider<AppManager> extrasProvider;
    private Provider<Application> applicationProvider;
    private Provider<List<ExitInfo>> infoListProvider;
    private Provider<MyPresenter> presenterProvider;

    private MyFragmentComponent2(AppComponent appComponent, ApplyExitView view) {
        initialize(appComponent, view);
    }

    public static MyFragmentComponent.Builder builder() {
        return new Builder();
    }

    /**
     * The order of lines matters: myModelProvider uses appManagerProvider, and presenterProvider
     * uses the six providers above it, so moving either factory call earlier would pass null.
     */
    private void initialize(AppComponent appComponent, ApplyExitView view) {
        this.appManagerProvider = new AppManagerProvider(appComponent);
        // The first get() builds a MyModel from the repository manager read at that moment; that
        // model is reused afterwards.
        this.myModelProvider = DoubleCheck.provider(MyModelFactory.create(appManagerProvider));
        // The ApplyExitView is wrapped as a constant provider; the Builder has already checked it
        // for null.
        this.moduleInstance = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.extrasProvider = new ExtrasProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // EmptyListProvider supplies the list, and it is the presenter factory's last argument.
        this.infoListProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // The raw (Provider) cast removes type checking of myModelProvider against the factory's
        // parameter.
        this.presenterProvider = DoubleCheck.provider(MyPresenterFactory.create(
                (Provider) myModelProvider, moduleInstance, rxErrorHandlerProvider
                , extrasProvider, applicationProvider, infoListProvider));
    }

    /**
     * For example, two MyFragment instances injected through one component share one MyPresenter,
     * while a second built component gives a different one.
     */
    private MyFragment injectFragment(MyFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, this.presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(MyFragment myFragment) {
        injectFragment(myFragment);
    }

    /**
     * Setters fail fast with NullPointerException on null, build() throws IllegalStateException
     * for any value never set, and a later call to a setter replaces the earlier value.
     */
    private static final class Builder implements MyFragmentComponent.Builder {
        private ApplyExitView view;
        private AppComponent appComponent;

        @Override
        public MyFragmentComponent.Builder setModule(ApplyExitView view) {
            view(view);
            return this;
        }

        @Override
        public MyFragmentComponent.Builder setAppComponent(AppComponent appComponent) {
            appComponent(appComponent);
            return this;
        }

        @Override
        public MyFragmentComponent build() {
            // ApplyExitView is checked first, so it is the one named when both are missing.
            Preconditions.checkBuilderRequirement(view, ApplyExitView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new MyFragmentComponent2(appComponent, view);
        }

        public Builder view(ApplyExitView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * appComponent.repositoryManager() is called again on every get().
     */
    private static class AppManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // A null manager becomes NullPointerException with the shown message.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls appComponent.rxErrorHandler() on each get(); nothing is cached.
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
     * Returns appComponent.appManager() each time, throwing NullPointerException if it is null.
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
     * appComponent.application() is read on each get(), not when the provider is created.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            // NullPointerException with the message below is thrown if application() returns null.
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
