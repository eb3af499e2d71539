package app.cert.apply;

import android.content.Context;
import app.cert.CertApplyService;
import app.device.CertExporter;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.HashMap;
import java.util.Map;

/**
 * 证书申请接口实现
 * <p>
 * 说明：证书申请接口实现
 */
public class CertApplier implements CertApplyService {

    /**
     * 应用名
     */
    private String appName;

    /**
     * 容器名称
     */
    private String containerName;

    /**
     * 密钥名称
     */
    private String keyName;

    /**
     * 运行环境
     */
    private Context context;

    private CertExporter certExporter;

    private ContainerStore containerStore;

    /**
     * 容器句柄
     */
    private Long containerHandle2;

    /**
     * PIN码
     */
    private String pin;

    /**
     * 证书句柄
     */
    private Long certHandle;

    /**
     * 操作标识
     */
    private int operationType;

    /**
     * 申请信息
     */
    private User user;

    /**
     * 企业证书标识
     */
    private int certType;

    /**
     * 签名算法
     */
    private String algorithm;

    /**
     * 签名算法
     */
    private String algorithm2;

    private boolean doubleCert;

    private String certSubject;

    /**
     * 证书的流水号
     */
    private long certNo = -1;

    private Enterprise enterprise;

    private ApplyCertResultVo applyResult;
    /**
     * 进度条窗口对象
     */
    private static RoundProcessDialog progressDialog = new RoundProcessDialog();

