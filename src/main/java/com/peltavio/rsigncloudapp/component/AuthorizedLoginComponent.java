package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.TokenView;
import com.peltavio.rsigncloudapp.fragment.AuthorizedLoginFragment;

/**
 * @Description: 授权登录fragment
 */
public interface AuthorizedLoginComponent {
    void inject(AuthorizedLoginFragment al);

    interface Builder {
        Builder setModule(TokenView tokenView);

        Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

        AuthorizedLoginComponent build();
    }
}
