/*
 * Declares how an AuthorizedLoginFragment is injected: a Builder takes a TokenView and an
 * AppComponent through chainable setters, build() returns the component, and inject takes the
 * fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.TokenView;
import com.peltavio.rsigncloudapp.fragment.AuthorizedLoginFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * @Description: 授权登录fragment
 */
public interface AuthorizedLoginComponent {
    void inject(AuthorizedLoginFragment al);

    interface Builder {
        Builder setModule(TokenView tokenView);

        Builder setAppComponent(AppComponent appComponent);

        AuthorizedLoginComponent build();
    }
}
