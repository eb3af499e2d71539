/*
 * Declares three signature queries that return RxJava Observables, each taking a Context and
 * appToken. One looks up KeySNInfo, one makes a WithdrawalChapterInfo request by certSignatureId
 * and sealId, and one fetches a signature list by accountId and certSignatureType.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.WithdrawalChapterInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface SignatureQueryModel extends IModel {

    Observable<KeySNInfo> queryKeySn(Context context, String appToken, String certSignature, String accountId);

    Observable<WithdrawalChapterInfo> queryWithdrawalChapter(Context context, String appToken, String certSignatureId, String sealId);

    Observable<AppSignatureListInfo> queryAppSignatureList(Context context, String appToken, String accountId, String certSignatureType);


}
