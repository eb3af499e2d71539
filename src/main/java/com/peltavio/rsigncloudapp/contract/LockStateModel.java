/*
 * Declares one query that turns a Context and token into an Observable of LockStateInfo.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface LockStateModel extends IModel {

    Observable<LockStateInfo> queryLockState(Context context, String token);
}
