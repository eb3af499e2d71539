/*
 * Declares how SealAuthorizationFragment is injected: a Builder takes an AuthorizedView and an
 * AppComponent, and build() returns the component whose inject() fills the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.SealAuthorizationFragment;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;
import com.jess.arms.di.component.AppComponent;

/**
 * ================================================
 * Description:    sealAuthorizationFragment 页面component
 * <p>
 * ================================================
 */
public interface SealAuthorizationFragmentComponent {
    void inject(SealAuthorizationFragment sealAuthorizationFragment);

    interface Builder {
        /**
         * Each setter returns the Builder, so calls can be chained before build().
         */
        Builder setModule(AuthorizedView module);

        Builder setAppComponent(AppComponent appComponent);

        SealAuthorizationFragmentComponent build();
    }
}
