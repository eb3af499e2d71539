/*
 * Declares four authorization queries that return RxJava Observables for AuthorizationView's
 * matching callbacks; each takes a Context and token first.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface AuthorizationModel extends IModel {


    Observable<EffectiveTimeInfo> queryEffectiveTime(Context context, String token, String strStartTime, String strEndTime, String certId, String orderId);

    /**
     * Takes the queryEffectiveTime filters plus srcId, tokenType and a pageSize passed as a
     * String.
     */
    Observable<RecordInfo> queryRecord(Context context, String token, String strStartTime, String strEndTime, String certId, String orderId, String srcId, String tokenType, String pageSize);

    /**
     * Takes certId as an int, while the other queries pass it as a String.
     */
    Observable<DeleteCertificateInfo> queryDeleteCertificate(Context context, String token, int certId);

    Observable<AuthorizationActivationInfo> queryAuthorizationActivation(Context context, String token, String certId);

}
