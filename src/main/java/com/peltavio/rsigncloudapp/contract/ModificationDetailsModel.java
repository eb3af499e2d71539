/*
 * Declares two queries with identical parameters that emit ModificationAuthorizationInfo and
 * DetailsListInfo as RxJava Observables.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface ModificationDetailsModel extends IModel {

    /**
     * Takes certificateId before token, the reverse of the token-first queries elsewhere in this
     * package.
     */
    Observable<ModificationAuthorizationInfo> queryModificationAuthorization(Context context, String certificateId, String token);

    Observable<DetailsListInfo> queryDetailsList(Context context, String certificateId, String token);

}
