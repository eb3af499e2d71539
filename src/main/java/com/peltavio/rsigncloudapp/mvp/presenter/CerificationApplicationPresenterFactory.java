/*
 * Builds CerificationApplicationPresenter objects: get() constructs one from a model and a view,
 * then fills its remaining four fields through CerificationApplicationPresenterMembersInjector.
 * The six Provider objects are fixed at construction and read only inside get(), so each call to
 * get() yields a separate presenter. create() and the public constructor are interchangeable ways
 * to build the factory, and newInstance() is the plain constructor call that get() wraps.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.IssueInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizationModel;
import com.peltavio.rsigncloudapp.contract.AuthorizationView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class CerificationApplicationPresenterFactory implements Factory<CerificationApplicationPresenter> {
    private final Provider<AuthorizationModel> modelProvider;

    private final Provider<AuthorizationView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Supplies the List that ends up in the presenter's issues field via setInfoList.
     */
    private final Provider<List<IssueInfo>> infoListProvider;

    public CerificationApplicationPresenterFactory(Provider<AuthorizationModel> modelProvider, Provider<AuthorizationView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<IssueInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public CerificationApplicationPresenter get() {
        // The model is fetched before the view because Java evaluates call arguments left to
        // right. The presenter is fully constructed before any of the four setters below run, so
        // its constructor cannot see those fields. If a Provider throws, get() exits by exception
        // and the partly filled presenter is never returned.
        CerificationApplicationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // Every held Provider is asked for a value on each get(), in this order: error handler, app
        // manager, application, info list.
        CerificationApplicationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        CerificationApplicationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        CerificationApplicationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        CerificationApplicationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Skips the held Provider values entirely, so the returned presenter has none of the four fields
     * filled in by this class.
     */
    public static CerificationApplicationPresenter newInstance(AuthorizationModel model, AuthorizationView rootView) {
        return new CerificationApplicationPresenter(model, rootView);
    }

    /**
     * Static counterpart of the constructor; it stores the six Provider objects without calling
     * any of them, so no value is fetched until get() runs.
     */
    public static CerificationApplicationPresenterFactory create(Provider<AuthorizationModel> modelProvider, Provider<AuthorizationView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<IssueInfo>> infoListProvider) {
        return new CerificationApplicationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
