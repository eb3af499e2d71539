/*
 * Declares one query, queryApply, which maps a Context and token to an Observable of ApplyInfo, as
 * ApplyExitModel also does.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface ApplyModel extends IModel {

    Observable<ApplyInfo> queryApply(Context context, String token);


}
