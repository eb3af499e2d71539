package app.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.store.ContainerStore;
import app.cert.CertApplyService;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Runs certificate apply, CSR, delay and update flows, keeping per-operation state in fields and
 * reporting every outcome through the caller's callback rather than a return value.
 */
public class CertApplier implements CertApplyService{
	private int operationType;
	private String appName;
	private String accessToken;
	private String containerName;
	private String keyName;
	private Context context;
	private String algorithm;//算法
	private String algorithm2;
	private int algkeyLen;
	private String certApplyNo;
	private String pin;
	private String certProfile;
	private int doubleFlag;//单双证书标识
	private long certNo = -1;
	private ApplyCertResultVo applyResult;
	private GenCSRResultVo csrResult;
	private int algorithmType;

	private String errorCode;
	private String errorDesc;
	private Long containerHandle,containerHandle2, certHandle;
	private int month;

	private boolean doubleCert;
	
	private byte[] encCert = null;
	private byte[] signCert = null;
	private CertNetClient netClient;
    private CertExporter certExporter;
    private ContainerStore containerInfoDao ;
    private static RoundProcessDialog progressDialog = new RoundProcessDialog();
 

   
    /**
     * 创建容器
     */
    private void CreateContainer(String pincode, String pin , ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack,final ApplyUserCertCallBack applyUserCertCallBack){
    	// The container type value is passed to createContainer unchanged.
    	Long containerType = 214L;
    	LogUtil2.log("--------创建容器-------->","容器句柄"+containerHandle);
    	LogUtil2.log("--------创建容器-------->","容器名"+containerName);
    	int ret = certExporter.createContainer(containerHandle, containerName, containerType);
    	LogUtil2.log("---产生容器-->>","容器："+ret);
        // Any nonzero return is a failure. The enterprise callback wins when both are given, and
        // the user callback is used only when the enterprise one is null.
        if (0!=ret) {
        	applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());
        	applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
        	if(applyEnterpriseCertCallBack == null){
        		applyUserCertCallBack.applyUserCertCallBack(applyResult);
        	}else{
        		applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
        	}
        	OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()+"",ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
        }else{
        	//将容器信息保存到数据库中
        	ContainerInfo containerInfo = new ContainerInfo();
        	containerInfo.setAppName(this.appName);
        	containerInfo.setContainerName(this.containerName);
        	containerInfo.setIsDouble(doubleFlag);
        	containerInfo.setAlgkeyLen(algkeyLen);
        	containerInfo.setIsCertExist(0);
        	containerInfo.setIsCertImport(0);
        	containerInfo.setCertApplyNo(this.certApplyNo);
        	containerInfoDao.saveContainerInfo(containerInfo);
        	// Key pair apply runs only after the container is created and recorded.
        	this.startKeyPairApply(this.pin, pincode, pin, applyEnterpriseCertCallBack,applyUserCertCallBack);
        }
        
    }
    
    /***
     * 生成证书申请
     */
    private void generateCsr(String alg, String data, String pinCode, GenUserCSRCallBack csrCallBackUser,GenEnterpriseCSRCallBack csrCallBackEnt){
        LogUtil2.log("-------进入方法------->","进入生成公私钥方法");
    	LogUtil2.log("---------algorithm----------->","" + algorithm);
        String alg1 = AlgorithmConstant.getAlgorithmName(algorithm);
        LogUtil2.log("---------alg----------->",alg1+".....");
        // A fixed 300 goes in as the third generateKey argument. It is kept in containerHandle2
        // only when generation succeeds.
        long containerHandle1 = Long.valueOf(300);
        LogUtil2.log("---------alg----------->",containerHandle+"....."+containerName+"...."+containerHandle1);
        int retCode = certExporter.generateKey(containerHandle, containerName, containerHandle1);
        LogUtil2.log("------------->",retCode+"....");
        LogUtil2.log("------------->",containerHandle1+"....");
        // Unlike CreateContainer, failure here prefers the user callback and falls back to the
        // enterprise one.
        if(retCode!=SecureResultConstant.SAR_OK.getCode()){
        	csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode());
        	csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
        	if(csrCallBackUser != null){
        		csrCallBackUser.genUserCSRCallBack(csrResult);
        	}else{
        		csrCallBackEnt.genEnterpriseCSRCallBack(csrResult);
        	}
        	OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode()+"",ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
        	return ;
        }
        
        this.containerHandle2 = containerHandle1;
        //门限算法需先从服务端取得参数再计算公钥
    	if("THRESHOLD".equals(alg1)){
    		LogUtil2.log("-----生成CSR-生成公钥----->","3");
    		algorithmType = 3;
    		// A UUID without hyphens, 32 hex characters. The same id is sent with the parameter
    		// request and handed to generateKeyPair.
    		final String id = UUID.randomUUID().toString().replaceAll("-", "");
    		
    		netClient.requestThresholdParam(this.containerName, this.appName, this.accessToken,data, id, new NetResultCallBack(){
				@Override
				public void getSuccessResult(NetResultVo netResultVo) {
					// Any exception from decoding, computing or generateKeyPair is reported as a
					// CSR generation failure.
					try {
						byte[] p1 = Base64Util.decodeBase64(netResultVo.getP1());
						// Output buffer of 1024 bytes that computePublicKey fills.
						byte[] DstData = new byte[1024];
		    			Integer Mintime  = 300;
						int ret = certExporter.computePublicKey(containerHandle1, data, p1, p1.length, DstData, Mintime);
						// The computePublicKey return code is passed on unchecked, so
						// generateKeyPair decides what a nonzero value means.
						generateKeyPair(ret, alg, data, pinCode, id, DstData, Mintime, csrCallBackUser, csrCallBackEnt);
					} catch (Exception e) {
						csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode());
						csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
						if(csrCallBackUser != null){
							csrCallBackUser.genUserCSRCallBack(csrResult);
						}else{
							csrCallBackEnt.genEnterpriseCSRCallBack(csrResult);
						}
						OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode()+"",ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
					}
				}
				@Override
				public void getFailureResult(NetResultVo netResultVo) {
					ResultVo errorInfo = NetResultConstant.convert(netResultVo);
					csrResult.setResultCode(errorInfo.getResultCode());
					csrResult.setResultDesc(errorInfo.getResultDesc());
					if(csrCallBackUser != null){
						csrCallBackUser.genUserCSRCallBack(csrResult);
					}else{
						csrCallBackEnt.genEnterpriseCSRCallBack(csrResult);
					}
					OperationLog.record(appName,containerName,keyName,operationType,2,errorInfo.getResultCode()+"",errorInfo.getResultDesc());
				}
    		});
        }else{
            // "GEN_CSR" selects the task's job. The algorithm goes in both as its resolved type
            // and as the caller's value.
            CertTask certTask = new CertTask("GEN_CSR",alg1,data,pinCode,alg,"");
            certTask.setCsrCallBacks(csrCallBackEnt, csrCallBackUser);
            certTask.execute(new Void[0]);
       }
    }
    /**
     * 证书延期
     */
    private void delayCert(int month ,String pin,final DelayCertCallBack doubleDelayCallBack ){
    	//进行延期操作
    	netClient.delayCert(this.certNo, month,this.certApplyNo, this.certProfile, pin, this.accessToken, this.appName, new NetResultCallBack(){
			@Override
			public void getSuccessResult(NetResultVo netResultVo) {
				// A failed decode only prints the stack trace, leaves the field at its previous
				// value and does not stop the save.
				try {
					signCert = Base64Util.decodeBase64(netResultVo.getSignCert());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					encCert = Base64Util.decodeBase64(netResultVo.getEncCert());
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	// A missing or non-numeric certificate number throws here, before anything is
		    	// saved.
		    	certNo = Long.parseLong(netResultVo.getCertNo());
				LastResult.code = ResultCodeConstant.SAR_OK.getCode();
				// These strings are passed to saveCertificate exactly as spelled.
				String certType = doubleCert ? "doubleCert" : "signleCert";
				saveCertificate("", "", certType, signCert, encCert,new ApplyUserCertCallBack() {
	
					@Override
					public void applyUserCertCallBack(
							ApplyCertResultVo cACertificateResultVo) {
				    	LogUtil2.log("----内部保存证书---->>","结果："+cACertificateResultVo.getResultCode());
						// On success the result carries both certificates re-encoded in Base64,
						// then the stored certificate info is updated and the change flag reset to
						// normal.
						if(ResultCodeConstant.SAR_OK.getCode() == cACertificateResultVo.getResultCode()){
					    	cACertificateResultVo.setEncCert(Base64Util.encodeBase64(encCert));
					    	cACertificateResultVo.setSignCert(Base64Util.encodeBase64(signCert));
							cACertificateResultVo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
							cACertificateResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
							//证书延期成功,更新证书信息并修改证书变更标识
							containerInfoDao.updateCertInfo(appName, containerName,certNo,1,"");
					    	LogUtil2.log("---保存标识---->>","结果"+containerInfoDao.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_CHANGE_FLAG_NORMAL));
					    	LogUtil2.log("----内部保存证书---->>","1");
	
						}else {
					    	LogUtil2.log("----内部保存证书---->>","2");
							// On failure the flag becomes DELAY_UNFINISHED, which updateCert later
							// refuses.
							cACertificateResultVo.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getCode());
							cACertificateResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getDesc());
					    	LogUtil2.log("---保存标识---->>","结果"+containerInfoDao.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_CHANGE_FLAG_DELAY_UNFINISHED));
							OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CERT_DELAY_FAILED.getCode()+"",ResultCodeConstant.SAR_CERT_DELAY_FAILED.getDesc());
					    	
						}
				    	LogUtil2.log("----内部保存证书---->>","3");
				    	doubleDelayCallBack.delayCertCallBack(cACertificateResultVo);
					}
				});
			}
			@Override
			public void getFailureResult(NetResultVo netResultVo) {
				ResultVo errorInfo = NetResultConstant.convert(netResultVo);
				// The failure is written into the shared applyResult field, and the change flag is
				// also left at DELAY_UNFINISHED.
				applyResult.setResultCode(errorInfo.getResultCode());
				applyResult.setResultDesc(errorInfo.getResultDesc());
				errorCode = errorInfo.getResultCode() + "";
				errorDesc = errorInfo.getResultDesc();

		    	LogUtil2.log("---保存标识---->>","结果"+containerInfoDao.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_CHANGE_FLAG_DELAY_UNFINISHED));
				doubleDelayCallBack.delayCertCallBack(applyResult);
				LogUtil2.log("--------上传日志------->>","operation值"+operationType);
				OperationLog.record(appName,containerName,keyName,operationType,2,errorCode,errorDesc);
			}
    	});

    }

    /**
     * 证书更新
     */
    private void updateCert(int month, String pin, final UpdateCertCallBack updateCertCallBack){
    	// A fresh result object per call, so no earlier outcome leaks into this one.
    	applyResult = new ApplyCertResultVo();
    	algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
    	// The network check runs before parameter validation. Neither of these early failures is
    	// uploaded to the log.
    	if(!NetUtil.isNetworkAvailable(context)){
    		applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
    		applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		return;
    	}
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("month", month);
    	params.put("pin", pin);
    	ResultVo rVo = DataUtils.validateParams(params);
    	int resultCode = rVo.getResultCode();
    	if(resultCode != ResultCodeConstant.SAR_OK.getCode()){
    		applyResult.setResultCode(resultCode);
    		applyResult.setResultDesc(rVo.getResultDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		return;
    	}
    	// month is stored only after validation passes.
    	this.month = month;
    	LogUtil2.log("----数据库参数1----->>","appName:"+appName);
    	LogUtil2.log("----数据库参数2----->>","containerName:"+containerName);
    	if(!containerInfoDao.isContainerExist(appName, containerName)){
    		applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
    		applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()+"",ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
    		return;
    	}
    	// The certificate number comes from the stored container, not from the caller.
    	ContainerInfo containerInfo = containerInfoDao.getContainerInfo(appName, containerName);
    	certNo = containerInfo.getCertNo();
    	int isDouble = containerInfo.getIsDouble();
    	int certChangeFlag = containerInfo.getCertChangeFlag();
    	LogUtil2.log("------certChange------>","证书变更标识"+certChangeFlag);
    	LogUtil2.log("------isDouble------>","单双证书标识"+isDouble);
    	//仅在没有未完成的延期或更新操作时才允许更新
    	if(certChangeFlag != ParamConstant.CERT_CHANGE_FLAG_NORMAL && certChangeFlag != ParamConstant.CERT_CHANGE_FLAG_UPDATABLE){
    		ResultCodeConstant constant;
    		if(certChangeFlag == ParamConstant.CERT_CHANGE_FLAG_DELAY_UNFINISHED){
    			constant = ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN;
    		}else{
    			constant = ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN;
    		}
    		applyResult.setResultCode(constant.getCode());
    		applyResult.setResultDesc(constant.getDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		OperationLog.record(appName,containerName,keyName,operationType,2,constant.getCode()+"",constant.getDesc());
    	}else{
    		// The enterprise and user arguments are null here, and the stored change flag is
    		// passed along.
    		verifyPinMode(month, null, null, certNo, pin, certChangeFlag, updateCertCallBack);
    	}
    }
 
	/**
	 * The dialog is static, so this dismisses the one shared by every instance.
	 */
	public static void dismissProcessDialog(Context activityContext)
	{
		progressDialog.dissmissProcessDialog(activityContext);
	}
    /**
     * The two known profiles map to their constants. Any other non-empty certType is used as the
     * profile itself, and an empty one returns without calling the callback.
     */
    private void applyEnterpriseCert3(Enterprise enterprise, String certType, String pin, final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {
		    	String certProfile;
		    	if(ParamConstant.SINGLE_CERT_PROFILE.equals(certType)){
		    		certProfile = ParamConstant.SINGLE_CERT_PROFILE;
		    	}else if(ParamConstant.DOUBLE_CERT_PROFILE.equals(certType)){
		    		certProfile = ParamConstant.DOUBLE_CERT_PROFILE;
		    	}else{
		    		if(DataUtils.isEmpty(certType))
		    			return;
		    		certProfile = certType;
		    	}
		    	this.applyCert2(enterprise, null, certProfile, pin, applyEnterpriseCertCallBack, null);
    }
    
	private void applyUserCert2(User user, String certType, String pin, final ApplyUserCertCallBack applyUserCertCallBack) {
		// Proceeds when certType equals either profile constant or is non-empty. Otherwise it
		// returns without calling the callback.
		if(ParamConstant.SINGLE_CERT_PROFILE.equals(certType) || ParamConstant.DOUBLE_CERT_PROFILE.equals(certType) || !DataUtils.isEmpty(certType)){
			this.applyCert2(null, user, certType, pin, null, applyUserCertCallBack);
		}
    }

	private void applyUserCertForProfile(User user, String certType, String pin, final ApplyUserCertCallBack applyUserCertCallBack) {
		if(ParamConstant.SINGLE_CERT_PROFILE.equals(certType) || ParamConstant.DOUBLE_CERT_PROFILE.equals(certType) || !DataUtils.isEmpty(certType)){
			this.applyCert2(null, user, certType, pin, null, applyUserCertCallBack);
		}
    }
    /**
     * Returns false only after the callback has already received the error, so callers should just
     * stop. applyResult is replaced only on failure.
     */
    private boolean checkEnterpriseParams(Enterprise ent,int month,String pin,ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack){
    	//进行参数校验
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("ent", ent);
    	params.put("month", month);
    	params.put("pin", pin);
    	params.put("applyEnterpriseCertCallBack", applyEnterpriseCertCallBack);
    	ResultVo rVo = DataUtils.validateParams(params);
    	LogUtil2.log("---申请企业证书--参数检验->>","---code:"+rVo.getResultCode()+"---desc:"+rVo.getResultDesc());
    	if(ResultCodeConstant.SAR_OK.getCode() != rVo.getResultCode()){
    		applyResult = new ApplyCertResultVo();
    		applyResult.setResultCode(rVo.getResultCode());
    		applyResult.setResultDesc(rVo.getResultDesc());
			applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
    		return false;
    	}
    	return true;
    }
    
    /**
     * Same contract as checkEnterpriseParams: on false, the user callback has already been given
     * the validation error.
     */
    private boolean checkUserParams(User user,int month,String pin,ApplyUserCertCallBack applyUserCertCallBack){
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("user", user);
    	params.put("month", month);
    	params.put("pin", pin);
    	params.put("applyUserCertCallBack", applyUserCertCallBack);
    	ResultVo rVo = DataUtils.validateParams(params);
    	LogUtil2.log("--------参数校验结果------>>","..."+applyUserCertCallBack);
    	LogUtil2.log("--------参数校验结果------>>",rVo.getResultDesc());
    	if(ResultCodeConstant.SAR_OK.getCode() != rVo.getResultCode()){
    		applyResult = new ApplyCertResultVo();
    		applyResult.setResultCode(rVo.getResultCode());
    		applyResult.setResultDesc(rVo.getResultDesc());
			applyUserCertCallBack.applyUserCertCallBack(applyResult);
    		return false;
    	}
    	return true;
    }
}
