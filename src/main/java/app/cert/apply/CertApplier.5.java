package app.cert.apply;

import android.content.Context;
import app.cert.CertApplyService;
import app.cert.PinManager;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.UUID;

/**
 * Result objects such as applyResult and csrResult are fields written from network callbacks, so
 * overlapping operations on one instance share and overwrite them.
 */
public class CertApplier implements CertApplyService {

    private Context context;
    private String appName;
    private String containerName;
    private String keyName;
    private String certProfile;
    private String accessToken;
    private int algorithmType;
    private String algorithm;
    private String algorithm2;
    private boolean doubleCert;
    private String certApplyNo;
    private int operationType;
    private int certType;
    /**
     * containerHandle is the parent passed to createKeyContainer and createSignContainer;
     * containerHandle2 receives the key or sign container those steps use.
     */
    private Long containerHandle;
    private Long containerHandle2;

    private ApplyCertResultVo applyResult;
    private ApplyCertResultVo applyResult2;
    private GenCSRResultVo csrResult;
    private boolean certReady = false;

    private PinManager pinManager;
    private CertNetClient netClient;
    private ContainerStore containerStore;
    private CertExporter certExporter;
    private CertParser certParser;

    /**
     * The progress dialog is dismissed before the caller is notified, and only when certNo equals
     * one of the SHOW_PROGRESS markers.
     */
    private void applyCertAfterPin(final String certNo, PinResultVo pinResultVo, String keyName, final ApplyEnterpriseCertCallBack enterpriseCallBack, final ApplyUserCertCallBack userCallBack) {
        // UUID text without hyphens: 36 characters minus 4 gives a 32-character apply number.
        String certApplyNo = UUID.randomUUID().toString().replace("-", "");
        String pin = pinResultVo.getSetPin();
        LogUtil2.log("---申请证书--->>>", "---SM2门限--获取PIN-->>");
        LogUtil2.log("---申请证书===========>>>", "组织申请部分公钥请求");

        ApplyEnterpriseCertCallBack enterpriseBack;
        ApplyUserCertCallBack userBack;
        // The enterprise callback wins when both are given; the user callback is then passed
        // through unwrapped.
        if (enterpriseCallBack != null) {
            enterpriseBack = new ApplyEnterpriseCertCallBack() {
                @Override
                public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (ParamConstant.SHOW_PROGRESS.equals(certNo) || ParamConstant.SHOW_PROGRESS_ALT.equals(certNo)) {
                        dismissProcessDialog(context);
                    }
                    enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResultVo);
                }
            };
            userBack = userCallBack;
        } else {
            // With neither callback there is nobody to report to, so nothing is applied.
            if (userCallBack == null) {
                return;
            }
            enterpriseBack = null;
            userBack = new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (ParamConstant.SHOW_PROGRESS.equals(certNo) || ParamConstant.SHOW_PROGRESS_ALT.equals(certNo)) {
                        dismissProcessDialog(context);
                    }
                    userCallBack.applyUserCertCallBack(applyCertResultVo);
                }
            };
        }
        applyThresholdCert(certNo, pin, certApplyNo, keyName, enterpriseBack, userBack, null);
    }

    private void checkAndSetPin(String pin, final SetPinResultCallBack callBack) {
        if (DataUtils.isEmpty(pin)) {
            pinManager.setPin(new SetPinResultCallBack() {
                @Override
                public void setPinResultCallBack(Context context, PinResultVo pinResultVo) {
                    if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                        // The prompted pin is passed to verifyPin as returned, without the
                        // hashData step of the supplied-pin branch.
                        int result = verifyPin(pinResultVo.getSetPin());
                        pinResultVo.setResultCode(result);
                        if (result == SecureResultConstant.SAR_OK.getCode()) {
                            // certReady is only ever set to true in this method, never reset on a
                            // failed check.
                            certReady = true;
                        }
                    }
                    // The caller is always called back, also when the prompt failed; the vo then
                    // keeps the prompt's own result code.
                    callBack.setPinResultCallBack(context, pinResultVo);
                }
            });
        } else {
            // A supplied pin is hashed before verification, and the hashed value, not the plain
            // pin, is handed back through setSetPin.
            pin = MKeyCertManager.hashData(pin, (Long) null);
            int result = verifyPin(pin);
            PinResultVo vo = new PinResultVo();
            vo.setResultCode(result);
            vo.setSetPin(pin);
            if (result == SecureResultConstant.SAR_OK.getCode()) {
                certReady = true;
            }
            callBack.setPinResultCallBack(context, vo);
        }
    }

    /**
     * No container: upload the device if needed, then request an application number. A container
     * holding a cert fails with SAR_CERT_EXIST. Otherwise go on with the pin check.
     */
    private void startCertApply(final String pin, final String email, final ApplyEnterpriseCertCallBack enterpriseCallBack, final ApplyUserCertCallBack userCallBack) {
        AppInfo appInfo = null;
        boolean b = false;
        ContainerInfo cInfo = containerStore.findContainer(appName, containerName);
        if (cInfo == null) {
            final AppInfo fetched = containerStore.getAppInfo(appName);
            // An upload flag of 0 means not yet uploaded; the device upload has to succeed before
            // the application number is requested.
            if (fetched.getAppIsUpload() == 0) {
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    LogUtil2.log("*************申请门限证书********", "********上传软密码设备******");
                    //先上传设备
                    netClient.uploadPinDevice(certProfile, accessToken, appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo netResultVo) {
                            // Marks the device uploaded so later calls skip the upload.
                            containerStore.updateUploadState(accessToken, 1);
                            //执行申请证书
                            requestApplicationNoSimple(fetched, pin, email, enterpriseCallBack, userCallBack);
                        }

                        @Override
                        public void getFailureResult(NetResultVo netResultVo) {
                            ResultVo resultVo = NetResultConstant.convert(netResultVo);
                            //如果申请失败给出回调
                            applyResult.setResultCode(resultVo.getResultCode());
                            applyResult.setResultDesc(resultVo.getResultDesc());
                            if (enterpriseCallBack != null) {
                                enterpriseCallBack.applyEnterpriseCertCallBack(applyResult);
                            } else if (userCallBack != null) {
                                userCallBack.applyUserCertCallBack(applyResult);
                            }
                            OperationLog.record(appName, containerName, keyName, operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
                        }
                    });
                    return;
                } else {
                    requestApplicationNoSimple(fetched, pin, email, enterpriseCallBack, userCallBack);
                    return;
                }
            }
            // App already uploaded and no container: appInfo is passed on with b still false.
            appInfo = fetched;
        } else {
            if (cInfo.getIsCertExist() == 1) {
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                if (enterpriseCallBack != null) {
                    enterpriseCallBack.applyEnterpriseCertCallBack(applyResult);
                } else if (userCallBack != null) {
                    userCallBack.applyUserCertCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_EXIST.getCode() + "", ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                return;
            }
            // b is true only when a container without a cert already exists; appInfo stays null on
            // that path.
            b = true;
        }
        applyAfterPinCheck(appInfo, b, pin, email, userCallBack, enterpriseCallBack);
    }

    /**
     * Looks up the issued certificate by the app's application number, then stores it with the SM2
     * key header prefixed to its public key.
     */
    private void fetchUserCert(final String pin, final String keyName, final ApplyUserCertCallBack userCallBack) {
        final ApplyCertResultVo result = new ApplyCertResultVo();
        String appNo = containerStore.getAppInfo(appName).getApplicationNo();
        LogUtil2.log("---申请个人证书--->>>", "应用编号" + appNo);
        netClient.getCertByAppNo(certProfile, appNo, containerName, new NetResultCallBack() {
            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                ResultVo resultVo = NetResultConstant.convert(netResultVo);
                result.setResultCode(resultVo.getResultCode());
                result.setResultDesc(resultVo.getResultDesc());
                userCallBack.applyUserCertCallBack(result);
                dismissProcessDialog(context);
                OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());
            }

            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                String signCert = netResultVo.getSignCert();
                netResultVo.getEncCert();
                // A missing sign cert reports SAR_CERT_NOT_EXIST with only the code set and no
                // operation log entry.
                if (signCert == null || signCert.length() == 0) {
                    result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                    userCallBack.applyUserCertCallBack(result);
                    return;
                }

                CertInfo cInfo = null;
                try {
                    cInfo = certParser.parseCert(Base64Util.decodeBase64(signCert));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                    userCallBack.applyUserCertCallBack(result);
                    //记录日志
                    OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                    return;
                }
                String pubKey = cInfo.getPublicKey();
                // SubjectPublicKeyInfo header of an SM2 public key, prefixed to the raw key
                byte[] oldPubKey = {0x30, 0x59, 0x30, 0x13, 0x06, 0x07, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x02, 0x01, 0x06,
                        0x08, 0x2A, (byte) 0x81, 0x1C, (byte) 0xCF, 0x55, 0x01, (byte) 0x82, 0x2D, 0x03, 0x42, 0x00, 0x04};
                // The fixed header is 27 bytes, a multiple of 3, so its Base64 is 36 characters
                // with no '=' padding and text appended to it stays decodable as one sequence.
                String newPubKey = Base64Util.encodeBase64(oldPubKey) + pubKey;
                saveIssuedCert(netResultVo, pin, keyName, newPubKey, userCallBack);
            }
        });
    }

    private void startCsrGeneration(final String pin, final String keyName, final GenUserCSRCallBack userCallBack, final GenEnterpriseCSRCallBack enterpriseCallBack) {
        AppInfo appInfo = null;
        boolean b = true;

        ContainerInfo cInfo = containerStore.findContainer(appName, containerName);
        //判断当前容器已经存在
        LogUtil2.log("----appName---->", appName + "...0");
        // A container record with an empty name counts as absent.
        if (cInfo == null || DataUtils.isEmpty(cInfo.getContainerName())) {
            LogUtil2.log("----appName---->", appName + "...1");
            final AppInfo fetched = containerStore.getAppInfo(appName);
            if (fetched.getAppIsUpload() == 0) {
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    LogUtil2.log("*************生成CSR********", "********上传软密码设备******");
                    netClient.uploadPinDevice(certProfile, accessToken, appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo netResultVo) {
                            containerStore.updateUploadState(accessToken, 1);
                            submitCsrRequest(fetched, pin, keyName,
                                    userCallBack, enterpriseCallBack);
                        }

                        @Override
                        public void getFailureResult(NetResultVo netResultVo) {
                            ResultVo resultVo = NetResultConstant.convert(netResultVo);
                            //返回回调
                            csrResult.setResultCode(resultVo.getResultCode());
                            csrResult.setResultDesc(resultVo.getResultDesc());
                            // The user callback takes precedence here, unlike startCertApply where
                            // the enterprise callback is tried first.
                            if (userCallBack != null) {
                                userCallBack.genUserCSRCallBack(csrResult);
                            } else {
                                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
                            }
                            //记录日志
                            OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
                        }
                    });
                    return;
                }
                submitCsrRequest(fetched, pin, keyName, userCallBack, enterpriseCallBack);
                return;
            }
            appInfo = fetched;
            // b is false only when no container exists and the app is already uploaded.
            b = false;
        }
        checkPinForCsr(appInfo, b, pin, keyName, userCallBack, enterpriseCallBack);
    }

    private void startCertUpdate(final String pin, final String keyName, final UpdateCertCallBack callBack) {
        LogUtil2.log("---------asyName---1----->", "算法标识" + algorithm2);
        LogUtil2.log("---------containerHandle---2----->", "容器句柄：" + containerHandle2);
        LogUtil2.log("---------pin---3----->", "pin：");
        // algorithm2 must be set before this call; a null value throws NullPointerException here.
        if (algorithm2.equals("THRESHOLD")) { //门限
            algorithmType = 3;
            String certApplyNo = UUID.randomUUID().toString();
            certApplyNo = certApplyNo.replace("-", "");
            // keyName goes in the certNo position and an empty string in the keyName position of
            // applyThresholdCert.
            applyThresholdCert(keyName, pin, certApplyNo, "", null, null, new UpdateCertCallBack() {
                @Override
                public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    // Only failures are reported and logged here; on success updateCert reports
                    // through the same callBack.
                    if (applyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
                        //如果申请失败给出回调
                        callBack.updateCertCallBack(applyCertResultVo);
                        //记录日志
                        OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, applyCertResultVo.getResultCode() + "", applyCertResultVo.getResultDesc());
                    } else {
                        updateCert(pin, keyName, null, 0, callBack);
                    }
                }
            });
            return;
        }
        //证书更新
        CertTask task = new CertTask("UPDATE_CERT", algorithm2, pin, keyName, "", "");
        task.setUpdateCallBack(callBack);
        task.execute();
    }

    /**
     * A failed pin is reported with a fresh result object. A good pin goes to reapplyCert, with
     * dismissal wrappers only when keyName is a progress marker.
     */
    private void handleReapplyPin(String certNo, String keyName, Boolean certUpdate, PinResultVo pin, String certApplyNo,
                                  final ReApplyUserCertCallBack userCallBack, final ReApplyEnterpriseCertCallBack enterpriseCallBack) {
        if (pin.getResultCode() != SecureResultConstant.SAR_OK.getCode()) {
            applyResult2 = new ApplyCertResultVo();
            applyResult2.setResultCode(pin.getResultCode());
            applyResult2.setResultDesc(pin.getResultDesc());
            if (userCallBack != null) {
                userCallBack.reApplyUserCertCallBack(applyResult2);
            } else if (enterpriseCallBack != null) {
                enterpriseCallBack.reApplyEnterpriseCertCallBack(applyResult2);
            }
            OperationLog.record(appName, containerName, this.keyName, operationType, 2, pin.getResultCode() + "", pin.getResultDesc());
            return;
        }
        String pinValue = pin.getSetPin();

        ReApplyUserCertCallBack back1;
        ReApplyEnterpriseCertCallBack back2;
        // The progress marker is matched against keyName here, while applyCertAfterPin matches it
        // against certNo.
        if (!ParamConstant.SHOW_PROGRESS.equals(keyName) && !ParamConstant.SHOW_PROGRESS_ALT.equals(keyName)) {
            back1 = userCallBack;
            back2 = enterpriseCallBack;
        } else {
            showProgress(context);
            // The user callback wins when both are given.
            if (userCallBack != null) {
                back1 = new ReApplyUserCertCallBack() {
                    @Override
                    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        dismissProcessDialog(context);
                        userCallBack.reApplyUserCertCallBack(applyCertResultVo);
                    }
                };
                back2 = enterpriseCallBack;
            } else {
                if (enterpriseCallBack == null) {
                    return;
                }
                back2 = new ReApplyEnterpriseCertCallBack() {
                    @Override
                    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        dismissProcessDialog(context);
                        enterpriseCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
                    }
                };
                back1 = userCallBack;
            }
        }
        reapplyCert(certNo, keyName, certUpdate, pinValue, certApplyNo, back1, back2);
    }

    private void startKeyPairApply(String pin, String keyName, String certApplyNo,
                                   ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        //产生密钥容器
        Long handle = 0xd7L;

        // Any non-zero return from createKeyContainer is treated as failure.
        int result = certExporter.createKeyContainer(containerHandle, containerName, handle);
        if (result != 0) {
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
            // With no enterprise callback the user callback is called unchecked, so one of the two
            // must be non-null.
            if (enterpriseCallBack == null) {
                userCallBack.applyUserCertCallBack(applyResult);
            } else {
                enterpriseCallBack.applyEnterpriseCertCallBack(applyResult);
            }
            OperationLog.record(appName, containerName, this.keyName, operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
            return;
        }
        // containerHandle2 takes the handle object passed to createKeyContainer; the key-pair task
        // relies on it.
        containerHandle2 = handle;
        LogUtil2.log("-------------------------------->", "进入生成密钥对流程");
        CertTask task = new CertTask("APPLY_CERT", algorithm2, pin, keyName, "", certApplyNo);
        task.setApplyCallBacks(enterpriseCallBack, userCallBack);
        task.execute();
    }

    private void createContainerForCsr(String pin, String keyName, String certApplyNo,
                                       GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {
        // Any non-zero return means the sign container was not created, and no container record is
        // saved.
        int ret = certExporter.createSignContainer(containerHandle, containerName, containerHandle2);
        if (ret != 0) {
            csrResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(csrResult);
            } else {
                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
            }
            //记录日志
            OperationLog.record(appName, containerName, this.keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            return;
        }
        ContainerInfo cInfo = new ContainerInfo();
        cInfo.setAppName(appName);
        cInfo.setContainerName(containerName);
        cInfo.setIsDouble(doubleCert ? 1 : 0);
        cInfo.setIsCertExist(0);
        // The record takes the certApplyNo field, while generateCsr receives the parameter of the
        // same name.
        cInfo.setCertApplyNo(this.certApplyNo);
        //生成CSR
        containerStore.saveContainer(cInfo);
        generateCsr(pin, keyName, certApplyNo, userCallBack, enterpriseCallBack);
    }
}
