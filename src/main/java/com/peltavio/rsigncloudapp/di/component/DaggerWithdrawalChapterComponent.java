/*
 * Builds the seal-withdrawal presenter for WithdrawalChapterFragment. Builder takes a
 * SignatureQueryView and an AppComponent, and build() checks both before the private constructor
 * runs initialize. Only the presenter provider is kept as a field. The model provider, key list
 * provider, view wrapper and AppComponent-backed providers exist only as locals and as arguments
 * captured by the presenter factory. The model, the key list and the presenter are cached with
 * DoubleCheck, while the four small Provider classes call the AppComponent on every get().
 */
package com.peltavio.rsigncloudapp.di.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.component.WithdrawalChapterComponent;
import com.peltavio.rsigncloudapp.contract.SignatureQueryView;
import com.peltavio.rsigncloudapp.fragment.WithdrawalChapterFragment;
import com.peltavio.rsigncloudapp.mvp.model.WithdrawalChapterModel;
import com.peltavio.rsigncloudapp.mvp.model.WithdrawalChapterModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.WithdrawalChapterPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.WithdrawalChapterPresenterFactory;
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
 * Wires the seal-withdrawal presenter and injects it into its fragment.
 */
public final class DaggerWithdrawalChapterComponent implements WithdrawalChapterComponent {
    /**
     * The only field; everything else the presenter needs is reached through the factory this
     * wraps.
     */
    private Provider<WithdrawalChapterPresenter> presenterProvider;

    /**
     * Private, so it is reached only from Builder.build(), which has already checked both
     * arguments.
     */
    private DaggerWithdrawalChapterComponent(AppComponent appComponent, SignatureQueryView view) {
        initialize(appComponent, view);
    }

    public static WithdrawalChapterComponent.Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, SignatureQueryView view) {
        // Built from a RepositoryManagerProvider created inline, so no other code in this class
        // holds that provider.
        Provider<WithdrawalChapterModel> modelProvider = DoubleCheck.provider(WithdrawalChapterModelFactory.create(new RepositoryManagerProvider(appComponent)));
        // The KeySNInfo list comes from EmptyListProvider and is cached, so the presenter sees one
        // list per component.
        Provider<List<KeySNInfo>> listProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // The raw Provider cast hands the model to the factory under its contract type.
        this.presenterProvider = DoubleCheck.provider(WithdrawalChapterPresenterFactory.create((Provider) modelProvider, InstanceFactory.create(view),
                new RxErrorHandlerProvider(appComponent), new AppManagerProvider(appComponent), new ApplicationProvider(appComponent), listProvider));
    }

    @Override
    public void inject(WithdrawalChapterFragment fragment) {
        // The first call creates the model, the list and the presenter, and later calls on the
        // same component pass the same presenter. There is no private helper and nothing is
        // returned.
        BaseFragment_MembersInjector.injectMPresenter(fragment, presenterProvider.get());
    }

    /**
     * Forwards to appComponent.application() on every get() and throws NullPointerException on a
     * null result.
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
     * Forwards to appComponent.appManager() with the same null check.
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
     * Forwards to appComponent.rxErrorHandler() with the same null check.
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
     * Supplies the repository manager that the model factory receives, and caches nothing itself.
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
     * Collects the two inputs. The setters reject null at once with NullPointerException and
     * return the builder for chaining, and calling a setter again replaces its value.
     */
    private static final class Builder implements WithdrawalChapterComponent.Builder {
        private SignatureQueryView view;
        private AppComponent appComponent;

        @Override
        public Builder setModule(SignatureQueryView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public WithdrawalChapterComponent build() {
            // Throws IllegalStateException naming the type if setModule was never called, then
            // does the same for setAppComponent.
            Preconditions.checkBuilderRequirement(view, SignatureQueryView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // The argument order matches the constructor: appComponent first, then the view.
            return new DaggerWithdrawalChapterComponent(appComponent, view);
        }
    }
}
