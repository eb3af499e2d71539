/*
 * Presenter for the authorization confirmation screen that pairs an EmptyModel with an EmptyView;
 * it defines no requests, only the constructor and an empty ON_CREATE hook.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.contract.EmptyModel;
import com.peltavio.rsigncloudapp.contract.EmptyView;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.integration.AppManager;

/**
 * No Rx chain is built here, so the error handler field is never handed to a subscriber in this
 * class.
 */
public class ConfirmationOfAuthorizationPresenter extends BasePresenter<EmptyModel, EmptyView> {
    RxErrorHandler rxErrorHandler;
    AppManager appManager;

    Application application;

    List<AuthorizationActivationInfo>authorizationActivations;

    /**
     * Passes the empty model and view to BasePresenter.
     */
    public ConfirmationOfAuthorizationPresenter(EmptyModel model, EmptyView rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    };
}
