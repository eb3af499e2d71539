/*
 * Declares face authentication queries that return RxJava Observables. One gets a face uuid by
 * appToken, applyType, name and ID card; another gets face results, adding the front image and
 * faceId. Three more cover authentication request, Rph5BioOnly and password unlocking.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.FaceUUidInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface FaceAuthModel extends IModel {

    Observable<FaceUUidInfo> queryFaceUuid(String appToken, String applyType, String userName, String idCard);

    /**
     * Takes no arguments at all.
     */
    Observable<AuthenticationRequestInfo> queryAuthenticationRequest();

    Observable<FaceResultsInfo> queryFaceResults(Context context, String appToken, String userName, String idCard, String idCardFrontImg, String faceId);

    /**
     * Keyed by bizCode and orderNo like BusinessCardModel, with no Context.
     */
    Observable<RPH5BioOnlyInfo> queryRph5BioOnly(String bizCode, String orderNo);

    Observable<PasswordUnlockingInfo> queryPasswordUnlocking(Context context, String accountId);
}
