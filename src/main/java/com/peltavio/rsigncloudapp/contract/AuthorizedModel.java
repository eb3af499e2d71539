/*
 * Declares two queries that return RxJava Observables: one fetches AuthorizedInfo by token, the
 * other DeleteAuthorizationInfo by id.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface AuthorizedModel extends IModel {


    /**
     * Takes no token, only the Context and an id.
     */
    Observable<DeleteAuthorizationInfo> queryDeleteAuthorization(Context context, String id);

    Observable<AuthorizedInfo> queryAuthorized(Context context, String token);

}
