package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.contract.BusinessCardModel;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each get() constructs a new presenter. No instance is reused between calls.
 */
public final class CertificateDetailsPresenterFactory implements b_2<CertificateDetailsPresenter> {
    private final a_2<BusinessCardModel> modelProvider;

    private final a_2<BusinessCardView> viewProvider;

    private final a_2<RxErrorHandler> errorHandlerProvider;

    private final a_2<f_2> appManagerProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<List<BusinessCardInfo>> infoListProvider;

    public CertificateDetailsPresenterFactory(a_2<BusinessCardModel> modelProvider, a_2<BusinessCardView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<BusinessCardInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public CertificateDetailsPresenter get() {
        // Only model and view exist while the constructor runs. The remaining four fields are
        // filled after it returns.
        CertificateDetailsPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // Assignments here overwrite any value the constructor placed in these fields. Values are
        // fetched in the order shown.
        CertificateDetailsPresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        CertificateDetailsPresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        CertificateDetailsPresenterMembersInjector.setApplication(instance, applicationProvider.get());
        CertificateDetailsPresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Calling this directly leaves the four injected fields unset, since only get() fills them.
     */
    public static CertificateDetailsPresenter newInstance(BusinessCardModel model, BusinessCardView rootView) {
        return new CertificateDetailsPresenter(model, rootView);
    }

    public static CertificateDetailsPresenterFactory create(a_2<BusinessCardModel> modelProvider, a_2<BusinessCardView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<BusinessCardInfo>> infoListProvider) {
        return new CertificateDetailsPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
