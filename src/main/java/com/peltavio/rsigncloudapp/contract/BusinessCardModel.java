/*
 * Declares one query keyed by bizCode, orderNo and certSignatureType that emits BusinessCardInfo;
 * it takes no Context.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface BusinessCardModel extends IModel {


    Observable<BusinessCardInfo> queryBusinessCard(String bizCode, String orderNo,String certSignatureType);
}
