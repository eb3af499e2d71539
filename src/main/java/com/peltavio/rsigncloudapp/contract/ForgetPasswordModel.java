/*
 * Declares two queries that both emit ForgetThePasswordInfo, one keyed by name and certificationNo
 * and one by credentialsNo and mobile. This lets ForgetPasswordView's single callback take either
 * result.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface ForgetPasswordModel extends IModel {


    Observable<ForgetThePasswordInfo> queryForgetThePassword(Context context, String name,String certificationNo);

    Observable<ForgetThePasswordInfo> queryForgetThePasswordCode(Context context, String credentialsNo, String mobile);
}
