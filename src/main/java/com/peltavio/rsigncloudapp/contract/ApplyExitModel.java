/*
 * Declares apply and exit queries that return RxJava Observables; both take a Context and token,
 * and queryExit also needs a userId.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface ApplyExitModel extends IModel {

    Observable<ApplyInfo> queryApply(Context context, String token);

    Observable<ExitInfo> queryExit(Context context, String token, String userId);


}
