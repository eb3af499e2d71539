/*
 * Gets FaceAuthModel's five results, with one show method per query taking the Info type that
 * query's Observable emits.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.FaceUUidInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.jess.arms.mvp.IView;

public interface FaceAuthView extends IView {

    void showFaceUuid(FaceUUidInfo loginInfo);

    void showAuthenticationRequest(AuthenticationRequestInfo authenticationRequestInfo);

    void showFaceResults(FaceResultsInfo faceResultsInfo);

    void showRph5BioOnly(RPH5BioOnlyInfo rph5BioOnlyInfo);

    /**
     * Receives the outcome of queryPasswordUnlocking, the only query here keyed by accountId.
     */
    void showPasswordUnlocking(PasswordUnlockingInfo passwordUnlockingInfo);
}