    /**
     * @interface 校验证书变更接口
     * @param      isPersonCert
     *             是否为个人证书：false代表企业;true代表个人
     * @param      callBack
     *             修改用户信息回调函数
     * @param      callBack2
     *             修改企业信息回调函数
     */
    public void checkCertChange(boolean isPersonCert, String cert, UpdateUserInfoCallBack callBack, UpdateEntInfoCallBack callBack2) {
        // A missing container record and a record whose certificate flag is not 1 both report
        // SAR_CERT_NOT_EXIST.
        ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
        if (containerInfo != null) {
            // 判断证书是否存在
            int certExist = containerInfo.getIsCertExist();// 证书存在标识
            if (certExist == 1) {// 证书存在
                // This local certNo shadows the certNo field, so checkCertChange leaves the field
                // unchanged. delayCert, by contrast, writes the field.
                long certNo = containerInfo.getCertNo();// 证书序列号
                int certChange = containerInfo.getCertChangeFlag();// 证书变更标识
                LogUtil2.log("------certChange------>", "证书变更标识" + certChange);
                // Only CHANGE_NONE and CHANGE_OTHER go on to update the info. A pending delay or
                // update is refused, with a result code matching the pending change.
                if (certChange == ParamConstant.CHANGE_NONE || certChange == ParamConstant.CHANGE_OTHER) {
                    // 证书未变更 或者其它证书变更
                    updateCertInfo(isPersonCert, cert, certNo, certChange, callBack, callBack2);
                } else {
                    // 上次操作是证书变更,不允许再次延期或更新
                    if (certChange == ParamConstant.CHANGE_DELAY) {
                        // This writes into the shared applyResult field instead of a new object,
                        // so that field must already be set before this method is called.
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getDesc());

                        OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getCode() + "",
                                ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getDesc());
                    } else {
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getDesc());

                        OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getCode() + "",
                                ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getDesc());
                    }
                    // Exactly one callback fires on each path, chosen by isPersonCert. The other
                    // callback may be null, as updateEnterpriseInfo2 passes for the user callback.
                    if (!isPersonCert) {
                        callBack2.updateEntInfoCallBack(applyResult);
                    } else {
                        callBack.updateUserInfoCallBack(applyResult);
                    }
                }
            } else {
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());

                if (isPersonCert) {
                    callBack.updateUserInfoCallBack(applyResult);
                } else {
                    callBack2.updateEntInfoCallBack(applyResult);
                }

                // The code is logged in base 16 here, while the delay and update branches above
                // log it in decimal. For example, a code of 255 is logged as "ff".
                OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            }
        } else {
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());

            if (isPersonCert) {
                callBack.updateUserInfoCallBack(applyResult);
            } else {
                callBack2.updateEntInfoCallBack(applyResult);
            }

            OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
        }
    }

    @Override
    /**
     * @interface 保存证书接口
     * @param      cert
     *             签名证书，base64编码
     * @param      encCert
     *             加密证书，base64编码
     * @param      encKeyInfo
     *             加密密钥结构体
     * @param      keySafeWay
     *             密钥保护方式
     * @return     是否保存成功
     *             成功：true，失败：false
     */
    public boolean saveCert(String cert, String encCert, EncKeyInfo encKeyInfo, String keySafeWay) {
        // operationType is set before validation so that every failure log below carries
        // SAVE_CERT.
        operationType = OperationConstant.SAVE_CERT;
        algorithm2 = AlgorithmConstant.getAlgorithmId(algorithm) + "";

        ResultVo saveParams = null;
        // 校验入参
        HashMap<String, Object> saveParam = new HashMap<String, Object>();
        // The signing certificate is always validated. The encryption fields are added for
        // validation only when doubleCert is set.
        saveParam.put("signCert", cert);
        String encKey = "";
        // 加密密钥类型
        String encKeyType = "";
        String symmAlg = "";
        // 如果是申请双证书才对加密证书进行校验
        if (doubleCert) {
            // When doubleCert is set, a missing encKeyInfo fails with SAR_IN_DATA_ERR, reported
            // only through LastResult.
            if (encKeyInfo == null) {
                LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
                LastResult.desc = ResultCodeConstant.SAR_IN_DATA_ERR.getDesc();
                return false;
            }
            encKey = encKeyInfo.getEncKey();
            encKeyType = encKeyInfo.getEncKeyType();
            symmAlg = encKeyInfo.getSymAlg();
            saveParam.put("encKey", encKey);
            saveParam.put("encKeyType", encKeyType);
            saveParam.put("symAlg", symmAlg);
            LogUtil2.log("----------------symAlg-----1--------------->", "---------<<" + encKeyInfo.getSymAlg());
        }
        // If validation fails, its code and description are copied into LastResult, and the
        // method returns false.
        saveParams = DataUtils.validateParams(saveParam);
        if (saveParams.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            // a1 starts at -1, and only an import that returns 0 lets the save go on. An
            // encKeyType other than ENC_P7 or ENC_GM, a skipped ENC_GM import, or an exception
            // during import leaves it at -1, so the save fails.
            int a1 = -1;
            LogUtil2.log("--------保存证书流程----1--->", "进入保存证书流程" + appName + "===" + containerName);

            LogUtil2.log("--------保存证书流程---2---->", "进入保存证书流程" + containerStore.hasContainer(appName, containerName));
            if (!doubleCert) {
                // 单证书
                byte[] signCertDecode = null;
                try {
                    signCertDecode = Base64Util.decodeBase64(cert);
                } catch (Exception e) {
                    LogUtil2.log("---内部保存证书--单证书-->>", "--->>>签名证书解析base64出错");
                    LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(LastResult.code, 16), "解析base64失败");
                    return false;
                }
                // The single-certificate path returns the importCert result directly and never
                // calls saveCertRecord.
                return importCert("signleCert", signCertDecode, null);
            } else {
                LogUtil2.log("-------->>", "导入双证书");
                // 双证书
                byte[] signCertDecodeData = null;
                byte[] encCertDecodeData = null;
                byte[] encKeyDecodeData = null;
                int symAlg = AlgorithmConstant.getAlgorithmId(symmAlg);
                LogUtil2.log("----------------symAlg-----2--------------->", "---------<<" + symAlg);
                // All three values are decoded before any import, so bad base64 in any one of them
                // aborts before the container is touched.
                try {
                    encKeyDecodeData = Base64Util.decodeBase64(encKey);
                    encCertDecodeData = Base64Util.decodeBase64(encCert);
                    signCertDecodeData = Base64Util.decodeBase64(cert);
                } catch (Exception e) {
                    LogUtil2.log("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                    LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(LastResult.code, 16), "解析base64失败");
                    return false;
                }
                // 导入加密密钥

                // 加密密钥根据P7做兼容处理
                if ("ENC_P7".equals(encKeyType)) {

                    try {
                        LogUtil2.log("---外部保存证书接口--->>>", "内部保存证书子流程，非对称算法：" + AlgorithmConstant.getAlgorithmId(algorithm) + "---对称算法" + symAlg + "--containerHandle:" + containerHandle2);
                        a1 = certExporter.importEncKeyP7(containerHandle2, pin, encCertDecodeData, encCertDecodeData.length, encKeyDecodeData, encKeyDecodeData.length, symAlg);
                        LogUtil2.log("---外部保存证书接口--->>>", "内部保存证书子流程，导入加密密钥结果：" + a1);

                    } catch (Exception e) {
                        LogUtil2.log("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                        LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(LastResult.code, 16), "解析base64失败");
                    }

                } else if ("ENC_GM".equals(encKeyType)) {

                    if (!algorithm2.equals("RSA")) {
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥，容器句柄：" + containerHandle2);
                        a1 = this.certExporter.importEncKey(this.containerHandle2, this.pin, encKeyDecodeData, encKeyDecodeData.length);
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + a1);
                    }

                }

                // Only a return value of 0 from the key import counts as success. The certificates
                // are imported only after the encryption key.
                if (a1 == 0) {
                    // 导入证书
                    boolean importCert = importCert("doubleCert", signCertDecodeData, encCertDecodeData);
                    if (importCert) {
                        // 保存证书
                        boolean saveCertRecord = containerStore.saveCertRecord(appName, containerName, 0L, 1, "");
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + saveCertRecord);
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 1, Integer.toString(LastResult.code, 16), LastResult.desc);
                    } else {
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + importCert);
                    }
                    return importCert;
                } else {
                    // 失败
                    logSaveFailed();
                }

            }
        } else {
            LastResult.code = saveParams.getResultCode();
            LastResult.desc = saveParams.getResultDesc();
        }

        return false;
    }

    @Override
    /**
     * @interface 查询证书状态接口
     */
    public String getCertStatus() {
        // operationType is set to GET_STATUS before the export so the export runs under that
        // operation type.
        operationType = OperationConstant.GET_STATUS;
        return exportCert(true);
    }

    /**
     * @interface 证书延期接口
     * @param      callBack
     *             证书延期回调函数
     */
    public void delayCert(final int isPersonCert, final String cert, final DelayCertCallBack callBack) {

        LogUtil2.log("---delay--->", "delay");
        boolean containerInfoResult = containerStore.hasContainer(appName, containerName);
        LogUtil2.log("---delay--->", "containerInfoResult:" + containerInfoResult);
        if (containerInfoResult) {
            // 容器存在
            ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
            // 证书序列号
            certNo = containerInfo.getCertNo();
            // 证书变更标识
            int certChange = containerInfo.getCertChangeFlag();

            LogUtil2.log("------certChange------>", "证书变更标识" + certChange);
            LogUtil2.log("------isDouble------>", "单双证书标识" + doubleCert);
            // CHANGE_NONE starts a delay. CHANGE_DELAY checks the earlier delay first.
            // CHANGE_UPDATE and any other flag are refused through the callback.
            if (certChange == ParamConstant.CHANGE_NONE) {// 未执行延期操作
                // 进行证书延期操作
                delayCert2(isPersonCert, cert, callBack);
            } else if (certChange == ParamConstant.CHANGE_DELAY) {// 已经执行了延期操作
                // 查询证书延期流程是否结束
                applyPersonalCert(new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo vo) {
                        // Any result code other than NOT_EXIST or OK is passed to the callback
                        // unchanged, and the flag is left as it is.
                        if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {// 证书不存在
                            // 重新进行证书延期操作
                            delayCert2(isPersonCert, cert, callBack);
                            // This return keeps callBack from also receiving the interim NOT_EXIST
                            // result, because the delay is restarted instead.
                            return;
                        } else if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {// 延期流程已结束
                            // Resetting the flag to CHANGE_NONE lets a later delay start fresh.
                            // The update result is only logged, and the callback still receives vo
                            // either way.
                            boolean updateCertFlag = containerStore.updateCertFlag(appName, containerName, ParamConstant.CHANGE_NONE);
                            LogUtil2.log("---保存标识---->>", "结果" + updateCertFlag);

                        }
                        // 延期流程结束
                        callBack.delayCertCallBack(vo);
                    }
                });
            } else if (certChange == ParamConstant.CHANGE_UPDATE) {// 已经执行了更新操作
                // 不支持再次更新操作
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getDesc());

                callBack.delayCertCallBack(applyResult);
                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getCode() + "",
                        ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getDesc());

            } else {// 已经执行了修改个人或企业证书信息
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getDesc());
                callBack.delayCertCallBack(applyResult);

                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getCode() + "",
                        ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getDesc());
            }

        } else {// 当前容器名下无证书
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            callBack.delayCertCallBack(applyResult);

            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode() + "", ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
        }
    }

    @Override
    /**
     * @interface 证书更新接口
     * @param      callBack
     *             证书更新回调函数
     */
    public void updateCert2(int type, String cert, UpdateCertCallBack callBack) {
        operationType = OperationConstant.UPDATE_CERT;
        updateCert3(type, ParamConstant.TYPE_DEFAULT, callBack);
    }

    /**
     * @Title: showProgress
     * @Description: 显示申请过程进度条
     */
    public void showProgress(Context context) {
        // progressDialog is static, so every CertApplier instance shows and shares the same
        // dialog.
        progressDialog.showRoundProcessDialogloading(context);
    }

    /**
     * @Method: applyEnterpriseCert2
     */
    @Override
    public void applyEnterpriseCert2(Enterprise enterprise, int keySafeWay, String algorithm, final ApplyEnterpriseCertCallBack callBack) {
        // The keySafeWay argument is kept in certType.
        certType = keySafeWay;
        operationType = OperationConstant.APPLY_ENTERPRISE;

        this.enterprise = enterprise;
        // user is cleared so the enterprise is the only applicant held for this request.
        this.user = null;
        applyCert(enterprise, null, ParamConstant.TYPE_ENTERPRISE, algorithm, callBack, null);
    }

    /**
     * @Method: generateEnterpriseCsr
     */
    @Override
    public void generateEnterpriseCsr(Enterprise enterprise, final GenEnterpriseCSRCallBack callBack) {
        generateEnterpriseCsr2(enterprise, ParamConstant.TYPE_DEFAULT, callBack);
    }

    /**
     * @Method: updateEnterpriseInfo2
     */
    @Override
    public void updateEnterpriseInfo2(Enterprise enterprise, String cert, UpdateEntInfoCallBack callBack) {
        // The network check runs before validation. This path creates a new applyResult, so it
        // does not depend on one already existing.
        if (!NetUtil.isNetworkAvailable(context)) {// 没有网络
            applyResult = new ApplyCertResultVo();
            applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
            callBack.updateEntInfoCallBack(applyResult);
            return;
        }

        LogUtil2.log("--------->", "进入了变更企业证书用户信息");
        Map<String, Object> userinfoParams = new HashMap<String, Object>();
        userinfoParams.put("ent", enterprise);
        // The callback is validated along with the enterprise.
        userinfoParams.put("updateEntInfoCallBack", callBack);

        ResultVo validateParams = DataUtils.validateParams(userinfoParams);
        if (validateParams.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            this.enterprise = enterprise;

            operationType = OperationConstant.UPDATE_ENT_INFO;
            // With isPersonCert false, checkCertChange only calls the enterprise callback, so the
            // null user callback is never called.
            checkCertChange(false, ParamConstant.TYPE_ENTERPRISE, null, callBack);
        } else {
            applyResult.setResultCode(validateParams.getResultCode());
            applyResult.setResultDesc(validateParams.getResultDesc());
            callBack.updateEntInfoCallBack(applyResult);
        }
    }
}
