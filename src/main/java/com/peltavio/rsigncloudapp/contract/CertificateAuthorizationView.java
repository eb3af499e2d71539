/*
 * Has a show method for each CertificateAuthorizationModel query, taking the Info type that
 * query's Observable emits; the types match AuthorizationView's, but the method names end in
 * Record or Detail.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.jess.arms.mvp.IView;

public interface CertificateAuthorizationView extends IView {

    void showEffectiveTimeRecord(EffectiveTimeInfo effectiveTimeInfo);

    void showRecordDetail(RecordInfo authorized);

    void showDeleteCertificateRecord(DeleteCertificateInfo deleteCertificate);

    void showAuthorizationActivationRecord(AuthorizationActivationInfo effectiveTimeInfo);

}
