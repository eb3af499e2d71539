/*
 * Declares three queries that return RxJava Observables. PkiInfo is filtered by pk, time range and
 * status; SigTokenInfo by time range, pk, yzToken and yzTokeNum, with a String pageSize;
 * AppSignatureListInfo is fetched by appToken, certSignatureId and accountId.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.SigTokenInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface SignatureTokenModel extends IModel {


    Observable<PkiInfo> queryPki(Context context, String token, String pk,String strStartTime,String strEndTime,String status);

    Observable<SigTokenInfo> querySigToken(Context context, String token, String strStartTime, String strEndTime,String pageSize,String pk,String yzToken,String yzTokeNum);

    Observable<AppSignatureListInfo> queryAppSignatureListForToken(Context context, String appToken, String certSignatureId, String accountId);


}
