package app.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import app.device.CertExporter;
import app.device.CertParser;
import app.store.ContainerStore;
import app.cert.CertApplyService;
import app.cert.PinManager;

/**
 * Exports the container's certificate, checks the PIN, applies for a user certificate if needed,
 * and then submits a certificate info update. Results are delivered through the user or enterprise
 * callback.
 */
public class CertApplier implements CertApplyService {
    /**
     * One result object is reused by every failure path, and callbacks receive this same instance.
     */
    private ApplyCertResultVo applyResult;
    private int operationType;
    private String appName;
    private String containerName;
    private String keyName;
    private Long containerHandle2;
    private String certLabel;
    private int certType;
    private String pin;
    private Context context;
    private CertExporter certExporter;
    private PinManager pinManager;
    private ContainerStore containerStore;
    private CertParser certParser;

    /**
     * 导出证书并解析公钥，校验PIN码后更新证书信息
     *
     * @param isUser 是否为用户证书
     * @param pinType PIN码类型
     * @param userHandle 句柄
     * @param certFlag 证书标识
     * @param updateUserCert 用户信息回调
     * @param updateEntCert 企业信息回调
     */
    private void updateCertInfo(final boolean isUser, final String pinType, final long userHandle, final int certFlag, final UpdateUserInfoCallBack updateUserCert, final UpdateEntInfoCallBack updateEntCert) {
        byte[] certBuffer = new byte[2000];
        Integer certSize = 221;
        int exportRet = this.certExporter.exportCertificate(containerHandle2, true, certBuffer, certSize);
        LogUtil2.log("----\u66f4\u65b0\u8bc1\u4e66\u7528\u6237\u4fe1\u606f--->>>", "---\u5bfc\u51fa\u8bc1\u4e66\u7ed3\u679c\u7801--->>>" + Integer.toString(exportRet, 16) + "--\u8bc1\u4e66\u957f\u5ea6-->>" + certSize);
        // A non-zero export code skips parsing and falls through to the failure report.
        if (exportRet == 0) {
            // Only the first certSize bytes of the export buffer are handed to the parser.
            byte[] certByteData = new byte[certSize.intValue()];
            System.arraycopy(certBuffer, 0, certByteData, 0, certSize);
            CertInfo certInfo = this.certParser.parseCert(certByteData);
            if (certInfo != null) {
                final String certPublicKey = certInfo.getPublicKey();
                // There are three PIN paths: PIN_TYPE_MEMBER and PIN_TYPE_SCARD check
                // asynchronously through callbacks, and any other type is verified synchronously.
                if (ParamConstant.PIN_TYPE_MEMBER.equals(pinType)) {
                    this.pinManager.checkPin(new CheckPinResultCallBack() {
                        @Override
                        public void checkPinResultCallBack(Context context, PinResultVo checkPinResultBean) {
                            // The PIN must be stored before applyCertIfNeeded runs, because
                            // fetchUserCert reads this.pin rather than taking the value from the
                            // check result.
                            if (checkPinResultBean.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                CertApplier.this.pin = checkPinResultBean.getSetPin();
                                // The progress dialog shown here is dismissed only inside the
                                // wrapping callbacks below, just before the caller's callback gets
                                // the result.
                                CertApplier.this.showProgress(CertApplier.this.context);
                                // When both callbacks are given, only the enterprise one receives
                                // the result.
                                if (updateEntCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, updateUserCert, new UpdateEntInfoCallBack() {
                                        @Override
                                        public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateEntCert.updateEntInfoCallBack(applyCertResultVo);
                                        }
                                    });
                                } else if (updateUserCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, new UpdateUserInfoCallBack() {
                                        @Override
                                        public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateUserCert.updateUserInfoCallBack(applyCertResultVo);
                                        }
                                    }, null);
                                }
                                return;
                            }
                            // The failure callback is chosen by isUser, not by which callback is
                            // non-null. Callers must pass updateUserCert when isUser is true, and
                            // updateEntCert otherwise.
                            String logCode;
                            String logDesc;
                            if (isUser) {
                                // Codes are logged in hex, e.g. 255 becomes "ff".
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                                updateUserCert.updateUserInfoCallBack(CertApplier.this.applyResult);
                            } else {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                                updateEntCert.updateEntInfoCallBack(CertApplier.this.applyResult);
                            }
                            OperationLog.record(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.keyName, CertApplier.this.operationType, 2, logCode, logDesc);
                        }
                    });
                } else if (ParamConstant.PIN_TYPE_SCARD.equals(pinType)) {
                    // This branch matches the PIN_TYPE_MEMBER branch except that it calls
                    // checkCachedPin, so changes to one branch should be made to both.
                    this.pinManager.checkCachedPin(new CheckPinResultCallBack() {
                        @Override
                        public void checkPinResultCallBack(Context context, PinResultVo checkPinResultBean) {
                            if (checkPinResultBean.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                CertApplier.this.pin = checkPinResultBean.getSetPin();
                                CertApplier.this.showProgress(CertApplier.this.context);
                                if (updateEntCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, updateUserCert, new UpdateEntInfoCallBack() {
                                        @Override
                                        public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateEntCert.updateEntInfoCallBack(applyCertResultVo);
                                        }
                                    });
                                } else if (updateUserCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, new UpdateUserInfoCallBack() {
                                        @Override
                                        public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateUserCert.updateUserInfoCallBack(applyCertResultVo);
                                        }
                                    }, null);
                                }
                                return;
                            }
                            String logCode;
                            String logDesc;
                            if (isUser) {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                                updateUserCert.updateUserInfoCallBack(CertApplier.this.applyResult);
                            } else {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                                updateEntCert.updateEntInfoCallBack(CertApplier.this.applyResult);
                            }
                            OperationLog.record(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.keyName, CertApplier.this.operationType, 2, logCode, logDesc);
                        }
                    });
                } else {
                    // This is the synchronous path. The PIN is stored before the result is
                    // checked, and no progress dialog is shown, so the callbacks below are passed
                    // through unwrapped.
                    PinResultVo checkPinBean = this.pinManager.verifyPin(pinType, 0);
                    this.pin = checkPinBean.getSetPin();
                    int logCode = checkPinBean.getResultCode();
                    if (logCode != ResultCodeConstant.SAR_OK.getCode()) {
                        this.applyResult.setResultCode(logCode);
                        this.applyResult.setResultDesc(checkPinBean.getResultDesc());
                        if (isUser) {
                            updateUserCert.updateUserInfoCallBack(this.applyResult);
                        } else {
                            updateEntCert.updateEntInfoCallBack(this.applyResult);
                        }
                        // A failure code from verifyPin is passed through unchanged and logged in
                        // decimal, while the other paths log in hex, e.g. 255 is logged as "255"
                        // here but as "ff" elsewhere.
                        OperationLog.record(this.appName, this.containerName, this.keyName, this.operationType, 2, new StringBuilder(String.valueOf(logCode)).toString(), checkPinBean.getResultDesc());
                        return;
                    }
                    applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, updateUserCert, updateEntCert);
                }
                // This return keeps the success and asynchronous paths from reaching the shared
                // failure report below.
                return;
            }
        }
        // This is reached when the export result is not 0 or when parseCert returns null.
        String logCode;
        String logDesc;
        if (isUser) {
            logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
            logDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
            this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
            this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
            updateUserCert.updateUserInfoCallBack(this.applyResult); //回调用户信息
        } else {
            logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
            logDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
            this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
            this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
            updateEntCert.updateEntInfoCallBack(this.applyResult); //回调企业信息
        }
        OperationLog.record(this.appName, this.containerName, this.keyName, this.operationType, 2, logCode, logDesc);
    }

    /**
     * 证书尚未申请时先申请用户证书，再更新证书信息
     *
     * @param isUser 是否为用户证书
     * @param pinType PIN码类型
     * @param userHandle 句柄
     * @param publicKey 证书公钥
     * @param certFlag 证书标识
     * @param userCallback 用户信息回调
     * @param entCallback 企业信息回调
     */
    private void applyCertIfNeeded(final boolean isUser, final String pinType, final long userHandle, final String publicKey, int certFlag, final UpdateUserInfoCallBack userCallback, final UpdateEntInfoCallBack entCallback) {
        // If the caller's flag says the certificate was already applied for, fetchUserCert is
        // skipped and the update is submitted directly.
        if (certFlag == ParamConstant.CERT_FLAG_APPLIED) {
            submitCertInfoUpdate(isUser, pinType, userHandle, publicKey, userCallback, entCallback);
        } else {
            // The result callback below must always reach exactly one caller callback, either
            // directly or through submitCertInfoUpdate.
            fetchUserCert(this.pin, pinType, new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    // SAR_CERT_NOT_EXIST lets the update go ahead, and submitCertInfoUpdate then
                    // reports the outcome. The code below is not run in that case.
                    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                        CertApplier.this.submitCertInfoUpdate(isUser, pinType, userHandle, publicKey, userCallback, entCallback);
                        return;
                    }
                    // On success the applied mark is saved in the container store, and the apply
                    // result itself is forwarded. The info update is not submitted on this path.
                    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                        LogUtil2.log("---\u4fdd\u5b58\u6807\u8bc6---->>", "\u7ed3\u679c" + CertApplier.this.containerStore.saveMark(CertApplier.this.appName, CertApplier.this.containerName, ParamConstant.CERT_FLAG_APPLIED));
                    } else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()) {
                        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                        LogUtil2.log("---\u4fdd\u5b58\u6807\u8bc6---->>", "\u7ed3\u679c" + CertApplier.this.containerStore.saveMark(CertApplier.this.appName, CertApplier.this.containerName, ParamConstant.CERT_FLAG_APPLY_FAILED));
                        String resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                        String resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                        OperationLog.record(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.keyName, CertApplier.this.operationType, 2, resultCode, resultDesc);
                    }
                    // Any code other than those handled above is forwarded unchanged.
                    if (!isUser) {
                        entCallback.updateEntInfoCallBack(applyCertResultVo);
                    } else {
                        userCallback.updateUserInfoCallBack(applyCertResultVo);
                    }
                }
            });
        }
    }

}
