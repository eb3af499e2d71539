/*
 * Declares the injection entry point for the authorization confirmation fragment: its builder
 * takes an EmptyView and the app-wide AppComponent, and build() yields the component whose inject
 * fills that fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.ConfirmationOfAuthorizationFragment;
import com.jess.arms.di.component.AppComponent;

public interface ConfirmationOfAuthorizationComponent {
    void inject(ConfirmationOfAuthorizationFragment fragment);

    interface ConfirmationOfAuthorizationComponentBuilder {
        ConfirmationOfAuthorizationComponent.ConfirmationOfAuthorizationComponentBuilder module(com.peltavio.rsigncloudapp.contract.EmptyView view);

        ConfirmationOfAuthorizationComponent.ConfirmationOfAuthorizationComponentBuilder appComponent(AppComponent appComponent);

        ConfirmationOfAuthorizationComponent build();
    }
}
