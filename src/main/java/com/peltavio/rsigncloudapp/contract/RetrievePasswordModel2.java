/*
 * Declares one query with no Context, keyed by bizCode and orderNo, that emits
 * RetrievePasswordInfo as an Observable.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface RetrievePasswordModel2 extends IModel {

    Observable<RetrievePasswordInfo> queryRetrievePassword(String bizCode, String orderNo);
}
