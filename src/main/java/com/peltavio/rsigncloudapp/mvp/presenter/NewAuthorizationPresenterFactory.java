/*
 * Constructs NewAuthorizationPresenter objects from a ProjectSealModel and a ProjectSealView, then
 * hands each one to NewAuthorizationPresenterMembersInjector, which sets its error handler,
 * AppManager, application and AddAuthorizationInfo list. The factory holds six Provider objects
 * set once at construction and reads them only inside get(). Each get() returns a new presenter,
 * and create() is a static shortcut for the constructor.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.contract.ProjectSealModel;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class NewAuthorizationPresenterFactory implements Factory<NewAuthorizationPresenter> {
    private final Provider<ProjectSealModel> modelProvider;

    private final Provider<ProjectSealView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Its list goes into the presenter's infoList field.
     */
    private final Provider<List<AddAuthorizationInfo>> infoListProvider;

    /**
     * Stores the Providers without calling them, so nothing is resolved until get().
     */
    public NewAuthorizationPresenterFactory(Provider<ProjectSealModel> modelProvider,
                                            Provider<ProjectSealView> viewProvider,
                                            Provider<RxErrorHandler> errorHandlerProvider,
                                            Provider<AppManager> appManagerProvider,
                                            Provider<Application> applicationProvider,
                                            Provider<List<AddAuthorizationInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public NewAuthorizationPresenter get() {
        // Fetches the model first, then the view, since Java evaluates call arguments left to
        // right; the presenter exists before any setter below runs.
        NewAuthorizationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        NewAuthorizationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        // The AppManager from this Provider is stored in the presenter's rxLifecycleHelper field,
        // as the injector shows.
        NewAuthorizationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        NewAuthorizationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        // Runs last; an exception from any Provider here or above escapes get() and the presenter
        // built so far is discarded.
        NewAuthorizationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Constructor call only; the four fields that get() adds are left unset.
     */
    public static NewAuthorizationPresenter newInstance(ProjectSealModel model, ProjectSealView rootView) {
        return new NewAuthorizationPresenter(model, rootView);
    }

    /**
     * Behaves exactly like the public constructor.
     */
    public static NewAuthorizationPresenterFactory create(Provider<ProjectSealModel> modelProvider,
                                                          Provider<ProjectSealView> viewProvider,
                                                          Provider<RxErrorHandler> errorHandlerProvider,
                                                          Provider<AppManager> appManagerProvider,
                                                          Provider<Application> applicationProvider,
                                                          Provider<List<AddAuthorizationInfo>> infoListProvider) {
        return new NewAuthorizationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
