/*
 * Declares how a ChoiceActivity is injected, from a builder that takes a CertificateManageView and
 * the shared AppComponent.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.jess.arms.di.component.AppComponent;

public interface ChoiceComponent {
    void inject(ChoiceActivity activity);

    interface Builder {
        ChoiceComponent.Builder module(com.peltavio.rsigncloudapp.contract.CertificateManageView view);

        ChoiceComponent.Builder appComponent(AppComponent appComponent);

        ChoiceComponent build();
    }
}
