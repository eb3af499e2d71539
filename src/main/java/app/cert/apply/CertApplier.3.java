package app.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import app.cert.CertApplyService;
import app.cert.PinManager;
import app.store.ContainerStore;
import app.device.CertExporter;
import app.core.CertNetClient;

/**
 * Drives certificate application and CSR generation: fetch an application number, set or check the
 * PIN, make sure the container exists, then request the certificate. Handles, names and result
 * objects are instance fields shared by the async callbacks, so two flows overlapping on one
 * instance would overwrite each other's state.
 */
public class CertApplier implements CertApplyService {

	private Long certHandle;

	private Long containerHandle;

	private Long containerHandle2;

	private int operationType;
	/** 双证标示 */
	private int doubleFlag;

	private Context context;

	private ContainerStore containerStore;

	private CertNetClient netClient;

	private CertExporter certExporter;

	private PinManager pinManager;
	/** 应用名称 */
	private String appName;
	/** 容器名称 */
	private String containerName;

	private String keyName;

	private GenCSRResultVo csrResult;

	private ApplyCertResultVo applyResult;

	private String certProfile;
	// mkey编号
	private String accessToken;

	private String certApplyNo;

	private String algorithm;

	private String algorithm2;

	private int certType;
	// 证书主题信息
	private String certSubject;
	// 密钥长度信息
	private int algkeyLen;

	/**
	 * 先向服务端获取申请编号，成功后进入生成CSR的PIN流程。
	 */
	private void submitCsrRequest(AppInfo info, String certType, String pin,
									 GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack entCallBack) {
		LogUtil2.log("-------businessUserName-------->",
				"businessUserName" + keyName);
		LogUtil2.log("-------busiNo-------->", "busiNo" + certProfile);
		LogUtil2.log("-------mkeyNo-------->", "mkeyNo" + accessToken);
		LogUtil2.log("-------appName-------->", "appName" + appName);
		netClient.requestApplicationNo(keyName, certProfile,
				accessToken, appName,
				new NetResultCallBack() {

					@Override
					public void getFailureResult(NetResultVo netResultVo) {
						ResultVo resultVo = NetResultConstant
								.convert(netResultVo);
						csrResult.setResultCode(resultVo.getResultCode());
						csrResult.setResultDesc(resultVo.getResultDesc());

						// If userCallBack is null, entCallBack is called without a null check, so
						// one of the two must be set.
						if (userCallBack != null) {
							userCallBack.genUserCSRCallBack(csrResult);
						} else {
							entCallBack.genEnterpriseCSRCallBack(csrResult);
						}
						// The failure is logged with status 2 and the code as a string, after the
						// caller has been notified.
						OperationLog
								.record(appName, containerName, keyName,
										operationType,
										2, resultVo
												.getResultCode() + "",
										resultVo.getResultDesc());
					}

					@Override
					public void getSuccessResult(NetResultVo netResultVo) {
						String applicationNo = netResultVo.getApplicationNo();
						// The application number is stored under appName with slot 1 before the
						// PIN flow starts, so it is kept even if the PIN step fails.
						containerStore.saveApplicationNo(appName, 1,
								applicationNo);
						// Arguments bind by position: certType becomes certName and pin becomes
						// pinType in checkPinForCsr.
						checkPinForCsr(info, false, certType, pin, userCallBack,
								entCallBack);
					}
				});
	}

