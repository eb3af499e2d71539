/*
 * Declares certificate management queries that return RxJava Observables. queryAppToken needs only
 * a Context, while each of the other four takes an appToken, a certSignatureId, or both.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.Info.DeleteInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface CertificateManageModel extends IModel {

    Observable<AppTokenInfo> queryAppToken(Context context);

    Observable<KeySNInfo> queryKeySn(Context context, String appToken, String certSignatureId, String accountId);

    Observable<DeleteInfo> queryDelete(Context context, String certSignatureId);

    Observable<UpdataInfo> queryUpdata(Context context,String appToken);

    /**
     * Returns the same type as SignatureQueryModel.queryAppSignatureList, but filters by a type
     * String.
     */
    Observable<AppSignatureListInfo> queryAppSignatureListByType(Context context, String appToken, String accountId,String type);
}
