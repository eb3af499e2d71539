/*
 * Model contract that returns Observables: one emits a ShortMessageInfo for a context, the other a
 * LoginInfo built from account, password, SMS code, registration id and an isSmsLogin switch.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface LoginModel2 extends IModel {

    Observable<ShortMessageInfo> requestSmsCode(Context context);

    Observable<LoginInfo> login(String account, String password, String smsCode, String registrationId, boolean isSmsLogin);
}
