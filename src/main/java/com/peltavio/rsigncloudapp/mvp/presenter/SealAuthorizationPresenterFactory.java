/*
 * Produces SealAuthorizationPresenter objects by constructing one from an AuthorizedModel and an
 * AuthorizedView and then passing it to SealAuthorizationPresenterMembersInjector for its error
 * handler, AppManager, application and SetMealInfo list. The six Provider objects are fixed at
 * construction and queried only in get(), which builds a new presenter each time.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizedModel;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class SealAuthorizationPresenterFactory implements Factory<SealAuthorizationPresenter> {
    private final Provider<AuthorizedModel> modelProvider;

    private final Provider<AuthorizedView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Supplies the list stored in the presenter's infoList field.
     */
    private final Provider<List<SetMealInfo>> infoListProvider;

    /**
     * Holds the Providers without calling them.
     */
    public SealAuthorizationPresenterFactory(Provider<AuthorizedModel> modelProvider, Provider<AuthorizedView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<SetMealInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public SealAuthorizationPresenter get() {
        // The model Provider is queried before the view Provider; the presenter exists before the
        // setters below run.
        SealAuthorizationPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // A Provider that throws here or below aborts get(), and the partially set presenter is
        // not returned.
        SealAuthorizationPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        SealAuthorizationPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        SealAuthorizationPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        SealAuthorizationPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Only the constructor runs, so the four fields remain unset.
     */
    public static SealAuthorizationPresenter newInstance(AuthorizedModel model, AuthorizedView rootView) {
        return new SealAuthorizationPresenter(model, rootView);
    }

    /**
     * Same result as the public constructor.
     */
    public static SealAuthorizationPresenterFactory create(Provider<AuthorizedModel> modelProvider, Provider<AuthorizedView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<SetMealInfo>> infoListProvider) {
        return new SealAuthorizationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
