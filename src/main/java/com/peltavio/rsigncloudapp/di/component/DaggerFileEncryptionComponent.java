/*
 * Builds the bidding-file encryption presenter for FileEncryptionFragmrnt and sets it as the
 * mPresenter of the fragment. builder() collects the BiddingFileEncryptionView and the
 * AppComponent, build() checks both, and the constructor calls initialize once. initialize keeps
 * the model and list providers as local variables, memoized with DoubleCheck, and stores only the
 * memoized presenter provider. That provider draws the error handler, AppManager and Application
 * from the nested providers, which call the AppComponent on each get() and reject null.
 */
package com.peltavio.rsigncloudapp.di.component;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.component.FileEncryptionComponent;
import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionView;
import com.peltavio.rsigncloudapp.fragment.FileEncryptionFragmrnt;
import com.peltavio.rsigncloudapp.mvp.model.BiddingFileEncryptionModel;
import com.peltavio.rsigncloudapp.mvp.model.BiddingFileEncryptionModelFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.BiddingFileEncryptionPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.BiddingFileEncryptionPresenterFactory;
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
 * Wires the bidding-file encryption presenter and injects it into its fragment.
 */
public final class DaggerFileEncryptionComponent implements FileEncryptionComponent {
    /**
     * The only state kept after construction; because it is memoized, every inject gets the same
     * presenter.
     */
    private Provider<BiddingFileEncryptionPresenter> presenterProvider;

    /**
     * Private, so it is reached only through Builder.build().
     */
    private DaggerFileEncryptionComponent(AppComponent appComponent, BiddingFileEncryptionView view) {
        initialize(appComponent, view);
    }

    /**
     * Each call returns a new builder with no inputs set.
     */
    public static FileEncryptionComponent.Builder builder() {
        return new Builder();
    }

    /**
     * The suppression covers the raw Provider cast below.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponent appComponent, BiddingFileEncryptionView view) {
        // The repository-manager provider is created inline and kept nowhere else, and the model
        // is made at most once, on the first get().
        Provider<BiddingFileEncryptionModel> modelProvider = DoubleCheck.provider(BiddingFileEncryptionModelFactory.create(new RepositoryManagerProvider(appComponent)));
        // Memoized, so the presenter receives one list instance per component.
        Provider<List<BiddingFileEncryptionInfo>> listProvider = DoubleCheck.provider(EmptyListProvider.getInstance());
        // The raw Provider cast hands the model to the factory under its contract type.
        this.presenterProvider = DoubleCheck.provider(BiddingFileEncryptionPresenterFactory.create((Provider) modelProvider, InstanceFactory.create(view),
                new RxErrorHandlerProvider(appComponent), new AppManagerProvider(appComponent), new ApplicationProvider(appComponent), listProvider));
    }

    @Override
    public void inject(FileEncryptionFragmrnt fragment) {
        // presenterProvider.get() returns the shared presenter; the fragment is changed in place,
        // and nothing is returned.
        BaseFragment_MembersInjector.injectMPresenter(fragment, presenterProvider.get());
    }

    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            // checkNotNull returns its argument, so a non-null Application goes straight back,
            // while null throws NullPointerException with this message.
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
            // Fetched again on each get(), with no caching here.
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
            // A null handler fails this get() with NullPointerException.
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // Only the model factory receives this provider.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static final class Builder implements FileEncryptionComponent.Builder {
        /**
         * Both fields are null until their setters run.
         */
        private BiddingFileEncryptionView view;
        private AppComponent appComponent;

        @Override
        public Builder setModule(BiddingFileEncryptionView view) {
            // A null view throws here, before build() is reached.
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public FileEncryptionComponent build() {
            // A missing value throws IllegalStateException naming its class, and the view is
            // checked first.
            Preconditions.checkBuilderRequirement(view, BiddingFileEncryptionView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerFileEncryptionComponent(appComponent, view);
        }
    }
}
