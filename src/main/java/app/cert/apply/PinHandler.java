/*
 * Manages the certificate PIN on the security device. It checks whether the PIN is locked, with an
 * automatic unblock once a day has passed since the stored lock time, and it verifies, changes,
 * resets, sets and re-checks cached PINs. setSession stores the session state that most paths
 * read: appHandle, containerId, containerName, pinSource and certName. Call it before checkPin,
 * resetPin or checkCachedPin. changePinByThreshold sets appHandle itself. Threshold flows call the
 * platform's modifyPin on a worker thread that writes the shared netResult field, which is read
 * only after join. Every outcome is mapped from SecureResultConstant device codes to
 * ResultCodeConstant codes and logged through OperationLog with the code in hex.
 */
package app.cert.apply;

import android.content.Context;
import android.widget.Toast;

import app.cert.PinManager;
import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.store.ContainerStore;
import app.store.KeyManager;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.constant.SofConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.DateUtil;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PinHandler implements PinManager{
	/**
	 * Device application handle passed to every securityApi call and to hashData in verifyPin; it
	 * stays null until setSession or changePinByThreshold assigns it.
	 */
	private Long appHandle;
	private KeyManager pinPrompter;
	private ContainerStore  keyStorage;
	private CertExporter securityApi;
	private CertNetClient thresholdApi;
	private Context context;
	/**
	 * Raw device code from the last lock check in verifyPin or from the cached verify in
	 * checkCachedPin.
	 */
	private int lastStatus;// 上次pin码验证的状态码
	/**
	 * Default key for AppInfo and ContainerInfo lookups until setSession replaces it.
	 */
	private String containerId = "12544784";// 容器ID
	private String certName = "certApplyNOuserCNRSA";// 证书名称
	private String containerName; 
	/**
	 * Set only by setSession; resetPin turns it into pinKind to choose the threshold or local
	 * path.
	 */
	private String pinSource;// pin码来源
	private String pinKind;// pin码种类
	private int algorithmId;// 门限以及本地的算法
	/**
	 * Written by the worker threads in changePinByThreshold and resetPinWithCallback, and read by
	 * the calling thread after join, which makes the write visible.
	 */
	private NetResultVo netResult = null;
	/**
	 * 构造函数
	 * @param context app调用时的上下文
	 */
	public PinHandler(Context context){
			// The context is used for PIN dialogs and Toasts, and setContext or the checkPin
			// dialog callback can replace it later.
			this.context = context;
			// Collaborators are taken once from the ServiceLocator container and kept for the life
			// of this handler.
			ServiceContainer sp = ServiceLocator.getInstance();
			pinPrompter = sp.getKeyManager();
			keyStorage = sp.getContainerStore();
			securityApi = sp.getCertExporter();
			thresholdApi = sp.getCertNetClient();
		
	}

	/**
	 * Reads the PIN info for appHandle. Only when that succeeds with a zero retry count does it
	 * consult the stored lock time: an empty time stays locked, a time older than one day triggers
	 * unblockPin, and anything newer stays locked. On the not-locked path no result code is set,
	 * so callers see PinResultVo's initial code.
	 */
	public PinResultVo checkLock(String pinsource2) {
		Integer remainRetryCount = 260;
		Integer remainingCount = 261;
		int result1 = 0;
		LogUtil2.log("----appHandle----->",appHandle+"");
		result1 = securityApi.getPinInfo(appHandle,remainingCount, remainRetryCount);
		LogUtil2.log("----获取pin信息----->","结果：" +result1);

		PinResultVo pinResult = new PinResultVo();// 返回给应用的结果集
		if (result1 == SecureResultConstant.SAR_OK.getCode()
				&& remainRetryCount == 0) {// 当前密码锁定
			// 1--找出锁定时间
			// --读取DB取出锁定时间
			LogUtil2.log("--取出锁定时间--->>", "入参：" + containerId);
			AppInfo appInfo = keyStorage.getAppInfo(containerId);
			String lockTime = appInfo.getPinLockTimeST();
			// Without a recorded lock moment the elapsed time cannot be judged, so the PIN is
			// reported locked instead of unblocked.
			if (DataUtils.isEmpty(lockTime)) {
				LogUtil2.log("--取出锁定时间--->>", "结果：" + lockTime);
				pinResult
						.setResultCode(SecureResultConstant.SAR_PIN_LOCKED
								.getCode());
				return pinResult;
			}else{
				LogUtil2.log("----时间locktime----->","结果：" + lockTime);
				// Compares against the yyyyMMddHHmmss stamp that verifyPin writes when the device
				// reports a lock.
				boolean falg = DateUtil
						.isOneDayElapsed(lockTime);
				LogUtil2.log("----时间校验结果----->","结果：" + falg);
				// 到解锁时间
				if (falg) {
					// 解锁
					int result3 = securityApi.unblockPin(appHandle,remainRetryCount);
					LogUtil2.log("----解锁结果----->","结果：" +result3);
					if (result3 == SecureResultConstant.SAR_OK
							.getCode()) {
						// 修改数据库时间
						appInfo.setPinLockTimeST("");
						keyStorage.updateAppInfo(appInfo);
						pinResult.setResultCode(result3);
					} else {
						pinResult.setResultCode(SecureResultConstant.SAR_PIN_LOCKED
								.getCode());
					}
				} else {
					pinResult.setResultCode(SecureResultConstant.SAR_PIN_LOCKED
							.getCode());
				}
			}

		} 
		// Copied onto every outcome, including the locked ones, so callers can log it.
		pinResult.setRemainRetryCount(remainRetryCount);
		return pinResult;
	}

	
	
	/**
	 * 进行pin码的验证，内部管控pin码验证锁定的情况
	 * 
	 * @param caller
	 *            调用来源 0--先检查pin码锁定状态
	 */
	@Override
	public PinResultVo verifyPin(String pin, int caller) {
		Integer remainRetryCount = new Integer(200);// 返回值

		PinResultVo pinResult = new PinResultVo();

		// Caller 0 runs the lock pre-check first. checkPin passes 1 because it has already called
		// checkLock before showing the dialog.
		if (caller == 0) {// 普通方法调用
			// The result object is replaced here, so a device code not matched below is returned
			// carrying checkLock's result code.
			pinResult = checkLock("");
			lastStatus = pinResult.getResultCode();
			LogUtil2.log("------isPinLock----->","结果：" +lastStatus);
			LogUtil2.log("------remainRetryCount--------->","remainRetryCount值为：" + pinResult.getRemainRetryCount());
			if (lastStatus == SecureResultConstant.SAR_PIN_LOCKED.getCode()) {// 当前密码锁定
				pinResult.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getCode());
				pinResult.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getDesc() + "，请在24小时后重试！");
				return pinResult;
			}
		}
		// 哈希Pin码
		String pinHash = MKeyCertManager.hashData(pin, appHandle);
		LogUtil2.log("----pinHash--->>", "pinHash:***");
		// 校验密码
		int result = securityApi.verifyPin(appHandle, pinHash, remainRetryCount);
		LogUtil2.log("----验pin--->>", "结果码:" + result + "====>次数：" + remainRetryCount);
		if (result == SecureResultConstant.SAR_OK.getCode()) {
			// 密码正确
			pinResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
			pinResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
			// The hash, not the plain PIN, is handed back to the caller.
			pinResult.setSetPin(pinHash);
			pinResult.setRemainRetryCount(remainRetryCount);
		} else if (result == SecureResultConstant.SAR_PIN_INCORRECT.getCode()) {
			// 密码错误

			pinResult.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getCode());
			pinResult
					.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getDesc()
							+ "，还可输入" + remainRetryCount + "次");
		} else if (result == SecureResultConstant.SAR_PIN_LOCKED.getCode()) {// 验Pin时密码被锁
			pinResult.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getCode());
			pinResult.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getDesc() + "，请在24小时后重试！");
			// 截取当前时间作为锁定时间存入数据库
			AppInfo appInfo =keyStorage.getAppInfo(containerId);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String date3 = dateFormat.format(new Date());  
			LogUtil2.log("----获取到的系统时间------->>", date3);
			// The lock moment is stored as yyyyMMddHHmmss (14 digits, year down to seconds) so
			// that checkLock can later pass it to DateUtil.isOneDayElapsed and unblock the PIN.
			appInfo.setPinLockTimeST(date3);
			keyStorage.updateAppInfo(appInfo);
			 //获取时间
			LogUtil2.log("--取出锁定时间--->>", "入参：" +containerId);
			// Re-reads the record only to log that the lock time was persisted.
			LogUtil2.log("----测试数据系统时间是否保存成功------->>", "结果：" +keyStorage.getAppInfo(containerId).getPinLockTimeST());
			 
		} else if (result == SecureResultConstant.SAR_PIN_INVALID.getCode()) {// pin码格式错误
			// A badly formed PIN reports the same code as a wrong PIN, but without the
			// remaining-tries text.
			pinResult.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getCode());
			pinResult.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getDesc());

		}
		return pinResult;
	}


	/**
	 * 证书口令修改
	 * @param containerName
	 *            用于确定算法类型
	 * @param secKeyId
	 *            门限生成密钥的秘钥ID
	 * @return PinResultVo 成功则返回新PIN码的哈希
	 */
	@Override
	public PinResultVo changePinByThreshold(final String containerId, Long appHandle, final String certName, 
			String containerName, final String secKeyId,String oldPin, final String newPin) {
		 // Stored before verifyPin because verifyPin and changePin read the field, not a
		 // parameter.
		 this.appHandle= appHandle; 
		 algorithmId = SofConstant.ALGORITHM_ID;
		 // The algorithm name derived from containerName decides the path: "THRESHOLD" first
		 // updates the platform, and any other value changes the PIN only on the device.
		 String pinSource = AlgorithmConstant.getAlgorithmName(containerName);
		 PinResultVo pinResult = new PinResultVo();
		 // 先验pin码，再改密码
		 pinResult=verifyPin(oldPin, 0);
		 if (pinResult.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
			// 门限生成 PIN码时，调用平台修改密码的接口
				if ("THRESHOLD".equals(pinSource)) {
					// Without a network connection the platform step cannot run, so this is
					// reported as a connection timeout and nothing is changed.
					if (!NetUtil.isNetworkAvailable(context)) {
						pinResult
								.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT
										.getCode());
						pinResult
								.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT
										.getDesc());
						// 写入日志
						OperationLog.record(containerId,certName,this.containerName,algorithmId,2,
								Integer.toString(pinResult.getResultCode(), 16) ,"门限修改pin网络连接超时");
						return pinResult;
					}
					LogUtil2.log("------结果描述----->","6");
					// The key id from the stored MKeyInfo is sent to the platform together with
					// the two hashes and secKeyId.
					MKeyInfo mKeyInfo = keyStorage.getMKeyInfo();
					final String keyId =mKeyInfo.getmKeyId();
					// Network I/O runs on its own thread, which Android requires off the main
					// thread, but join below still blocks this method until the call ends.
					Thread modifyPinThread = new Thread(new Runnable() {
						public void run() {
							// 调门限修改PIN码
							String newPinHash = MKeyCertManager.hashData(newPin, (Long) null);
							String oldPinHash = MKeyCertManager.hashData(oldPin, (Long) null);

							netResult = thresholdApi.modifyPin(certName,
									containerId, keyId, newPinHash, oldPinHash,
									secKeyId);

						}

					});

					modifyPinThread.start();

					try {
						LogUtil2.log("---门限修改pin---->>>", "---门限生成修改pin---->>等待");
						modifyPinThread.join();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 解析门限调用结果
					if (!NetResultConstant.NET_SUCCESS.getCode().equals(
							netResult.getResultCode())) {
						// An operation failure from the platform means it rejected the old PIN, so
						// it is shown as a verify failure.
						if (NetResultConstant.NET_OPR_FAILURE.getCode().equals(
								netResult.getResultCode())) {
							// 用户操作失败,修改pin时用户入错密码
							pinResult
									.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
											.getCode());
							pinResult
									.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
											.getDesc());
							// 写入日志
							OperationLog.record(containerId,certName,this.containerName,algorithmId,
									2, Integer
											.toString(pinResult.getResultCode(),
													16), "门限算法调用平台修改PIN接口失败");
						} else {
							// Other platform codes are translated by NetResultConstant.convert
							// into the app's result code and description.
							ResultVo res = NetResultConstant.convert(netResult);
							pinResult.setResultCode(res.getResultCode());
							pinResult.setResultDesc(res.getResultDesc());
							// 写入日志
							OperationLog.record(containerId,certName,this.containerName,algorithmId,2,
									Integer.toString(pinResult.getResultCode(),
											16), "门限算法调用平台修改PIN接口失败");
						}
						return pinResult;
					} 
				}

				else {

					LogUtil2.log("------结果描述----->","7");// 本地算法
				}
				// 验口令成功后改口令
				pinResult = changePin(oldPin, newPin);
		 }else{
			 // A failed old-PIN check is logged with its own description; for example, code 255 is
			 // written as "ff".
			 OperationLog.record(containerId,certName,this.containerName,algorithmId,2,
						Integer.toString(pinResult.getResultCode(),
								16), pinResult.getResultDesc());
		 }
		return pinResult;
	}

	/**
	 * 根据当前的信息进行改PIN操作
	 * 
	 * @param oldPin
	 *            旧的PIN码
	 * @param newPin
	 *            新PIN码
	 */
	private PinResultVo changePin(String oldPin, String newPin) {
		// Remains null, and the result code stays unset, if the device returns a code none of the
		// branches below match.
		ResultCodeConstant pinResultCode = null;
		Integer remainReTryCount = 200;// 数字证书重试次数
		PinResultVo pinResult = new PinResultVo();
		// Both PINs are hashed with a null handle before being sent to changePin.
		String newPinHash = MKeyCertManager.hashData(newPin, (Long) null);
		String oldPinHash = MKeyCertManager.hashData(oldPin, (Long) null);
		LogUtil2.log("---oldPinHash-1-->>", "***");
		LogUtil2.log("---newPinHash-2-->>", "***");
		int result = securityApi.changePin(appHandle, oldPinHash,newPinHash, remainReTryCount);
		LogUtil2.log("---------修改pin的结果--------->>", "..." + result);
		LogUtil2.log("---------剩余次数--------->>", "..." + remainReTryCount);
		// 未成功时均记为 2
		int sign = 2;
		if (result == SecureResultConstant.SAR_OK.getCode()) {
			// 修改pin码成功

			LogUtil2.log("---ChangePIN--->>", "结果：" + result);
			pinResultCode = ResultCodeConstant.SAR_OK;
			pinResult.setResultCode(pinResultCode.getCode());
			pinResult.setResultDesc(pinResultCode.getDesc());
			pinResult.setSetPin(newPinHash);
			pinResult.setRemainRetryCount(remainReTryCount);
			sign = 1;
		} else if (result == SecureResultConstant.SAR_PIN_INCORRECT.getCode()) {
			// 密码错误
			pinResultCode = ResultCodeConstant.SAR_PIN_VERIFY_FAILED;
			pinResult.setResultCode(pinResultCode.getCode());
			pinResult.setResultDesc(pinResultCode.getDesc() + "，还可输入"
					+ remainReTryCount + "次");
			sign = 2;
		} else if (result == SecureResultConstant.SAR_PIN_LOCKED.getCode()) {// 改Pin时密码被锁
			pinResultCode = ResultCodeConstant.SAR_PIN_LOCKED;
			pinResult.setResultCode(pinResultCode.getCode());
			pinResult.setResultDesc(pinResultCode.getDesc() + "，请在24小时后重试！");
			sign = 2;
		} else if (result == SecureResultConstant.SAR_PIN_INVALID.getCode()) {// pin码格式错误
			pinResultCode = ResultCodeConstant.SAR_PIN_VERIFY_FAILED;
			pinResult.setResultCode(pinResultCode.getCode());
			pinResult.setResultDesc(pinResultCode.getDesc());
			sign = 2;
		}

		// Logged with the field-held containerId, certName and containerName, not the parameters
		// of changePinByThreshold; for example, code 10 is written as "a".
		OperationLog.record(containerId, certName,containerName,algorithmId , sign, Integer.toString(
				pinResult.getResultCode(), 16), pinResult.getResultDesc());
		return pinResult;

	}

	/**
	 * Replaces the session state that the lock check, verify, change and reset paths read, so call
	 * it before using them for a new container.
	 */
	@Override
	public void setSession(long appHandle, String containerId,
			String containerName, String pinSource, String certName) {
		// 修改设置和存储介质相关的信息
		this.appHandle = appHandle; 
		this.containerId = containerId;
		this.pinSource = pinSource;
		this.containerName = containerName;
		this.certName = certName;
	}

    @Override
    public void setContext(Context context) {
	this.context = context;
    }

    @Override
	public void checkPin(final CheckPinResultCallBack callback) {
    	LogUtil2.log("------结果描述----->","1");
		PinResultVo checkLockResult = checkLock("");
		int lockFlag = checkLockResult.getResultCode();
		LogUtil2.log("------isPinLock----->","结果：" + lockFlag);
		LogUtil2.log("------remainRetryCount--------->","remainRetryCount值为：" + checkLockResult.getRemainRetryCount());
		if (lockFlag == SecureResultConstant.SAR_OK.getCode()) {// 密码未锁定
		    LogUtil2.log("------结果描述----->","2");
			pinPrompter.showCheckPin(context,
					new CheckPinResultCallBack() {
						@Override
						public void checkPinResultCallBack(
								final Context context, PinResultVo result) {
							LogUtil2.log("------结果描述----->","3");
							String pin = result.getSetPin();
							// Marks this result as freshly entered, as opposed to checkCachedPin's
							// cache hit, which sets it to true.
							result.setCacheEffective(false);
							// 是否需要重置pin码
							if(pin.equals("")){//重置pin码
							   PinHandler.this.context = context;
							   PinHandler.this.resetPin(new ResetPinResultCallBack(){
								@Override
								public void callBackResetPin(Context context,
										PinResultVo result) {
									if(result.getResultCode()==ResultCodeConstant.SAR_OK.getCode()){//重置密码成功
										Toast.makeText(context, "修改pin码成功", Toast.LENGTH_LONG).show();
										ChangePinActivity.closeActivity();
									}else{
										Toast.makeText(context, result.getResultDesc(), Toast.LENGTH_LONG).show();
										
									}
									
								}
								});
							
							}else{
								// A PIN of "1" from the dialog means the user cancelled, and
								// nothing further happens.
								if (pin.equals("1")) {
								    // 取消操作
								} else {// 取到了密码
								    LogUtil2.log("------结果描述----->","4");
									if (result.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
										// 用户输入了密码
										// 验pin码
										PinResultVo pr = verifyPin(pin, 1);
										int resultCode = pr.getResultCode();
										LogUtil2.log("------结果描述----->","-->>" + resultCode);
										if (resultCode == ResultCodeConstant.SAR_PIN_LOCKED
												.getCode()) {// 验Pin时密码被锁
											Toast.makeText(
													PinHandler.this.context,
													"证书密码已锁定，请在24小时后重试！",
													Toast.LENGTH_SHORT).show();
										} else if (resultCode == ResultCodeConstant.SAR_OK
												.getCode()) {
										    LogUtil2.log("------checkWithPin结果描述----->","-->>成功");
											
											// The caller's callback runs only on success. A wrong
											// PIN shows a Toast and returns, leaving the input
											// screen open for another try.
											callback.checkPinResultCallBack(
													PinHandler.this.context, pr);
										} else if (resultCode == ResultCodeConstant.SAR_PIN_VERIFY_FAILED
												.getCode()) {
											// 密码错误
											 Toast.makeText(
														context,
														pr.getResultDesc(),
														Toast.LENGTH_SHORT).show();
											 return;
										} else {
											return;
										}
										// Reached only after the locked or success branches, which
										// are the only ones that close the input screen.
										InputPinActivity.closeActivity();
									} else {
										// 用户输入密码错误，或操作失败等
										callback.checkPinResultCallBack(PinHandler.this.context,result);
									}
								
								}
							}
							
						}
					});
		} else if (lockFlag == SecureResultConstant.SAR_PIN_LOCKED
				.getCode()) {
			Toast.makeText(context, "证书密码已锁定，请在24小时后重试！",
					Toast.LENGTH_SHORT).show();
			InputPinActivity.closeActivity();
		}

	}

	/**
	 * Opens the reset dialog, which supplies the old and new PIN. The threshold kind goes through
	 * resetPinWithCallback, and the local kind calls changePin directly without verifyPin's lock
	 * pre-check.
	 */
	public void resetPin(final ResetPinResultCallBack callback) {

	    LogUtil2.log("------结果描述----->","4");
		// Derived from pinSource at call time, so setSession must already have set pinSource.
		pinKind = AlgorithmConstant.getAlgorithmName(pinSource);
		pinPrompter.showResetPin(context,
		new ResetPinResultCallBack() {

					@Override
					public void callBackResetPin(Context context,
							PinResultVo result) {
					    LogUtil2.log("------结果描述----->","5");
						algorithmId = SofConstant.ALGORITHM_ID;
						if (result.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
							// 得到的新Pin码
							final String newPin = result.getNewPin();
							// 得到当前Pin码--注意该密码还要经过验证
							final String userCertPin = result.getOldPin();
							if (pinKind.equals("THRESHOLD")) {
							    LogUtil2.log("------结果描述----->","6");
								resetPinWithCallback(newPin, userCertPin,
										 callback);
							} else {// 本地算法
							    LogUtil2.log("------结果描述----->","7");
								PinResultVo pr = changePin(userCertPin, newPin);
								int resultCode = pr.getResultCode();
								if (resultCode == ResultCodeConstant.SAR_PIN_LOCKED
										.getCode()) {// 修改Pin时密码被锁
									Toast.makeText(context, "证书密码已锁定，请在24小时后重试！",
													Toast.LENGTH_SHORT).show();
								} else if (resultCode == ResultCodeConstant.SAR_OK
										.getCode()) {
								    LogUtil2.log("------checkWithPin结果描述----->","-->>成功");
									// On success the caller gets the change result, which holds
									// the new PIN hash, and then ChangePinActivity closes.
									callback.callBackResetPin(context, pr);
								} else if (resultCode == ResultCodeConstant.SAR_PIN_VERIFY_FAILED
										.getCode()) {
								    LogUtil2.log("------checkWithPin结果描述----->","-->>失败");
									// 密码错误

									 Toast.makeText(
									 context, pr.getResultDesc(),
									 Toast.LENGTH_LONG).show();
									 // A wrong old PIN shows the error and keeps the reset screen
									 // open for another attempt.
									 return;
								} else {
									return;
								}
								ChangePinActivity.closeActivity();
							}

						} else {
							// A failed or cancelled dialog is logged only; the caller's callback
							// is not invoked.
							OperationLog.record(containerId, certName,containerName,algorithmId ,2, Integer
									.toString(result.getResultCode(), 16), result
									.getResultDesc());
						}

					}

				});

	}

    @Override
    public void finalize() {
	
    }

    @Override
    public void setPin(final SetPinResultCallBack callback ) {
	
	// Returns the hash of the chosen PIN instead of the PIN itself. A cancel result is forwarded
	// untouched, and an empty hash is reported as an unknown error.
	pinPrompter.showSetPin(context , new SetPinResultCallBack() {
	    
	    @Override
	    public void setPinResultCallBack(Context context, PinResultVo result) {
		if(result.getResultCode() != ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getCode()) {
		    String pin = result.getSetPin();
		    LogUtil2.log("设置的pin码" , "***");
		    String pinHash = MKeyCertManager.hashData(pin , (Long) null);
		    if(DataUtils.isEmpty(pinHash)) {
			result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
			result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
		    }else {
			result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
        		result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
        		result.setSetPin(pinHash);
		    }
        		
		}
        	// Invoked on every path of the dialog callback, including cancel.
        	callback.setPinResultCallBack(context, result);
		
	    }
	});
	
    }

	@Override
	public void checkCachedPin(final CheckPinResultCallBack pinCallback) {
	    Integer remainRetryCount = 201;
		AppInfo appinfo = keyStorage.getAppInfo(containerId);
		String date = appinfo.getPinCacheTimeST();
		String pin = appinfo.getPin();
		LogUtil2.log("-------从数据库里拿时间----------->>","..."+date );
	    if(DataUtils.isEmpty(date) || DateUtil.isOneDayElapsed(date)){
		//超过了缓存时间需要重新输入
		checkPin(pinCallback);
	    }else{
	    	// The stored value is passed to the device without hashing. Unlike verifyPin, a lock
	    	// reported here writes no lock timestamp.
	    	lastStatus = securityApi.verifyPin(appHandle, pin, remainRetryCount); 
	    	PinResultVo  pr= new PinResultVo();
	  
			
	    	if(lastStatus==SecureResultConstant.SAR_OK.getCode()){
	    		  // 密码正确
	    		  pr.setResultCode(ResultCodeConstant.SAR_OK.getCode());
	    		  pr.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
	    		  pr.setSetPin(pin);
	    		  pr.setRemainRetryCount(remainRetryCount);
	    		  pr.setCacheEffective(true);
	    	  }else if (lastStatus==SecureResultConstant.SAR_PIN_INCORRECT.getCode()){
	    		  //密码错误
	    		  pr.setResultCode(lastStatus);
	    		  Toast.makeText(context,"Pin码输入错误,还可输入"+remainRetryCount+"次",Toast.LENGTH_SHORT).show();
	    		  
	    		  
	    	  }else if (lastStatus==SecureResultConstant.SAR_PIN_LOCKED.getCode()){//验Pin时密码被锁
	    		  pr.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getCode());
	    		  pr.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getDesc());
			    
	    	  }else if(lastStatus==SecureResultConstant.SAR_PIN_INVALID.getCode()){//pin码格式错误
	    		  pr.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getCode());
	    		  pr.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getDesc());
			    
	    	  }
	    	// Called for every outcome on the cache path, including codes that match no branch.
	    	pinCallback.checkPinResultCallBack(context, pr);    
			
	    }
	    
	    
	    
	}
	
	/**
	 *  修改pin码
	 * @param newPin 新的pin码
	 * @param userCertPin 原始的pin码
	 * @param callback 回调
	 */
	private void resetPinWithCallback(final String newPin,final String userCertPin,final ResetPinResultCallBack callback){
	    	 // Loaded before verification because it supplies the threshold number sent to the
	    	 // platform as secKeyId.
	    	 ContainerInfo ci=keyStorage.getContainerInfo(containerId, certName);
			// 先验证口令密码，再去改密码
			 PinResultVo result=verifyPin(userCertPin, 0);
			 if (result.getResultCode()==ResultCodeConstant.SAR_OK.getCode()){
							
				// 调用门限
				final String secKeyId1 = ci.getThresholdNo();
				final MKeyInfo  mk = keyStorage.getMKeyInfo();
				final String keyId1 =mk.getmKeyId();
				Thread thresholdCallThread = new Thread(
						new Runnable() {
							public void run() {
								// 调门限修改PIN码
								String newPinHash = MKeyCertManager.hashData(newPin, (Long) null);
								String oldPinHash = MKeyCertManager.hashData(userCertPin, (Long) null);

								netResult = thresholdApi.modifyPin(certName,
										containerId, keyId1, newPinHash, oldPinHash,
										secKeyId1);

							}

						});

				thresholdCallThread.start();
				try {
					LogUtil2.log("---门限修改pin---->>>", "---门限生成修改pin---->>等待");
					// If the wait is interrupted, the caller gets an unknown-error result and the
					// device PIN is not changed.
					thresholdCallThread.join();
				} catch (Exception e) {
					e.printStackTrace();
					PinResultVo resultvo = new PinResultVo();
					resultvo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
					resultvo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());// 未知错误
					callback.callBackResetPin(context, resultvo);
					OperationLog.record(containerId, certName,
							containerName, algorithmId, 2,
							Integer.toString(resultvo.getResultCode(), 16),
							"门限算法-调用平台修改密码失败");
					return;
				}

				// 解析门限调用结果
				if (NetResultConstant.NET_SUCCESS.getCode().equals(
						netResult.getResultCode())) {// 用户操作成功
					// Platform and device are updated in this order, and the device result is what
					// the caller receives.
					PinResultVo resultvo = changePin(userCertPin, newPin);
					callback.callBackResetPin(context, resultvo);
				} else {
					String code = netResult.getResultCode();
					String desc = netResult.getResultDesc();
					PinResultVo resultvo = new PinResultVo();
					// The platform code must be decimal digits for parseInt; for example, "1002"
					// becomes 1002 and is logged as "3ea".
					resultvo.setResultCode(Integer.parseInt(code));
					resultvo.setResultDesc(desc);// 返回门限或网络连接结果
					callback.callBackResetPin(context, resultvo);

					OperationLog.record(containerId, certName,
							containerName, algorithmId, 2,
							Integer.toString(resultvo.getResultCode(), 16),
							"门限算法-调用平台修改密码失败");
				}
				
				
			
			}else{
				// A failed verification, including a locked PIN, is passed to the caller as is and
				// logged.
				callback.callBackResetPin(context, result);

				OperationLog.record(containerId,certName,containerName,algorithmId,2,
						Integer.toString(result.getResultCode(),
								16), result.getResultDesc());
			}
		
		
		
	    
	}


	

}
