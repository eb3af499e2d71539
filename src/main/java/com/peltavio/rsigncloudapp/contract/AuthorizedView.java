/*
 * Receives AuthorizedModel's results: showAuthorized gets AuthorizedInfo and
 * showDeleteAuthorization gets DeleteAuthorizationInfo, the types its two Observables emit.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.jess.arms.mvp.IView;

public interface AuthorizedView extends IView {

    void showDeleteAuthorization(DeleteAuthorizationInfo deleteAuthorizationInfo);

    void showAuthorized(AuthorizedInfo authorizedInfo);

}
