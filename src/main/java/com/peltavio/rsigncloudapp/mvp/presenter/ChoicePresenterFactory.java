package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import c.b.b_2;

import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.contract.CertificateManageModel;
import com.peltavio.rsigncloudapp.contract.CertificateManageView;
import com.jess.arms.d.f_2;

import d.a.a_2;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * A fresh presenter is made on each get(). The factory keeps only the six held values.
 */
public final class ChoicePresenterFactory implements b_2<ChoicePresenter> {
    private final a_2<CertificateManageModel> modelProvider;

    private final a_2<CertificateManageView> viewProvider;

    private final a_2<RxErrorHandler> errorHandlerProvider;

    private final a_2<f_2> appManagerProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<List<KeySNInfo>> infoListProvider;

    public ChoicePresenterFactory(a_2<CertificateManageModel> modelProvider, a_2<CertificateManageView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<KeySNInfo>> infoListProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
        this.infoListProvider = infoListProvider;
    }

    @Override
    public ChoicePresenter get() {
        // Construction sees model and view alone. The four fields set next are still unset inside
        // the constructor.
        ChoicePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        // Any value the constructor gave these fields is replaced here, in this order.
        ChoicePresenterMembersInjector.setErrorHandler(instance, errorHandlerProvider.get());
        ChoicePresenterMembersInjector.setAppManager(instance, appManagerProvider.get());
        ChoicePresenterMembersInjector.setApplication(instance, applicationProvider.get());
        ChoicePresenterMembersInjector.setInfoList(instance, infoListProvider.get());
        return instance;
    }

    /**
     * Used directly, this yields a presenter without the four injected fields.
     */
    public static ChoicePresenter newInstance(CertificateManageModel model, CertificateManageView rootView) {
        return new ChoicePresenter(model, rootView);
    }

    public static ChoicePresenterFactory create(a_2<CertificateManageModel> modelProvider, a_2<CertificateManageView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider, a_2<f_2> appManagerProvider, a_2<Application> applicationProvider, a_2<List<KeySNInfo>> infoListProvider) {
        return new ChoicePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, appManagerProvider, applicationProvider, infoListProvider);
    }
}
