/*
 * Reports device and app details for a given Context: OS version, manufacturer and model from
 * Build, package name, paths, and a device identifier. The identifier comes from DeviceIdManager,
 * with a fallback when it has none.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemInfoUtil {
	private TelephonyManager telephonyManager = null;
	private Context context = null;
	
	private String sourceFileName = "SystemInfoUtil.java";
	private String logTag = "SystemInfoUtil";
	
	public SystemInfoUtil(Context context) {
		LogUtil2.log("SystemInfoUtil","TAG init");
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
	}
	
	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}
	
	public String getModel() {
		return Build.MODEL;
	}
	 
	public String getImei() {
		LogUtil2.log(sourceFileName,(telephonyManager==null)?"true":"false");
		// If DeviceIdManager gives no device id, the string form of getUuid with hyphens removed
		// is used instead, so the result is non-null whenever that call returns a value.
		String imei = DeviceIdManager.getInstance(context).getDeviceId();
		// 无设备号时使用去掉横线的UUID
		if(imei == null)
			imei = DeviceIdManager.getInstance(context).getUuid().toString().replaceAll("-", "");
		String imeiLog = "getIMEI tm:"+imei;
		return imei;
	}
	public String getDataDir() {
		// The path is built from the package name rather than asked for from the system.
		return "data/data/"+context.getPackageName();
	}
	
	
	public String getApkPath() {
		return context.getPackageResourcePath();
	}

	public String getAppPackageName() {
		return context.getPackageName();
	}
}
