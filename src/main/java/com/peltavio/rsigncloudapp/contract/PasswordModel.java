/*
 * Declares three password queries that return RxJava Observables. queryShortMessage needs only a
 * Context, queryPasswordLocking takes newPassword, and queryModifyingLoginPassword takes old and
 * new passwords plus phoneNumber and code.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface PasswordModel extends IModel {

    Observable<ShortMessageInfo> queryShortMessage(Context context);

    Observable<PasswordLockingInfo> queryPasswordLocking(Context context, String newPassword);

    Observable<ModifyingLoginPasswordRequestInfo> queryModifyingLoginPassword(Context context, String oldpassword, String password, String phoneNumber, String code);
}
