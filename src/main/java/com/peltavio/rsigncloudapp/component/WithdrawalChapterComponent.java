/*
 * Declares injection for WithdrawalChapterFragment: a Builder takes a SignatureQueryView and an
 * AppComponent through chainable setters, then build() returns the component used to inject the
 * fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.SignatureQueryView;
import com.peltavio.rsigncloudapp.fragment.WithdrawalChapterFragment;
import com.jess.arms.di.component.AppComponent;

public interface WithdrawalChapterComponent {
    void inject(WithdrawalChapterFragment withdrawalChapterFragment);

    interface Builder {
        Builder setModule(SignatureQueryView signatureQueryView);

        Builder setAppComponent(AppComponent appComponent);

        WithdrawalChapterComponent build();
    }
}
