/*
 * Declares the injection contract for the forgot-password fragment: a Builder takes a
 * ForgetPasswordView and the AppComponent, build returns the component, and inject then supplies
 * the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.ForgetPasswordView;
import com.peltavio.rsigncloudapp.fragment.ForgetThePasswordFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the forgot-password presenter and injects it into its fragment.
 */
public interface ForgetThePasswordComponent {
    void inject(ForgetThePasswordFragment fragment);

    interface Builder {
        Builder setModule(ForgetPasswordView view);

        Builder setAppComponent(AppComponent appComponent);

        ForgetThePasswordComponent build();
    }
}
