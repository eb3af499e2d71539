/*
 * Creates ChoicePresenter objects from a CertificateManageModel and a CertificateManageView, then
 * completes each one with an error handler, app manager, application and KeySNInfo list via
 * ChoicePresenterMembersInjector. Every input reaches the factory as a Provider and is read only
 * when get() runs. Each get() call constructs a fresh presenter. newInstance() performs only the
 * constructor call and leaves those four fields unset.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;


import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.contract.CertificateManageModel;
import com.peltavio.rsigncloudapp.contract.CertificateManageView;


import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class ChoicePresenterFactory implements Factory<ChoicePresenter> {
    private final Provider<CertificateManageModel> modelProvider;

    private final Provider<CertificateManageView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Supplies the list assigned to the presenter's keySNs field.
     */
    private final Provider<List<KeySNInfo>> infoListProvider;

    public ChoicePresenterFactory(Provider<CertificateManageModel> modelProvider, Provider<CertificateManageView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<KeySNInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public ChoicePresenter get() {
        // Construction comes first so the setters below have an instance to write to; the model is
        // fetched before the view.
        ChoicePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        ChoicePresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        ChoicePresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        ChoicePresenterMembersInjector.setApplication(instance, applicationProvider.get());
        // Last step; if any Provider above throws, the exception leaves get() and the partly
        // filled presenter is dropped.
        ChoicePresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    public static ChoicePresenter newInstance(CertificateManageModel model, CertificateManageView rootView) {
        return new ChoicePresenter(model, rootView);
    }

    /**
     * Wraps the constructor; it only stores the Providers and calls none of them.
     */
    public static ChoicePresenterFactory create(Provider<CertificateManageModel> modelProvider, Provider<CertificateManageView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<AppManager> appManagerProvider, Provider<Application> applicationProvider, Provider<List<KeySNInfo>> infoListProvider) {
        return new ChoicePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
