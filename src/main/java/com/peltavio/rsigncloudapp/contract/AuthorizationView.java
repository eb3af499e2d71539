/*
 * Has one show method per AuthorizationModel query, each named after that query and taking the
 * Info type its Observable emits.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.jess.arms.mvp.IView;

public interface AuthorizationView extends IView {

    void showEffectiveTime(EffectiveTimeInfo effectiveTimeInfo);

    /**
     * Takes the RecordInfo from queryRecord, the query with a pageSize parameter.
     */
    void showRecord(RecordInfo recordInfo);

    void showDeleteCertificate(DeleteCertificateInfo deleteCertificateInfo);

    void showAuthorizationActivation(AuthorizationActivationInfo authorizationActivationInfo);
}
