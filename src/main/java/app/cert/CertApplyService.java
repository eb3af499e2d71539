/*
 * Declares the certificate lifecycle of the SDK for one container: setting up a session, applying
 * and reapplying for user and enterprise certificates, building certificate requests, extending,
 * updating and changing status, updating subject information, and reading or storing the result.
 * Only init, initSession and configure take the context, the session names, the container handles
 * and the algorithm; the lifecycle methods take none of these themselves. Operations that return
 * void answer through the callback type named in their last parameter. The readers getCertificate,
 * getCertStatus, getCertInfoField, getCertExtension, getAllUserCerts and getUserCert return their
 * value directly.
 */
package app.cert;

import android.content.Context;

import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

import java.util.List;

/**
 * Certificate service of the SDK for the current container: apply, reapply, delay, update, CSR,
 * certificate fields and export.
 */
public interface CertApplyService {
    void init(Context context);

    void initSession(String appName, String businessNo, String userName, Long appHandle);

    /**
     * Takes two container handles, a key length and an algorithm name in one call; doubleCert is a
     * boolean here, while CertNetClient's requests carry doubleCert as an int.
     */
    void configure(String accessToken, String certProfile, String keyName, String certApplyNo, String certSubject,
                   String appName, Long containerHandle, String containerName, Long containerHandle2, String algo,
                   int keyLen, boolean doubleCert);

    void setTimestamp(Long appHandle);

    String getCertificate();

    String getCertStatus();

    String getCertInfoField(int userInfoType);

    String getCertExtension(String oidString);

    /**
     * Returns a boolean instead of answering through a callback. It takes the signing and
     * encryption certificates together with the EncKeyInfo, and keySafeWay as a String, while
     * applyEnterpriseCert2 takes keySafeWay as an int.
     */
    boolean saveCert(String cert, String encCert, EncKeyInfo encKeyInfo, String keySafeWay);

    List<UserCert> getAllUserCerts();

    UserCert getUserCert();

    void checkWhiteList(Context context, CheckWhiteListCallBack callBack);

    /**
     * Each apply, reapply, CSR and info-update operation comes in three forms: one without a PIN,
     * an overload taking the PIN as its second argument, and a variant named with 2.
     * applyEnterpriseCert2 and generateEnterpriseCsr take other parameters than their siblings.
     */
    void applyUserCert(User user, int certType, String certApplyInfo, ApplyUserCertCallBack callBack);

    void applyUserCert(User user, String pin, int certType, String certApplyInfo, ApplyUserCertCallBack callBack);

    void applyUserCert2(User user, int certType, String certApplyInfo, ApplyUserCertCallBack callBack);

    void applyEnterpriseCert(Enterprise enterprise, int certType, String certApplyInfo, ApplyEnterpriseCertCallBack callBack);

    void applyEnterpriseCert(Enterprise enterprise, String pin, int certType, String certApplyInfo,
                             ApplyEnterpriseCertCallBack callBack);

    void applyEnterpriseCert2(Enterprise enterprise, int keySafeWay, String algorithm, ApplyEnterpriseCertCallBack callBack);

    void reapplyUserCert(User user, String certApplyInfo, String keyContainer, ReApplyUserCertCallBack callBack);

    void reapplyUserCert(User user, String pin, String certApplyInfo, String keyContainer, ReApplyUserCertCallBack callBack);

    void reapplyUserCert2(User user, String certApplyInfo, String keyContainer, ReApplyUserCertCallBack callBack);

    void reapplyEnterpriseCert(Enterprise enterprise, String certApplyInfo, String keyContainer,
                               ReApplyEnterpriseCertCallBack callBack);

    void reapplyEnterpriseCert(Enterprise enterprise, String pin, String certApplyInfo, String keyContainer,
                               ReApplyEnterpriseCertCallBack callBack);

    void reapplyEnterpriseCert2(Enterprise enterprise, String certApplyInfo, String keyContainer,
                                ReApplyEnterpriseCertCallBack callBack);

    void genUserCsr(User user, GenUserCSRCallBack callBack);

    void genUserCsr(User user, String pin, GenUserCSRCallBack callBack);

    void genUserCsr2(User user, GenUserCSRCallBack callBack);

    void genEnterpriseCsr(Enterprise enterprise, GenEnterpriseCSRCallBack callBack);

    void genEnterpriseCsr(Enterprise enterprise, String pin, GenEnterpriseCSRCallBack callBack);

    void generateEnterpriseCsr(Enterprise enterprise, GenEnterpriseCSRCallBack callBack);

    /**
     * Takes the container by name rather than by handle, as do updateCert, updateCertByKey and
     * updateCertStatus.
     */
    void delayCertApply(int month, String containerName, DelayCertCallBack callBack);

    void updateCert(int certType, String containerName, UpdateCertCallBack callBack);

    /**
     * Takes the certificate itself instead of a container name.
     */
    void updateCert2(int type, String cert, UpdateCertCallBack callBack);

    void updateCertByKey(int certType, String containerName, String keyName, UpdateCertCallBack callBack);

    void updateCertStatus(long certStatus, String containerName, UpdateCertStatusCallBack callBack);

    /**
     * csrOrCertApplyInfo carries either form in the one String parameter, as it does in the PIN
     * overload and updateUserInfo2.
     */
    void updateUserInfo(User user, String csrOrCertApplyInfo, UpdateUserInfoCallBack callBack);

    void updateUserInfo(User user, String pin, String csrOrCertApplyInfo, UpdateUserInfoCallBack callBack);

    void updateUserInfo2(User user, String csrOrCertApplyInfo, UpdateUserInfoCallBack callBack);

    void updateEnterpriseInfo(Enterprise enterprise, String cert, UpdateEntInfoCallBack callBack);

    void updateEnterpriseInfo(Enterprise enterprise, String pin, String cert, UpdateEntInfoCallBack callBack);

    void updateEnterpriseInfo2(Enterprise enterprise, String cert, UpdateEntInfoCallBack callBack);
}
