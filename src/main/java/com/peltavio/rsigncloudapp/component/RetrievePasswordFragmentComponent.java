package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;

/**
 * inject supplies a RetrievePasswordFragment's dependencies. Builder takes the view and the app
 * component, then builds.
 */
public interface RetrievePasswordFragmentComponent {
    void inject(RetrievePasswordFragment retrievePasswordFragment);

    /**
     * 构建RetrievePasswordFragmentComponent
     */
    interface Builder {
        Builder setModule(RetrievePasswordView module);
        Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);
        RetrievePasswordFragmentComponent build();
    }
}
