/*
 * Declares four record queries that return RxJava Observables of the same Info types
 * AuthorizationModel uses. They are keyed by orderId, type, effectiveTime and date rather than a
 * time range and certId.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface CertificateAuthorizationModel extends IModel {


    Observable<EffectiveTimeInfo> queryEffectiveTimeRecord(Context context, String token, String orderId,String type, String effectiveTime, String date);

    /**
     * Takes the queryEffectiveTimeRecord parameters plus pk, ysToken and ysTokenNum.
     */
    Observable<RecordInfo> queryRecordDetail(Context context, String token, String orderId,String type, String effectiveTime, String date,String pk,String ysToken,String ysTokenNum);

    /**
     * Takes certId as an int, as AuthorizationModel does.
     */
    Observable<DeleteCertificateInfo> queryDeleteCertificateRecord(Context context, String token, int certId);

    Observable<AuthorizationActivationInfo> queryAuthorizationActivationRecord(Context context, String token, String orderId);


}
