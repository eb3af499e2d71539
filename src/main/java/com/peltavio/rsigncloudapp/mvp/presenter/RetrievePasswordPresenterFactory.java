/*
 * Builds RetrievePasswordPresenter objects: the constructor takes a RetrievePasswordModel2 and a
 * RetrievePasswordView, after which RetrievePasswordPresenterMembersInjector writes the error
 * handler, AppManager, application and RetrievePasswordInfo list. The six Provider objects are set
 * once in the constructor and read only in get(). newInstance() and create() are static
 * alternatives for the bare presenter and for the factory.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordModel2;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

/**
 * get() returns a new presenter on every call, built from freshly fetched values of the six held
 * Provider objects.
 */
public final class RetrievePasswordPresenterFactory implements Factory<RetrievePasswordPresenter> {
    private final Provider<RetrievePasswordModel2> modelProvider;

    private final Provider<RetrievePasswordView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Source of the presenter's infoList field.
     */
    private final Provider<List<RetrievePasswordInfo>> infoListProvider;

    /**
     * No Provider is called here; resolution waits for get().
     */
    public RetrievePasswordPresenterFactory(Provider<RetrievePasswordModel2> modelProvider, Provider<RetrievePasswordView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<RetrievePasswordInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public RetrievePasswordPresenter get() {
        // Model before view, per Java's left-to-right argument order; the constructor finishes
        // before any field below is set.
        RetrievePasswordPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        RetrievePasswordPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        // This AppManager ends up in the presenter's rxLifecycleHelper field.
        RetrievePasswordPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        RetrievePasswordPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        // Final write; if a Provider throws at any step, get() propagates the exception and
        // returns no presenter.
        RetrievePasswordPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Leaves the four injected fields unset.
     */
    public static RetrievePasswordPresenter newInstance(RetrievePasswordModel2 model, RetrievePasswordView rootView) {
        return new RetrievePasswordPresenter(model, rootView);
    }

    /**
     * Identical in effect to the public constructor.
     */
    public static RetrievePasswordPresenterFactory create(Provider<RetrievePasswordModel2> modelProvider, Provider<RetrievePasswordView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<RetrievePasswordInfo>> infoListProvider) {
        return new RetrievePasswordPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
