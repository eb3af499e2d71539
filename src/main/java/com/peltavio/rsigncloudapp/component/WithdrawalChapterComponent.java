package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.SignatureQueryView;
import com.peltavio.rsigncloudapp.fragment.WithdrawalChapterFragment;

/**
 * Setters return the Builder so they chain. build() produces the component used to inject the
 * fragment.
 */
public interface WithdrawalChapterComponent {
    void inject(WithdrawalChapterFragment withdrawalChapterFragment);

    interface Builder {
        Builder setModule(SignatureQueryView signatureQueryView);

        Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

        WithdrawalChapterComponent build();
    }
}
