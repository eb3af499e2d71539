/*
 * Declares two queries that return RxJava Observables, each taking a Context: ProjectSealInfo by
 * token, and AddAuthorizationInfo by token, orderId, certType and pk.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface ProjectSealModel extends IModel {

    Observable<ProjectSealInfo> queryProjectSeal(Context context, String token);

    Observable<AddAuthorizationInfo> queryAddAuthorization(Context context, String token, String orderId,String certType, String pk);


}
