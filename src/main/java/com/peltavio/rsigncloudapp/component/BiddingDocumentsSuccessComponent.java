/*
 * Declares injection for BiddingDocumentsSuccessFragment. The Builder collects a
 * BiddingDocumentsView and an AppComponent through setters that return the Builder, build() yields
 * the component, and inject is then called with the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.BiddingDocumentsView;
import com.peltavio.rsigncloudapp.fragment.BiddingDocumentsSuccessFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * @Description: 投标书制作成功界面
 */
public interface BiddingDocumentsSuccessComponent {
    void inject(BiddingDocumentsSuccessFragment documentsSuccessFragment);

    interface Builder {
        Builder setModule(BiddingDocumentsView biddingDocumentsView);

        Builder setAppComponent(AppComponent appComponent);

        BiddingDocumentsSuccessComponent build();
    }
}
