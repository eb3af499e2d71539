package app.cert.apply;

import android.content.Context;
import app.core.service.locator.ServiceLocator;
import app.cert.CertApplyService;
import app.cert.PinManager;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements CertApplyService. The synchronous getters return null on any failure and leave the
 * reason in the static LastResult. Outcomes go to OperationLog with status 1 for success and 2
 * for failure.
 */
public class CertApplier implements CertApplyService {
    /** 上下文 */
    private Context context;

    /** 算法类型：1 RSA，2 SM2，3 THRESHOLD */
    private int algorithmType;
    private String algorithm;
    /** 证书延期月数 */
    private int certType;
    private String certProfile;
    private Long containerHandle;
    private Long containerHandle2;
    private String containerName;
    private String algorithm2;
    private String certApplyNo;
    /** 操作类型 */
    private int operationType;
    /** 错误码 */
    private String errorCode;
    /** 错误描述 */
    private String errorDesc;
    private PinManager pinManager;
    private CertParser certParser;
    private ApplyCertResultVo applyResult;
    private String accessToken;
    private String appName;
    private String keyName;
    private ContainerStore containerStore;
    private CertExporter certExporter;
    private CertNetClient netClient;

    /**
     * 记录保存证书失败日志
     */
    private void logSaveFailed() {
        LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
        LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
        OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", LastResult.desc);
    }

    /**
     * 获取证书
     */
    @Override
    public String getCertificate() {
        // This is set before delegating so that log entries written during the export carry
        // CERT_EXPORT.
        operationType = OperationConstant.CERT_EXPORT;
        return exportCert(false);
    }

