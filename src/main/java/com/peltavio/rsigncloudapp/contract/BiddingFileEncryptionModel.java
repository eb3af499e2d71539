/*
 * Takes the same parameters as BiddingDocumentsModel's query (projectId, loginName, bidSectionCode
 * and docId), but its Observable emits BiddingFileEncryptionInfo.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface BiddingFileEncryptionModel extends IModel {

    Observable<BiddingFileEncryptionInfo> queryBiddingFileEncryption(Context context, String projectId, String loginName, String bidSectionCode, String docId);
}
