package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.HistoryListView;
import com.peltavio.rsigncloudapp.fragment.HistoryFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the history presenter and injects it into its fragment.
 */
public interface HistoryComponent {
    void inject(HistoryFragment fragment);

    interface Builder {
        Builder setModule(HistoryListView view);

        Builder setAppComponent(AppComponent appComponent);

        HistoryComponent build();
    }
}
