/*
 * Makes SealSuccessPresenter objects: get() constructs one from a SealModel and a SealView and
 * then fills its error handler, AppManager, application and SealSuccessInfo list through
 * SealSuccessPresenterMembersInjector. Six Provider objects, stored once by the constructor, are
 * read only in get(), and no presenter is cached between calls.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.peltavio.rsigncloudapp.contract.SealModel;
import com.peltavio.rsigncloudapp.contract.SealView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class SealSuccessPresenterFactory implements Factory<SealSuccessPresenter> {
    private final Provider<SealModel> modelProvider;

    private final Provider<SealView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Provides the list that becomes the presenter's infoList.
     */
    private final Provider<List<SealSuccessInfo>> infoListProvider;

    /**
     * Stores the Providers only; nothing is fetched yet.
     */
    public SealSuccessPresenterFactory(Provider<SealModel> modelProvider, Provider<SealView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<SealSuccessInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public SealSuccessPresenter get() {
        // Arguments evaluate left to right, so the model is fetched before the view; construction
        // precedes every setter.
        SealSuccessPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        SealSuccessPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        // The AppManager goes into the presenter's rxLifecycleHelper field.
        SealSuccessPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        SealSuccessPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        // Final step; an exception from any Provider leaves get() without returning the presenter.
        SealSuccessPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Returns a presenter whose four injected fields are still unset.
     */
    public static SealSuccessPresenter newInstance(SealModel model, SealView rootView) {
        return new SealSuccessPresenter(model, rootView);
    }

    /**
     * Equivalent to calling the constructor directly.
     */
    public static SealSuccessPresenterFactory create(Provider<SealModel> modelProvider,
                                                     Provider<SealView> viewProvider,
                                                     Provider<RxErrorHandler> errorHandlerProvider,
                                                     Provider<AppManager> appManagerProvider,
                                                     Provider<Application> applicationProvider, Provider<List<SealSuccessInfo>> infoListProvider) {
        return new SealSuccessPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
