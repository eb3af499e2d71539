/*
 * Declares injection for FileEncryptionFragmrnt. The Builder takes a BiddingFileEncryptionView and
 * an AppComponent, each setter returning the Builder for chaining, and build() gives the component
 * whose inject method receives the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionView;
import com.peltavio.rsigncloudapp.fragment.FileEncryptionFragmrnt;
import com.jess.arms.di.component.AppComponent;

/**
 * @Description: 投标文件加密
 */
public interface FileEncryptionComponent {
    void inject(FileEncryptionFragmrnt fileEncryptionFragmrnt);

    interface Builder {
        Builder setModule(BiddingFileEncryptionView biddingFileEncryptionView);

        Builder setAppComponent(AppComponent appComponent);

        FileEncryptionComponent build();
    }
}
