/*
 * Declares the injection entry point for the certificate application activity, built from an
 * AuthorizationView and the app-wide AppComponent before inject fills the activity.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.activity.CertificateApplicationActivity;
import com.jess.arms.di.component.AppComponent;

public interface CertificateApplicationComponent {
    void inject(CertificateApplicationActivity activity);

    interface Builder {
        CertificateApplicationComponent.Builder module(com.peltavio.rsigncloudapp.contract.AuthorizationView view);

        CertificateApplicationComponent.Builder appComponent(AppComponent appComponent);

        CertificateApplicationComponent build();
    }
}
