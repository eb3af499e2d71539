/*
 * Receives the BusinessCardInfo emitted by BusinessCardModel.queryBusinessCard through
 * showBusinessCard.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.jess.arms.mvp.IView;

public interface BusinessCardView extends IView {

    void showBusinessCard(BusinessCardInfo businessCardInfo);

}
