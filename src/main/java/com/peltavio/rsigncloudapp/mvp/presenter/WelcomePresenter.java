/*
 * Presenter for the welcome screen that only wires the model, view and injected fields into
 * BasePresenter; it defines no requests or lifecycle hooks of its own.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.contract.AuthBaseModel;
import com.peltavio.rsigncloudapp.contract.AuthBaseView;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * Description：欢迎界面
 */
public class WelcomePresenter extends BasePresenter<AuthBaseModel, AuthBaseView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    List<AppTokenInfo> infoList;
    @Inject
    AppManager rxLifecycleHelper;

    /**
     * Dagger builds it with the model and view, then injects the fields above.
     */
    @Inject
    public WelcomePresenter(AuthBaseModel model, AuthBaseView view) {
        super(model, view);
    }

}
