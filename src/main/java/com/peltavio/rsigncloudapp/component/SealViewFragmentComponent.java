/*
 * Declares how SealViewFragment gets its dependencies: a Builder receives a SealListView and an
 * AppComponent, and the built component's inject() fills the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.SealViewFragment;
import com.peltavio.rsigncloudapp.contract.SealListView;
import com.jess.arms.di.component.AppComponent;

/**
 * ================================================
 * Description:    SealViewFragment 页面component
 * <p>
 * ================================================
 */
public interface SealViewFragmentComponent {
    void inject(SealViewFragment sealViewFragment);

    interface Builder {
        /**
         * Setters return the Builder for chaining, and build() comes last.
         */
        Builder setModule(SealListView module);

        Builder setAppComponent(AppComponent appComponent);

        SealViewFragmentComponent build();
    }
}
