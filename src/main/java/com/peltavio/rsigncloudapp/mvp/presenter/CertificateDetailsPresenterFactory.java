/*
 * Produces CertificateDetailsPresenter objects: get() passes a BusinessCardModel and
 * BusinessCardView to the constructor, then sets the error handler, app manager, application and
 * business-card list through CertificateDetailsPresenterMembersInjector. All six inputs arrive as
 * Provider objects at construction and stay fixed. No presenter is cached, so two get() calls
 * return two distinct objects.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.contract.BusinessCardModel;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class CertificateDetailsPresenterFactory implements Factory<CertificateDetailsPresenter> {
    private final Provider<BusinessCardModel> modelProvider;

    private final Provider<BusinessCardView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Source of the list stored in the presenter's businessCards field.
     */
    private final Provider<List<BusinessCardInfo>> infoListProvider;

    public CertificateDetailsPresenterFactory(Provider<BusinessCardModel> modelProvider, Provider<BusinessCardView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<BusinessCardInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public CertificateDetailsPresenter get() {
        // Arguments are evaluated left to right, so the model Provider is queried before the view
        // Provider.
        CertificateDetailsPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // These setters run only after the constructor has returned, so the presenter's
        // constructor still sees these four fields unset. A failing Provider here leaves a
        // half-filled presenter that is never returned.
        CertificateDetailsPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        CertificateDetailsPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        CertificateDetailsPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        CertificateDetailsPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    public static CertificateDetailsPresenter newInstance(BusinessCardModel model, BusinessCardView rootView) {
        return new CertificateDetailsPresenter(model, rootView);
    }

    /**
     * Equivalent to calling the constructor; nothing is fetched from the Providers until get().
     */
    public static CertificateDetailsPresenterFactory create(Provider<BusinessCardModel> modelProvider, Provider<BusinessCardView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<BusinessCardInfo>> infoListProvider) {
        return new CertificateDetailsPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
