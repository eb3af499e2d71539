/*
 * Receives the BiddingFileEncryptionInfo that BiddingFileEncryptionModel's query emits, via
 * showBiddingFileEncryption.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.jess.arms.mvp.IView;

public interface BiddingFileEncryptionView extends IView {

    void showBiddingFileEncryption(BiddingFileEncryptionInfo biddingFileEncryptionInfo);
}
