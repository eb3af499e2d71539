/*
 * Declares one query that takes a Context with project, login name, bid section and document
 * identifiers and emits BiddingDocumentsInfo as an Observable.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface BiddingDocumentsModel extends IModel {

    Observable<BiddingDocumentsInfo> queryBiddingDocuments(Context context, String projectId, String loginName, String bidSectionCode, String docId);
}
