/*
 * Assembles ConfirmationOfAuthorizationPresenter objects in two stages: the constructor receives
 * an EmptyModel and EmptyView, and ConfirmationOfAuthorizationPresenterMembersInjector then writes
 * the error handler, app manager, application and AuthorizationActivationInfo list. The static
 * create() mirrors the constructor. The static newInstance() performs only the bare presenter
 * construction, so its result lacks the four injected fields.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.contract.EmptyModel;
import com.peltavio.rsigncloudapp.contract.EmptyView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

/**
 * Every call to get() constructs a new presenter from values fetched anew from the six held Provider
 * objects. No instance is cached.
 */
public final class ConfirmationOfAuthorizationPresenterFactory implements Factory<ConfirmationOfAuthorizationPresenter> {
    private final Provider<EmptyModel> modelProvider;

    private final Provider<EmptyView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Yields the list stored in the presenter's authorizationActivations field.
     */
    private final Provider<List<AuthorizationActivationInfo>> infoListProvider;

    /**
     * Only stores the six Providers; none is called here, so a Provider that fails surfaces on the
     * first get(), not at factory creation.
     */
    public ConfirmationOfAuthorizationPresenterFactory(Provider<EmptyModel> modelProvider,
                                                       Provider<EmptyView> viewProvider,
                                                       Provider<RxErrorHandler> errorHandlerProvider,
                                                       Provider<AppManager> appManagerProvider,
                                                       Provider<Application> applicationProvider, Provider<List<AuthorizationActivationInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public ConfirmationOfAuthorizationPresenter get() {
        // The model is requested before the view, following Java's left-to-right argument
        // evaluation.
        ConfirmationOfAuthorizationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // The four fields are set only after the presenter constructor returns, so that
        // constructor runs with them still unset.
        ConfirmationOfAuthorizationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        ConfirmationOfAuthorizationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        ConfirmationOfAuthorizationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        // If this or any earlier Provider throws, get() exits by exception and the partly filled
        // presenter is never handed out.
        ConfirmationOfAuthorizationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Builds the presenter only; the four fields set in get() stay unset on the result.
     */
    public static ConfirmationOfAuthorizationPresenter newInstance(EmptyModel model, EmptyView rootView) {
        return new ConfirmationOfAuthorizationPresenter(model, rootView);
    }

    /**
     * Same effect as the public constructor.
     */
    public static ConfirmationOfAuthorizationPresenterFactory create(Provider<EmptyModel> modelProvider,
                                                                     Provider<EmptyView> viewProvider,
                                                                     Provider<RxErrorHandler> errorHandlerProvider,
                                                                     Provider<AppManager> appManagerProvider,
                                                                     Provider<Application> applicationProvider, Provider<List<AuthorizationActivationInfo>> infoListProvider) {
        return new ConfirmationOfAuthorizationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
