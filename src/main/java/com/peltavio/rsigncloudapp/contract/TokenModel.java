/*
 * Declares one query that takes certSignatureId, accountId and appToken, in that order, and emits
 * AteinnerTokenInfo as an Observable.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface TokenModel extends IModel {

    Observable<AteinnerTokenInfo> queryAteinnerToken(Context context, String certSignatureId, String accountId,String appToken);

}
