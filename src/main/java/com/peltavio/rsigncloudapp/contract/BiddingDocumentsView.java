/*
 * Gets the BiddingDocumentsInfo emitted by BiddingDocumentsModel's single query through
 * showBiddingDocuments.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.jess.arms.mvp.IView;

public interface BiddingDocumentsView extends IView {

    void showBiddingDocuments(BiddingDocumentsInfo biddingDocumentsInfo);
}
