package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.contract.EmptyModel;
import com.peltavio.rsigncloudapp.contract.EmptyView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Every call to get() constructs a new presenter from values fetched anew from the six held a_2
 * objects. No instance is cached.
 */
public final class ConfirmationOfAuthorizationPresenterFactory implements b_2<ConfirmationOfAuthorizationPresenter> {
    private final a_2<EmptyModel> modelProvider;

    private final a_2<EmptyView> viewProvider;

    private final a_2<RxErrorHandler> errorHandlerProvider;

    private final a_2<f_2> appManagerProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<List<AuthorizationActivationInfo>> infoListProvider;

    public ConfirmationOfAuthorizationPresenterFactory(a_2<EmptyModel> modelProvider,
                                                       a_2<EmptyView> viewProvider,
                                                       a_2<RxErrorHandler> errorHandlerProvider,
                                                       a_2<f_2> appManagerProvider,
                                                       a_2<Application> applicationProvider, a_2<List<AuthorizationActivationInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public ConfirmationOfAuthorizationPresenter get() {
        // The constructor runs with model and view only. Error handler, app manager, application
        // and info list remain unset while it runs.
        ConfirmationOfAuthorizationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // These writes happen after construction, in this order, and replace any value the
        // constructor put in the same fields.
        ConfirmationOfAuthorizationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        ConfirmationOfAuthorizationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        ConfirmationOfAuthorizationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        ConfirmationOfAuthorizationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Called directly, this skips injection, so the four fields stay as the constructor left them.
     */
    public static ConfirmationOfAuthorizationPresenter newInstance(EmptyModel model, EmptyView rootView) {
        return new ConfirmationOfAuthorizationPresenter(model, rootView);
    }

    /**
     * Only forwards its arguments to the constructor and adds nothing else.
     */
    public static ConfirmationOfAuthorizationPresenterFactory create(a_2<EmptyModel> modelProvider,
                                                                     a_2<EmptyView> viewProvider,
                                                                     a_2<RxErrorHandler> errorHandlerProvider,
                                                                     a_2<f_2> appManagerProvider,
                                                                     a_2<Application> applicationProvider, a_2<List<AuthorizationActivationInfo>> infoListProvider) {
        return new ConfirmationOfAuthorizationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
