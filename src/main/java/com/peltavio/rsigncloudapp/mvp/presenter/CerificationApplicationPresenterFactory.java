package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizationModel;
import com.peltavio.rsigncloudapp.contract.AuthorizationView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new presenter on every get(). Nothing is cached between calls.
 */
public final class CerificationApplicationPresenterFactory implements b_2<CerificationApplicationPresenter> {
    private final a_2<AuthorizationModel> modelProvider;

    private final a_2<AuthorizationView> viewProvider;

    private final a_2<RxErrorHandler> errorHandlerProvider;

    private final a_2<f_2> appManagerProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<List<IssueInfo>> infoListProvider;

    public CerificationApplicationPresenterFactory(a_2<AuthorizationModel> modelProvider, a_2<AuthorizationView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<IssueInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public CerificationApplicationPresenter get() {
        // The constructor sees only the model and view. The four fields below are still unset
        // while it runs, and anything it stores in them is overwritten next.
        CerificationApplicationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // Every held a_2 is asked for a value on each get(), in this order: error handler, app
        // manager, application, info list.
        CerificationApplicationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        CerificationApplicationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        CerificationApplicationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        CerificationApplicationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Skips the held a_2 values entirely, so the returned presenter has none of the four fields
     * filled in by this class.
     */
    public static CerificationApplicationPresenter newInstance(AuthorizationModel model, AuthorizationView rootView) {
        return new CerificationApplicationPresenter(model, rootView);
    }

    public static CerificationApplicationPresenterFactory create(a_2<AuthorizationModel> modelProvider, a_2<AuthorizationView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<IssueInfo>> infoListProvider) {
        return new CerificationApplicationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
