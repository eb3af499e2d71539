/*
 * Declares the injection contract for RetrievePasswordFragment: a builder takes its view and the
 * AppComponent, and the built component fills the fragment through inject().
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.jess.arms.di.component.AppComponent;

public interface RetrievePasswordFragmentComponent {
    void inject(RetrievePasswordFragment retrievePasswordFragment);

    /**
     * 构建RetrievePasswordFragmentComponent
     */
    interface Builder {
        /**
         * Named viewModule here, where the other builders use setModule.
         */
        Builder viewModule(RetrievePasswordView module);
        Builder appComponent(AppComponent appComponent);
        RetrievePasswordFragmentComponent build();
    }
}
