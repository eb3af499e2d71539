/*
 * Declares the injection contract for SealSuccessActivity, an activity rather than a fragment: the
 * Builder takes a SealView and an AppComponent, and build() yields the component whose inject()
 * prepares the activity.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.activity.SealSuccessActivity;
import com.peltavio.rsigncloudapp.contract.SealView;
import com.jess.arms.di.component.AppComponent;

/**
 * ================================================
 * Description:    SealSuccessActivity 页面component
 * <p>
 * ================================================
 */
public interface SealSuccessActivityComponent {
    void inject(SealSuccessActivity sealSuccessActivity);

    interface Builder {
        Builder setModule(SealView module);

        Builder setAppComponent(AppComponent appComponent);

        SealSuccessActivityComponent build();
    }
}
