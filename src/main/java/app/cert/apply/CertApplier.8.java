package app.cert.apply;

import app.cert.CertApplyService;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.Arrays;

public class CertApplier implements CertApplyService {

	private Enterprise enterprise = null;

	private User user = null;

	private Long certHandle;

	private Long containerHandle;

	private Long containerHandle2;

	private String publicKey = "";

	private boolean doubleCert;

	private int algkeyLen;

	private String appName;

	private String containerName;

	private String certApplyNo;

	private String accessToken;

	private String certSubject;

	private int certType;

	private String certProfile;

	private CertExporter certExporter;

	private CertParser certParser;

	private ContainerStore containerStore;

	private CertNetClient netClient;

	private ApplyCertResultVo applyResult;

	private String errorCode;

	private String errorDesc;
	private String keyName;

	private String algorithm;

	private String algorithm2;


	private int operationType;

	private ApplyCertResultVo applyResult2;

	private long certNo = -1;

	/**
	 * If the container is missing, one is created, recorded with no certificate, and the reapply
	 * then runs. If it exists, the certificate is fetched first, and the reapply runs only when
	 * the server reports none. Each result goes to the user callback if set, otherwise to the
	 * enterprise one.
	 */
	private void ensureContainerAndReapply(String applyNo, String pinValue, boolean isContainExist, String userCode, String userRegiCode, ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack enterpriseCallBack) {

		applyResult2 = new ApplyCertResultVo();
		LogUtil2.log("----isContainerExists------>>", "结果：" + isContainExist);
		if (!isContainExist) {//容器不存在

			// The name is the hash of certApplyNo, certSubject and algorithm joined in that order.
			// The same name is used for the container and for its stored row.
			String containername = MKeyCertManager.hashData(certApplyNo + certSubject + algorithm, certHandle);

			// A non-zero return means the container was not created, so no row is inserted.
			if (certExporter.createContainer(containerHandle, containername, containerHandle2) != 0) {
				applyResult2.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
				applyResult2.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				if (userCallBack != null) {
					userCallBack.reApplyUserCertCallBack(applyResult2);
				} else if (enterpriseCallBack != null) {
					enterpriseCallBack.reApplyEnterpriseCertCallBack(applyResult2);
				}
				OperationLog.record(appName, containername, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				return;
			}

			LogUtil2.log("进入补办流程", "容器创建成功");

			ContainerInfo containerInfo= new ContainerInfo();
			containerInfo.setAppName(appName);
			containerInfo.setContainerName(containername);
			containerInfo.setAlgkeyLen(algkeyLen);
			containerInfo.setIsDouble(doubleCert?1:0);
			containerInfo.setIsCertExist(0);//证书不存在
			containerInfo.setCertApplyNo(certApplyNo);
			if (containerStore.insertContainer(containerInfo) == -1) {
				applyResult2.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
				applyResult2.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				if (userCallBack != null) {
					userCallBack.reApplyUserCertCallBack(applyResult2);
				} else if (enterpriseCallBack != null) {
					enterpriseCallBack.reApplyEnterpriseCertCallBack(applyResult2);
				}
				OperationLog.record(appName, containername, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				return;
			} else {
				//重新执行补办流程
				reapplyCert(applyNo, pinValue, userCode, userRegiCode, userCallBack, enterpriseCallBack);
				return;
			}
		}

		fetchUserCert(userCode, pinValue, new ApplyUserCertCallBack() {

			@Override
			public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
				// A missing certificate triggers the reapply. An apply failure is reported with
				// the reapply-failed code, and any other result goes back unchanged.
				if (resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
					reapplyCert(applyNo, pinValue, userCode, userRegiCode, userCallBack, enterpriseCallBack);
				} else if (resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()) {
					resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
					resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
					if (userCallBack != null) {
						userCallBack.reApplyUserCertCallBack(resultVo);
					} else if (enterpriseCallBack != null) {
						enterpriseCallBack.reApplyEnterpriseCertCallBack(resultVo);
					}
					// This log uses the containerName field, not a newly derived name.
					OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode() + "", ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
				} else {
					if (userCallBack == null) {
						enterpriseCallBack.reApplyEnterpriseCertCallBack(resultVo);
					} else {
						userCallBack.reApplyUserCertCallBack(resultVo);
					}
				}
			}
		});
	}

	/**
	 * The request sends the field this.publicKey, not the byte array parameter; inside the
	 * callbacks, plain publicKey means the parameter, which shadows the field.
	 */
	private void updateCert(final String keyName, final String keyContainer, final byte[] publicKey, final int baseValue, final UpdateCertCallBack callback) {
		//调用接口获取证书
		LogUtil2.log("-------publicKey-------->", this.publicKey+"...");
		netClient.requestCertUpdate(certNo, this.publicKey, certType, certApplyNo, certProfile, "extend", accessToken, appName, new NetResultCallBack() {

			@Override
			public void getSuccessResult(NetResultVo res) {
				//证书更新请求成功
				String pubKeyStr = "";
				// For THRESHOLD the field string goes to saveIssuedCert as it is; any other
				// algorithm Base64-encodes the raw parameter bytes, using baseValue as the
				// encoding option.
				if (algorithm2.equals("THRESHOLD")) {
					pubKeyStr = CertApplier.this.publicKey;
				} else {
					pubKeyStr = Base64Util.encodeBase64(publicKey, baseValue);
				}
				saveIssuedCert(res, keyName, keyContainer, pubKeyStr, new ApplyUserCertCallBack() {
					@Override
					public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
						// On success the container is marked normal and the application number is
						// cleared. Any other code is replaced by SAR_CERT_UPDATE_FAILED and the
						// container is marked update-failed.
						if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
							containerStore.updateCertStatus(appName, containerName, ParamConstant.CERT_STATUS_NORMAL);
							resultVo.setApplicationNo("");
						} else {
							resultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getCode());//更新证书失败
							resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getDesc());
							containerStore.updateCertStatus(appName, containerName, ParamConstant.CERT_STATUS_UPDATE_FAILED);
							// CertApplier.this.keyName is needed because the keyName parameter
							// shadows the field.
							OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getCode() + "", ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getDesc());
						}
						callback.updateCertCallBack(resultVo);
					}
				});
			}

			@Override
			public void getFailureResult(NetResultVo res) {
				// The converted failure is written into the shared applyResult and the errorCode
				// and errorDesc fields, so the callback receives that shared object.
				ResultVo resultVo = NetResultConstant.convert(res);
				applyResult.setResultCode(resultVo.getResultCode());
				applyResult.setResultDesc(resultVo.getResultDesc());
				errorCode = resultVo.getResultCode() + "";
				errorDesc = resultVo.getResultDesc();
				LogUtil2.log("---保存标识---->>", "结果" + containerStore.updateCertStatus(appName, containerName, ParamConstant.CERT_STATUS_UPDATE_FAILED));
				callback.updateCertCallBack(applyResult);
				OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, errorCode, errorDesc);
			}
		});
	}

	/**
	 * Both user and enterprise reapplies reply through ReApplyUserCertCallBack; isUser only
	 * chooses the subject source. The certType parameter shadows the field.
	 */
	private void reapplyThresholdCert(final boolean isUser, final String pinValue, final int certType, final String thresholdNo, final ReApplyUserCertCallBack callback) {
		netClient.requestThresholdReapply(containerName, this.appName, accessToken, pinValue,
				thresholdNo, new NetResultCallBack() {
					@Override
					public void getFailureResult(NetResultVo resultVo) {
						applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());//补办证书失败
						applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
						callback.reApplyUserCertCallBack(applyResult);
					}

					@Override
					public void getSuccessResult(NetResultVo resultVo) {
						byte[] part1PubKey = null;
						LogUtil2.log("---补办证书--->>>", "---SM2门限--部分公钥p1-->>" + resultVo.getP1());
						try {
							part1PubKey = Base64Util.decodeBase64(resultVo.getP1());
						} catch (Exception e) {
							// A bad p1 is reported with the apply-failed code, not the
							// reapply-failed one, and no key pair is generated.
							applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());//申请证书失败
							applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
							callback.reApplyUserCertCallBack(applyResult);
							return;
						}

						LogUtil2.log("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>" + thresholdNo);
						// The threshold number is stored, with -1 for both numeric fields, before
						// key generation, so it stays stored even if generation fails.
						containerStore.saveThresholdNo(appName, containerName, -1L, -1, thresholdNo);

						//生成秘钥对
						byte[] pkEncodeData = new byte[200];
						Integer pkEncodeDataLen = new Integer(237);
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对--pin-->>" + "******");
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(part1PubKey));
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + part1PubKey.length);
						LogUtil2.log("---补办证书--->>>", "---SM2门限--容器句柄-->>" + containerHandle2);
						int ret = certExporter.genThresholdKeyPair(containerHandle2, pinValue,
								part1PubKey, part1PubKey.length,
								pkEncodeData, pkEncodeDataLen);
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对结果-->>" + ret);
						// Only a return of 0 counts as success; any other value ends as a reapply
						// failure.
						if (ret == 0) {
							int algorithType = AlgorithmConstant.getAlgorithmId(algorithm);
							String subjectDn = "";
							if (isUser) {
								subjectDn = buildSubjectDn(user, null);
							} else {
								subjectDn = buildSubjectDn(null, enterprise);
							}

							//构造公钥结构
							String pkJavaStuct = certParser.buildPublicKeyStruct(containerHandle2, pinValue, certType, pkEncodeData,
									pkEncodeDataLen, subjectDn, algorithType, 0);
							LogUtil2.log("---补办证书--->>>", "---SM2门限--公钥结构-->>" + pkJavaStuct);

							// An empty public key structure counts as failure. On success the
							// structure is returned in the signCert field.
							if (!DataUtils.isEmpty(pkJavaStuct)) {
								applyResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
								applyResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
								applyResult.setSignCert(pkJavaStuct);
							} else {
								applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());//补办证书失败
								applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
							}
						} else {
							applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());//补办证书失败
							applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());

						}

						// Once p1 is decoded, every path ends here with exactly one callback call.
						callback.reApplyUserCertCallBack(applyResult);
					}
				}
		);
	}
}