    /**
     * 获取证书基本信息
     *
     * @param userInfoType 变量 字段取值范围
     */
    @Override
    public String getCertInfoField(int userInfoType) {
        operationType = OperationConstant.CERT_INFO;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userInfoType", userInfoType);
        // When validation fails, only LastResult is set. No OperationLog entry is written, and
        // the method returns null.
        ResultVo resultVo = DataUtils.validateParams(params);
        LogUtil2.log("------获取证书基本信息--------->", resultVo.getResultCode() + "");
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            boolean flag = containerStore.containsContainer(appName,containerName);
            LogUtil2.log("判断容器、证书生成标识", "返回的结果" + flag);
            if (flag) {
                // The certificate is exported into a fixed 2048-byte buffer. Only the first
                // certLen bytes are copied out for parsing.
                byte[] cert = new byte[2048];
                Integer certLen = 210;
                LogUtil2.log("----获取证书基本信息--->>>", "---容器句柄--->>>" + containerHandle2);
                int ret = certExporter.export(containerHandle2, true, cert, certLen);
                LogUtil2.log("----获取证书基本信息--->>>", "----导出证书--->>>" + ret);
                LogUtil2.log("----获取证书扩展信息--->>>", "----证书base64-->>>" + Base64Util.encodeBase64(cert, certLen));
                if (ret == 0) {
                    byte[] enCert = new byte[certLen];
                    System.arraycopy(cert, 0, enCert, 0, certLen);
                    CertInfo certInfo = certParser.parse(enCert);
                    if (certInfo != null) {
                        LogUtil2.log("----获取证书基本信息--->>>", "----解析证书--->>>" + certInfo.getSerial());
                        // LastResult and the success log are written before the field is chosen.
                        // An unsupported userInfoType therefore returns null while LastResult
                        // still reads SAR_OK.
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode(), 16), ResultCodeConstant.SAR_OK.getDesc());
                        String res = "";
                        // Either DN may be null. The DN-based cases below return "" in that case
                        // rather than throwing.
                        CertDN certIssuerDN = certInfo.getIssuer();
                        CertDN subjectDN = certInfo.getSubject();
                        // Valid selectors are 1 to 16, 18 and 19. Value 17 and anything else reach
                        // the default and return null.
                        switch (userInfoType) {
                            case 1:
                                res = certInfo.getVersion();
                                break;
                            case 2:
                                res = certInfo.getSubjectCN();
                                break;
                            case 3:
                                res = certInfo.getSerial();
                                break;
                            case 4:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getCN() : "";
                                break;
                            case 5:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getOrg() : "";
                                break;
                            case 6:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getOU() : "";
                                break;
                            case 7:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getS() : "";
                                break;
                            case 8:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getCN() : "";
                                break;
                            case 9:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getL() : "";
                                break;
                            case 10:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getEmail() : "";
                                break;
                            case 11:
                                res = certInfo.getStartDate();
                                break;
                            case 12:
                                res = certInfo.getEndDate();
                                break;
                            case 13:
                                res = (subjectDN != null) ? subjectDN.getCN() : "";
                                break;
                            case 14:
                                res = (subjectDN != null) ? subjectDN.getOrg() : "";
                                break;
                            case 15:
                                res = (subjectDN != null) ? subjectDN.getOU() : "";
                                break;
                            case 16:
                                res = (subjectDN != null) ? subjectDN.getS() : "";
                                break;
                            case 18:
                                res = (subjectDN != null) ? subjectDN.getL() : "";
                                break;
                            case 19:
                                res = (subjectDN != null) ? subjectDN.getEmail() : "";
                                break;
                            default:
                                // Callers can tell this null apart from a failure only by checking
                                // LastResult, which is SAR_OK here.
                                res = null;
                                break;
                        }
                        return res;
                    } else {
                        LastResult.code = ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getCode(), 16), ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getDesc());
                    }
                } else {
                    LastResult.code = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getCode(), 16), ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getDesc());
                }
            } else {
                LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
                LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
                OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            }
        } else {
            LastResult.code = resultVo.getResultCode();
            LastResult.desc = resultVo.getResultDesc();
        }
        // This is reached on every failure branch above, each of which has already set
        // LastResult.
        return null;
    }

    /**
     * 获取证书的扩展信息
     */
    @Override
    public String getCertExtension(String oidString) {

        operationType = OperationConstant.CERT_EXTENSION;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oid", oidString);
        ResultVo resultVo = DataUtils.validateParams(params);
        // Validation failure sets only LastResult. Every other failure also writes a status-2 log
        // entry.
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            boolean flag = containerStore.containsContainer(appName, containerName);
            if (flag) {
                byte[] cert = new byte[2048];
                Integer certLen = 381;
                LogUtil2.log("----获取证书扩展项信息--->>>", "---容器句柄--->>>" + containerHandle2);
                int ret = certExporter.export(containerHandle2, true, cert, certLen);
                LogUtil2.log("----获取证书扩展信息--->>>", "----导出证书--->>>" + ret);
                LogUtil2.log("----获取证书扩展信息--->>>", "----证书base64-->>>" + Base64Util.encodeBase64(cert, certLen));
                if (ret == 0) {
                    // The whole 2048-byte buffer is passed together with certLen, so no trimmed
                    // copy is made here, unlike in getCertInfoField.
                    String certExtInfo = certParser.extractExtension(cert, certLen, oidString);
                    LogUtil2.log("----获取证书扩展信息--->>>", "----获取扩展信息--->>>" + ret);
                    // An empty or missing extension value counts as failure and is reported as
                    // SAR_CERT_EXT_INFO_GET_FAILED.
                    if (!DataUtils.isEmpty(certExtInfo)) {
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode()), ResultCodeConstant.SAR_OK.getDesc());
                        return certExtInfo;
                    } else {
                        LastResult.code = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode()), ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc());
                        System.out.println("-----testGetCertInfoByOid--->>1");
                        return null;
                    }
                } else {
                    // A failed export is reported with the same code as a missing extension, so
                    // callers cannot tell the two apart.
                    LastResult.code = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode()), ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc());
                    System.out.println("-----testGetCertInfoByOid--->>2");
                    return null;
                }
            } else {
                LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
                LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
                OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
                System.out.println("-----testGetCertInfoByOid--->>3");
                return null;
            }
        } else {
            LastResult.code = resultVo.getResultCode();
            LastResult.desc = resultVo.getResultDesc();
        }
        return null;
    }

    /**
     * 证书延期
     *
     * @param month        证书延长的有效时间(月)
     * @param delayCertCallBack 证书延期回调
     */
    @Override
    public void delayCertApply(int month, String containerName,
                               DelayCertCallBack delayCertCallBack) {
        // A fresh result object is created on each call, so one request's outcome cannot carry
        // over into the next.
        applyResult = new ApplyCertResultVo();
        operationType = OperationConstant.DELAY_APPLY;
        LogUtil2.log("--------如参日期------->>", "..." + month);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("month", month);
        params.put("delayCertCallBack", delayCertCallBack);
        ResultVo resultVo = DataUtils.validateParams(params);
        LogUtil2.log("--------校验参数结果------->>", "..." + resultVo.getResultDesc());
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            // certType keeps the requested month count for later use by this instance.
            certType = month;
            algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
            // If the algorithm name is none of RSA, SM2 or THRESHOLD, algorithmType keeps its
            // previous value.
            if ("RSA".equals(algorithm2)) {
                algorithmType = 1;
            } else if ("SM2".equals(algorithm2)) {
                algorithmType = 2;
            } else if ("THRESHOLD".equals(algorithm2)) {
                algorithmType = 3;
            }
            // This passes the containerName parameter, not the field of the same name.
            delayCert(month, containerName, delayCertCallBack);
        } else {
            // Every validation failure is reported as SAR_IN_DATA_ERR, whatever code
            // validateParams returned.
            applyResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
            delayCertCallBack.delayCertCallBack(applyResult);
        }
    }

    /**
     * 证书更新，使用默认容器名
     *
     * @param updateCertCallBack 证书回调函数
     */
    @Override
    public void updateCert(int certType, String containerName, UpdateCertCallBack updateCertCallBack) {
        operationType = OperationConstant.UPDATE_CERT;
        // The containerName argument is replaced by ParamConstant.defaultContainerName, as the
        // method doc states.
        updateCert3(certType, ParamConstant.defaultContainerName, updateCertCallBack);
    }

    /**
     * 证书更新
     *
     * @param containerName        容器名
     * @param updateCertCallBack 证书更新回调函数
     */
    @Override
    public void updateCertByKey(int certType, String containerName, String keyName, UpdateCertCallBack updateCertCallBack) {
        operationType = OperationConstant.UPDATE_CERT;
        // Only certType, containerName and the callback are passed on. The keyName argument is not
        // forwarded.
        updateCert3(certType, containerName, updateCertCallBack);
    }

    /**
     * 更新证书状态
     *
     * @param certStatus                 证书状态
     * @param updateCertStatusCallBack 证书状态更新回调函数
     */
    @Override
    public void updateCertStatus(long certStatus, String containerName,
                                  final UpdateCertStatusCallBack updateCertStatusCallBack) {
        operationType = OperationConstant.UPDATE_STATUS;
        // This is declared final so the anonymous callback below can set and deliver it after the
        // network reply.
        final ResultVo result = new ResultVo();
        //1、入参数校验
        LogUtil2.log("---------入参校验-------->", "...." + certStatus);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("certStatus", certStatus);
        params.put("updateCertStatusCallBack", updateCertStatusCallBack);
        final ResultVo resultVo = DataUtils.validateParams(params);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
            // On validation failure the validator's own ResultVo goes straight to the callback,
            // and nothing is logged.
            updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
        } else {
            //2、转换状态
            int certStatus2 = 10;
            // Status mapping: 1 becomes 20, 2 becomes 30, and every other value becomes 10. Value
            // 10 is the one that deletes the container after the server accepts it.
            if (certStatus == 1) {
                certStatus2 = 20;
            } else if (certStatus == 2) {
                certStatus2 = 30;
            } else {
                certStatus2 = 10;
            }
            // The existence check, the export and the request all use the instance fields. The
            // containerName parameter is not used for these.
            boolean flag = containerStore.containsContainer(this.appName, this.containerName);
            LogUtil2.log("---------判断容器、证书结果-------->", "...." + flag);
            if (!flag) {
                // The validator's ResultVo is reused here to carry the not-exist code.
                resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
                updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
                OperationLog.record(this.appName, this.containerName, this.keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            } else {
                //导出数字证书
                byte[] sz_cert = new byte[2048];
                Integer pui_dst_cert_len = 222;
                int val = certExporter.export(containerHandle2, true, sz_cert, pui_dst_cert_len);
                LogUtil2.log("-----------导出数字证书结果---------->", "..." + val);
                if (val == 0) {
                    // The parser receives a copy trimmed to pui_dst_cert_len bytes, not the full
                    // 2048-byte buffer.
                    byte[] cert = new byte[pui_dst_cert_len];
                    System.arraycopy(sz_cert, 0, cert, 0, pui_dst_cert_len);
                    LogUtil2.log("--------导出的签名证书------------>", Arrays.toString(cert));
                    //解析证书值
                    CertInfo certInfo = certParser.parse(cert);
                    LogUtil2.log("-----------certInfo.getSerial---------->", "..." + certInfo.getSerial());
                    // A certificate without a serial number is treated as unusable. It falls
                    // through to the SAR_UNKNOWN_ERR path below.
                    if (!DataUtils.isEmpty(certInfo.getSerial())) {
                        //获取ContainerInfo
                        ContainerInfo containerInfo = containerStore.getContainerInfo(this.appName, this.containerName);
                        // If no ContainerInfo is stored, certificate number 1 is sent.
                        long certNo = (containerInfo != null) ? containerInfo.getCertNo() : 1L;
                        LogUtil2.log("----------证书编号----------->", "....." + certNo);
                        //发送证书状态变更请求
                        final int finalCertStatus = certStatus2;
                        // The outcome arrives asynchronously, and each branch of this callback
                        // invokes updateCertStatusCallBack.
                        netClient.updateStatus(this.containerName, this.appName, this.accessToken, certNo, this.certApplyNo, this.certProfile, certStatus2, new NetResultCallBack() {
                            @Override
                            public void getFailureResult(NetResultVo netResultVo) {
                                // This local resultVo shadows the outer validation result. It
                                // holds the converted network error.
                                ResultVo resultVo = NetResultConstant.convert(netResultVo);
                                CertApplier.this.errorCode = resultVo.getResultCode() + "";
                                CertApplier.this.errorDesc = resultVo.getResultDesc();
                                updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
                                // CertApplier.this is needed because the method parameter
                                // containerName would otherwise shadow the field. appName and
                                // keyName are not shadowed.
                                OperationLog.record(appName, CertApplier.this.containerName, keyName, operationType, 2, errorCode, errorDesc);
                            }
                            @Override
                            public void getSuccessResult(NetResultVo netResultVo) {
                                // Status 10 removes the key container first and then the stored
                                // record. OK is reported only after the container delete returns
                                // 0.
                                if (finalCertStatus == 10) {
                                    //删除容器、证书记录
                                    if (certExporter.delete(containerHandle, CertApplier.this.containerName) == 0) {
                                        LogUtil2.log("-----删除数据库结果----->>", "..." + containerStore.removeContainer(appName, CertApplier.this.containerName));
                                        result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                                        result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                                        updateCertStatusCallBack.updateCertStatusCallBack(result);
                                    }
                                } else {
                                    result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                                    result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                                    updateCertStatusCallBack.updateCertStatusCallBack(result);
                                }
                                OperationLog.record(appName, CertApplier.this.containerName, keyName, operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode(), 16), ResultCodeConstant.SAR_OK.getDesc());
                            }
                        });
                        // This return skips the generic failure report below, because the network
                        // callback will report the outcome.
                        return;
                    }
                }
                // This is reached when the export returns non-zero or the serial is empty. Both
                // cases are reported as SAR_UNKNOWN_ERR.
                result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
                result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                updateCertStatusCallBack.updateCertStatusCallBack(result);
                OperationLog.record(this.appName, this.containerName, this.keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode(), 16), ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            }
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        this.context = context;
        // pinManager is taken from the ServiceLocator singleton at init time. Only context and
        // pinManager are assigned here.
        pinManager=ServiceLocator.getInstance().getPinManager();
    }
}
