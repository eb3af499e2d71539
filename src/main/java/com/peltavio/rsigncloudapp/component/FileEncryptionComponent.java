package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionView;
import com.peltavio.rsigncloudapp.fragment.FileEncryptionFragmrnt;

/**
 * @Description: 投标文件加密
 */
public interface FileEncryptionComponent {
    void inject(FileEncryptionFragmrnt fileEncryptionFragmrnt);

    interface Builder {
        Builder setModule(BiddingFileEncryptionView biddingFileEncryptionView);

        Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

        FileEncryptionComponent build();
    }
}
