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

/**
 * Gives MainFragment its presenter, built from the view and the app component. The constructor is
 * private, so the only way in is builder() followed by build().
 */
public final class MainFragmentComponent implements MainComponent {
    private d.a.a_2<com.jess.arms.d.k> appManagerProvider;
    private d.a.a_2<MainModel> mainModelProvider;
    private d.a.a_2<ApplyView> mainModuleInstance;
    private d.a.a_2<RxErrorHandler> rxErrorHandlerProvider;
    private d.a.a_2<com.jess.arms.d.f_2> extrasProvider;
    private d.a.a_2<Application> applicationProvider;
    private d.a.a_2<List<ApplyInfo>> infoListProvider;
    private d.a.a_2<MainPresenter> presenterProvider;

    private MainFragmentComponent(com.jess.arms.b.a.a_2 appComponent, ApplyView view) {
        initialize(appComponent, view);
    }

    public static MainComponent.MainComponentBuilder builder() {
        return new Builder();
    }

    /**
     * Order matters. Each field is passed into a later line, so the model and presenter lines must
     * stay below the providers they take, or they would receive null.
     */
    private void initialize(com.jess.arms.b.a.a_2 appComponent, ApplyView view) {
        // The four nested providers only keep appComponent here. They call it on each get(), not
        // during initialize.
        this.appManagerProvider = new AppManagerProvider(appComponent);
        this.mainModelProvider = c.b.a_2.b(MainModelFactory.newInstance(appManagerProvider));
        this.mainModuleInstance = c.b.c_2.a(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.extrasProvider = new ExtrasProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        this.infoListProvider = c.b.a_2.b(ApplyListProvider.getInstance());
        // This runs last because it takes every provider assigned above. A new dependency has to
        // be assigned before this line.
        this.presenterProvider = c.b.a_2.b(MainPresenterFactory.create((d.a.a_2) mainModelProvider, mainModuleInstance, rxErrorHandlerProvider, extrasProvider, applicationProvider, infoListProvider));
    }

    private MainFragment injectMainFragment(MainFragment instance) {
        // Runs on every inject call and passes the fragment the value presenterProvider returns at
        // that moment.
        com.jess.arms.a.f_2.a(instance, presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(MainFragment mainFragment) {
        injectMainFragment(mainFragment);
    }

    /**
     * build() uses whatever view and appComponent hold at that time, so both setters must run
     * first. Calling a setter twice keeps the last value.
     */
    private static final class Builder implements MainComponent.MainComponentBuilder {
        private ApplyView view;
        private com.jess.arms.b.a.a_2 appComponent;

        @Override
        public MainComponent.MainComponentBuilder setModule(ApplyView view) {
            view(view);
            return this;
        }

        @Override
        public MainComponent.MainComponentBuilder setAppComponent(com.jess.arms.b.a.a_2 appComponent) {
            appComponent(appComponent);
            return this;
        }

        @Override
        public MainComponent build() {
            c.b.d_2.a(view, ApplyView.class);
            c.b.d_2.a(appComponent, com.jess.arms.b.a.a_2.class);
            return new MainFragmentComponent(appComponent, view);
        }

        /**
         * setModule forwards here, so both paths store the view the same way.
         */
        public Builder view(ApplyView view) {
            this.view = c.b.d_2.a(view);
            return this;
        }

        public Builder appComponent(com.jess.arms.b.a.a_2 appComponent) {
            this.appComponent = c.b.d_2.a(appComponent);
            return this;
        }
    }

    /**
     * appComponent.g() is read on every get(), and the result is not stored in this class.
     */
    private static class AppManagerProvider implements d.a.a_2<com.jess.arms.d.k> {
        private final com.jess.arms.b.a.a_2 appComponent;

        AppManagerProvider(com.jess.arms.b.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.d.k get() {
            // Each of the four providers pairs its appComponent call with the same non-null
            // message.
            return c.b.d_2.a(appComponent.g(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RxErrorHandlerProvider implements d.a.a_2<RxErrorHandler> {
        private final com.jess.arms.b.a.a_2 appComponent;

        RxErrorHandlerProvider(com.jess.arms.b.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return c.b.d_2.a(appComponent.b(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ExtrasProvider implements d.a.a_2<com.jess.arms.d.f_2> {
        private final com.jess.arms.b.a.a_2 appComponent;

        ExtrasProvider(com.jess.arms.b.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.d.f_2 get() {
            return c.b.d_2.a(appComponent.e(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ApplicationProvider implements d.a.a_2<Application> {
        private final com.jess.arms.b.a.a_2 appComponent;

        ApplicationProvider(com.jess.arms.b.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return c.b.d_2.a(appComponent.a(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