	private void checkPinForReapply(AppInfo info, String mkeyNo,
									   String pinType, boolean isExists, String pin,
									   ReApplyUserCertCallBack userCallBack,
									   ReApplyEnterpriseCertCallBack entCallBack) {
		ApplyCertResultVo applyVo = new ApplyCertResultVo();
		final boolean exists = isExists;
		LogUtil2.log("--------------->", "进入补办流程"+exists);
		LogUtil2.log("------------pinType-------->", pinType+"...");
		if (info == null) {
			info = containerStore.getAppInfo(appName);
		}
		// When the caller passes null, info comes from the store for appName, and it must exist
		// there. isPinSet 0 means no PIN yet, so the PIN is set first and the flow continues from
		// the set-PIN callback.
		int isYESSet = info.getIsPinSet();
		if (isYESSet == 0) {
			// 页面输入方式不预置PIN
			String setPinType = ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
					|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType) ? null : pinType;
			checkAndSetPin(setPinType, new SetPinResultCallBack() {
				@Override
				public void setPinResultCallBack(Context context,
						PinResultVo pinResultBack) {
					LogUtil2.log("--------进入补办流程1------->", "Pin码校验成功");
					handleReapplyPin(mkeyNo, pinType, exists, pinResultBack, pin,
							userCallBack, entCallBack);
				}
			});
		} else {
			// Page and keyboard input finish asynchronously in their callbacks. Any other pinType
			// is checked synchronously by checkPin, and handleReapplyPin runs before this method
			// returns.
			if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)) {
				pinManager
						.inputPinByPage(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								LogUtil2.log("--------进入补办流程1------->",
										"Pin码校验成功");
								handleReapplyPin(mkeyNo, pinType, exists,
										pinResultBack, pin, userCallBack,
										entCallBack);
							}
						});
			} else if (ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
				pinManager
						.inputPinByKeyboard(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								LogUtil2.log("--------进入补办流程2------->",
										"Pin码校验成功");

								handleReapplyPin(mkeyNo, pinType, exists,
										pinResultBack, pin, userCallBack,
										entCallBack);
							}
						});
			} else {
				PinResultVo pinResultBack = pinManager
						.checkPin(pinType, 0);
				LogUtil2.log("--------进入补办流程2------->","Pin码校验成功");
				handleReapplyPin(mkeyNo, pinType, exists, pinResultBack,
						pin, userCallBack, entCallBack);
			}
		}
	}

	private void submitReapply(AppInfo info, final String mkeyNo, final boolean isExists,
							   final User user, final Enterprise enterprise,
							   final String pinType, final String pin,
							   final ReApplyUserCertCallBack userCallBack,
							   final ReApplyEnterpriseCertCallBack entCallBack) {
		LogUtil2.log("-------businessUserName-------->",
				"businessUserName" + keyName);
		LogUtil2.log("-------busiNo-------->", "busiNo" + certProfile);
		LogUtil2.log("-------mkeyNo-------->", "mkeyNo" + accessToken);
		LogUtil2.log("-------appName-------->", "appName" + appName);
		netClient.requestApplicationNo(keyName, certProfile,
				accessToken, appName,
				new NetResultCallBack() {

					@Override
					public void getFailureResult(NetResultVo netResultVo) {
						ResultVo resultVo = NetResultConstant
								.convert(netResultVo);
						applyResult.setResultCode(resultVo.getResultCode());
						applyResult.setResultDesc(resultVo.getResultDesc());

						// Unlike the CSR flow, both callbacks are null-checked here, so a failure
						// with neither set is only logged.
						if (userCallBack != null) {
							userCallBack.reApplyUserCertCallBack(applyResult);
						} else if (entCallBack != null) {
							entCallBack
									.reApplyEnterpriseCertCallBack(applyResult);
						}
						OperationLog
								.record(appName, containerName, keyName,
										operationType,
										2, resultVo
												.getResultCode() + "",
										resultVo.getResultDesc());
					}

					@Override
					public void getSuccessResult(NetResultVo netResultVo) {
						String applicationNo = netResultVo.getApplicationNo();
						containerStore.saveApplicationNo(appName, 1,
								applicationNo);
						// The stored pinType is passed on as the PIN type for the re-apply PIN
						// step.
						String csrPin = pinType;

						checkPinForReapply(info, mkeyNo, csrPin, isExists, pin, userCallBack, entCallBack);
					}
				});
	}

	/**
	 * 申请证书前的PIN流程：未设置PIN时先设置PIN，否则按认证方式校验PIN。
	 */
	private void checkPinForApply(AppInfo info, boolean isExists,
			final String pinType, final String pin,
			final ApplyEnterpriseCertCallBack entCallBack,
			final ApplyUserCertCallBack userCallBack) {
		LogUtil2.log("-------------------------->", "进入输入pin流程");
		LogUtil2.log("------------pinType----------->", pinType);
		LogUtil2.log("------------isExists----------->", "是否有容器"+isExists);
		final boolean exists = isExists;
		if (info == null) {
			info = containerStore.getAppInfo(appName);
		}
		// Same PIN rules as the re-apply flow: set the PIN first if none exists, otherwise check
		// it with the given input method.
		int isYESSet = info.getIsPinSet();
		if (isYESSet == 0) {
			// 页面输入方式不预置PIN
			String setPinType = ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
					|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType) ? null : pinType;
			checkAndSetPin(setPinType, new SetPinResultCallBack() {
				@Override
				public void setPinResultCallBack(Context context,
						PinResultVo pinResultBack) {
					applyCertAfterPin(exists, pinType, pinResultBack, pin,
							entCallBack, userCallBack);
				}
			});
		} else {
			if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)) {
				pinManager
						.inputPinByPage(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								applyCertAfterPin(exists, pinType, pinResultBack,
										pin, entCallBack, userCallBack);
							}
						});
			} else if (ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
				pinManager
						.inputPinByKeyboard(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								applyCertAfterPin(exists, pinType, pinResultBack,
										pin, entCallBack, userCallBack);
							}
						});
			} else{
				// For a non-interactive pinType the check is synchronous, and applyCertAfterPin
				// runs on the calling thread.
				LogUtil2.log("---------------进入输入pin流程-------------->", "进入传pin流程");
				PinResultVo pinResultBack = pinManager
						.checkPin(pinType, 0);
				applyCertAfterPin(exists, pinType, pinResultBack,
						pin, entCallBack, userCallBack);
			}
		}
	}

	/**
	 * 校验PIN后申请证书；容器不存在时先建立容器并保存容器信息。
	 */
	private void applyAfterPinCheck(AppInfo info, boolean isExists,
			final String pinType, final String pin,
			final ApplyUserCertCallBack userCallBack,
			final ApplyEnterpriseCertCallBack entCallBack) {
		final boolean exists = isExists;
		verifyPin(info, pinType, null,
				new CheckPinResultCallBack() {
					@Override
					public void checkPinResultCallBack(Context context,
							PinResultVo pinResultBack) {
						// A failed PIN is reported to the enterprise callback first, then to the
						// user callback.
						if (pinResultBack.getResultCode() != ResultCodeConstant.SAR_OK
								.getCode()) {
							applyResult.setResultCode(pinResultBack
									.getResultCode());
							applyResult.setResultDesc(pinResultBack
									.getResultDesc());
							if (entCallBack != null) {
								entCallBack.applyEnterpriseCertCallBack(applyResult);
								return;
							}
							if (userCallBack != null) {
								userCallBack.applyUserCertCallBack(applyResult);
								return;
							}
						}
						// Progress is shown only for interactive PIN entry, and only once that
						// entry has come back.
						if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
								|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
							showProgress(CertApplier.this.context);
						}

						// A new container must be created, recorded and opened before the
						// certificate request. Any failure along the way is reported as
						// SAR_CERT_APPLY_FAILED.
						if (!exists) {
							int exportFlag = certExporter
									.createContainer(containerHandle,
											containerName,
											containerHandle2);

							if (exportFlag !=  SecureResultConstant.SAR_OK
									.getCode()) {
								applyResult
										.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getCode());
								applyResult
										.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getDesc());
								if (entCallBack != null) {
									entCallBack.applyEnterpriseCertCallBack(applyResult);
									return;
								}
								if (userCallBack != null) {
									userCallBack.applyUserCertCallBack(applyResult);
									return;
								}
							}
							// The container record is stored with cert-exist and cert-import both
							// 0 before the container is opened, so it stays in the store even if
							// the open below fails.
							ContainerInfo appInfo = new ContainerInfo();
							appInfo.setAppName(appName);
							appInfo.setContainerName(containerName);
							appInfo.setIsDouble(doubleFlag);
							appInfo.setAlgkeyLen(algkeyLen);
							appInfo.setIsCertExist(0);
							appInfo.setIsCertImport(0);
							appInfo.setCertApplyNo(certApplyNo);
							containerStore.saveContainerInfo(appInfo);

							// Long is immutable, so openContainer cannot change tempHandle through
							// this reference. containerHandle2 therefore gets this same value, and
							// only after the open succeeds.
							Long tempHandle = 252L;
							int flag = certExporter
									.openContainer(containerHandle,
											containerName,
											tempHandle);
							if (flag != SecureResultConstant.SAR_OK
									.getCode()) {
								applyResult
										.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getCode());
								applyResult
										.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getDesc());
								if (entCallBack != null) {
									entCallBack.applyEnterpriseCertCallBack(applyResult);
									return;
								}
								if (userCallBack != null) {
									userCallBack.applyUserCertCallBack(applyResult);
									return;
								}
							}
							containerHandle2 = tempHandle;
							requestCertWithPin(pinType, pinResultBack, pin,
									entCallBack, userCallBack);
						} else {
							// For an existing container, first try the certificate already in it.
							// Only SAR_CERT_NOT_EXIST leads on to a new request; any other result,
							// success included, goes straight back to the caller.
							fetchUserCert(pinResultBack
									.getSetPin(), pinType,
									new ApplyUserCertCallBack() {
										@Override
										public void applyUserCertCallBack(
												ApplyCertResultVo applyResult) {
											if (applyResult
													.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST
													.getCode()) {
												requestCertWithPin(pinType,
														pinResultBack, pin,
														entCallBack,
														userCallBack);
											} else if (entCallBack != null) {
												entCallBack
														.applyEnterpriseCertCallBack(applyResult);
											} else {
												userCallBack
														.applyUserCertCallBack(applyResult);
											}
										}
									});
						}
					}
				});
	}

	/**
	 * 生成CSR前的PIN流程：未设置PIN时先设置PIN，否则按认证方式校验PIN。
	 */
	private void checkPinForCsr(AppInfo info, boolean isExists,
			final String certName, final String pinType,
			final GenUserCSRCallBack userCallBack,
			final GenEnterpriseCSRCallBack entCallBack) {
		final boolean exists = isExists;
		if (info == null) {
			info = containerStore.getAppInfo(appName);
		}
		// isPinSet 0 routes through checkAndSetPin; otherwise the PIN is checked by page, by
		// keyboard, or directly for any other pinType.
		int isYESSet = info.getIsPinSet();
		if (isYESSet == 0) {
			// 页面输入方式不预置PIN
			String setPinType = ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
					|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType) ? null : pinType;
			checkAndSetPin(setPinType, new SetPinResultCallBack() {
				@Override
				public void setPinResultCallBack(Context context,
						PinResultVo pinResultBack) {
					handlePinResult(exists, certName, pinType, pinResultBack, userCallBack,
							entCallBack);
				}
			});
		} else {
			if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)) {
				pinManager
					.inputPinByPage(new CheckPinResultCallBack() {
						@Override
						public void checkPinResultCallBack(Context context, PinResultVo pinResultBack) {
							handlePinResult(exists, certName, pinType, pinResultBack, userCallBack, entCallBack);
						}
					});
			} else if (ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
				pinManager.inputPinByKeyboard(
					new CheckPinResultCallBack() {
						@Override
						public void checkPinResultCallBack(Context context, PinResultVo pinResultBack) {
							handlePinResult(exists, certName, pinType, pinResultBack, userCallBack, entCallBack);
						}
					});
			} else {
				// Synchronous check: handlePinResult runs before this method returns.
				PinResultVo pinResultBack = pinManager.checkPin(pinType, 0);
				handlePinResult(exists, certName, pinType, pinResultBack, userCallBack, entCallBack);
			}
		}
	}

	private void applyCert(final Enterprise enterprise, final User user,
			final String pin, final String pinType,
			final ApplyEnterpriseCertCallBack entCallBack,
			final ApplyUserCertCallBack userCallBack) {
		// A fresh result object for each call. Callbacks still pending from an earlier call write
		// into whichever object the field holds when they fire.
		applyResult=new ApplyCertResultVo();
		LogUtil2.log("获取签名类实例certApplyNO:",certApplyNo+"初始化通过");
		LogUtil2.log("获取签名类实例应用句柄值:",containerHandle + "初始化通过");
		LogUtil2.log("获取签名类实例userCN:",certSubject+"初始化通过");
		LogUtil2.log("获取签名类实例algorithm:",algorithm+"初始化通过");
		// The container name depends on the apply number, subject and algorithm joined together.
		// It is assigned before the network check, so even a call that fails offline replaces the
		// previous name.
		containerName = MKeyCertManager.hashData(certApplyNo + certSubject + algorithm, certHandle);
		LogUtil2.log("---------->", "进入申请证书流程，容器名：" + containerName);
		LogUtil2.log("---------->", "进入申请证书流程");
		LogUtil2.log("----pin------>", "******");
		// Offline is reported before any parameter check. The callback is chosen by which of
		// enterprise and user is non-null; if both or neither are set, nothing is reported and the
		// call just returns.
		if(!NetUtil.isNetworkAvailable(context)){
			applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
			applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
			if(enterprise!=null&&user==null){
				entCallBack.applyEnterpriseCertCallBack(applyResult);
			}else if(enterprise==null&&user!=null){
				userCallBack.applyUserCertCallBack(applyResult);
			}
			return;
		}
		// Dispatch below matches only "RSA", "SM2" and "THRESHOLD". Any other mapped type passes
		// the checks but starts no request and reports nothing.
		algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
		// 参数校验
		boolean isCheckSuccess = true;
		if (enterprise != null && user == null) {
			isCheckSuccess = checkEnterpriseParams(enterprise, certType, pin,
					entCallBack);
		} else if (enterprise == null && user != null) {
			LogUtil2.log("---------->", "进入校验参数流程");
			isCheckSuccess = checkUserParams(user, certType,
					pin, userCallBack);
		} else {
			isCheckSuccess = checkUserParams(user, certType,
					null, null);
		}
		// A request starts only when exactly one of enterprise and user is given.
		if (isCheckSuccess) {
			// 申请企业证书
			if (enterprise != null && user == null) {
				//申请RSA证书
				if ("RSA".equals(algorithm2)) {
					applyEnterpriseRsaCert(enterprise, pin, pinType,
							entCallBack);

				} else if ("SM2".equals(algorithm2)) {
					//申请国密证书
					applyEnterpriseSm2Cert(enterprise, pin, pinType,
							entCallBack);

				} else if ("THRESHOLD".equals(algorithm2)) {
					applyEnterpriseCert(enterprise, pin, pinType,
							entCallBack);

				}
			} else if (enterprise == null && user != null) {
				// 申请个人证书
				if ("RSA".equals(algorithm2)) {
					//申请RSA证书
					submitUserCert(user, pin, pinType, userCallBack);
				} else if ("SM2".equals(algorithm2)) {
					//申请国密证书
					applyUserSm2Cert(user, pin, pinType, userCallBack);
				} else if ("THRESHOLD".equals(algorithm2)) {
					applyUserCert(user, pin, pinType, userCallBack);
				}
			}
		}
	}
}
