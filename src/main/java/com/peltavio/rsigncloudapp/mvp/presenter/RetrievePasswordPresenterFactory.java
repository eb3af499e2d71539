package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordModel2;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * get() returns a new presenter on every call, built from freshly fetched values of the six held
 * a_2 objects.
 */
public final class RetrievePasswordPresenterFactory implements b_2<RetrievePasswordPresenter> {
    private final a_2<RetrievePasswordModel2> modelProvider;

    private final a_2<RetrievePasswordView> viewProvider;

    private final a_2<RxErrorHandler> errorHandlerProvider;

    private final a_2<f_2> appManagerProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<List<RetrievePasswordInfo>> infoListProvider;

    public RetrievePasswordPresenterFactory(a_2<RetrievePasswordModel2> modelProvider, a_2<RetrievePasswordView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<RetrievePasswordInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public RetrievePasswordPresenter get() {
        // The constructor receives model and view only. The error handler, app manager,
        // application and info list are unset until the lines below run.
        RetrievePasswordPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // These setters overwrite anything the constructor assigned to the same four fields.
        RetrievePasswordPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        RetrievePasswordPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        RetrievePasswordPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        RetrievePasswordPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * The returned presenter has no injected fields, because only get() sets them after
     * construction.
     */
    public static RetrievePasswordPresenter newInstance(RetrievePasswordModel2 model, RetrievePasswordView rootView) {
        return new RetrievePasswordPresenter(model, rootView);
    }

    public static RetrievePasswordPresenterFactory create(a_2<RetrievePasswordModel2> modelProvider, a_2<RetrievePasswordView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<RetrievePasswordInfo>> infoListProvider) {
        return new RetrievePasswordPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
