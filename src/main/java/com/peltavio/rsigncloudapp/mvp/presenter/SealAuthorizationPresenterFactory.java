package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizedModel;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a separate presenter on every get() and caches nothing between calls.
 */
public final class SealAuthorizationPresenterFactory implements b_2<SealAuthorizationPresenter> {
    private final a_2<AuthorizedModel> modelProvider;

    private final a_2<AuthorizedView> viewProvider;

    private final a_2<RxErrorHandler> errorHandlerProvider;

    private final a_2<f_2> appManagerProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<List<SetMealInfo>> infoListProvider;

    public SealAuthorizationPresenterFactory(a_2<AuthorizedModel> modelProvider, a_2<AuthorizedView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<SetMealInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public SealAuthorizationPresenter get() {
        // Only model and view are passed into the constructor. The other fields stay unset until
        // it has returned.
        SealAuthorizationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // The four setters run after construction and overwrite any value the constructor stored
        // in those fields.
        SealAuthorizationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        SealAuthorizationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        SealAuthorizationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        SealAuthorizationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * The presenter returned here has none of the four injected fields set.
     */
    public static SealAuthorizationPresenter newInstance(AuthorizedModel model, AuthorizedView rootView) {
        return new SealAuthorizationPresenter(model, rootView);
    }

    public static SealAuthorizationPresenterFactory create(a_2<AuthorizedModel> modelProvider, a_2<AuthorizedView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<SetMealInfo>> infoListProvider) {
        return new SealAuthorizationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
