/*
 * Gathers app, device and SDK details into one lazily created shared instance and exports them as
 * a nested map or a flat string map. getInstance fills the fixed fields once, reading app data
 * through RPSDK.getContext(), so that context must be set before the first call. Memory figures
 * and the liveness SDK fields are filled only by initSdkInfo, which reads /proc/meminfo and probes
 * for a class. Until it runs, those values stay "" in toFlatMap. toNestedMap re-reads
 * /proc/cpuinfo for NEON support instead of using the stored field.
 */
package com.alibaba.security.rp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.RPSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机信息
 */
public class DeviceInfo {

    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    static DeviceInfo instance;

    /**
     * Fields start as empty strings so the exported maps hold "" rather than null for anything not
     * yet filled.
     */
    public String appName = new String("");//应用名称
    public String appVersion = new String("");//应用版本
    public String cpuArch = new String("");//CPU类型
    public String supportNeon = new String("");//是否支持Neon
    public String mobileModel = new String("");//机型
    public String manufacturer = new String("");//制造商
    public String osName = new String("");//系统名称
    public String osVersion = new String("");//系统版本
    public String rpSdkName = new String("");//人脸sdk名称
    public String rpSdkVersion = new String("");//人脸sdk版本
    public String clientType = new String("");//CLIENT名称
    public String livenessSdkName = new String("");//活体sdk名称
    public String livenessSdkVersion = new String("");//活体sdk版本
    public String availableMemory = new String("");//可用内存,单位Bytes
    public String totalMemory = new String("");//总内存,单位Bytes
    public String appPackName = new String("");//包名

    /**
     * 单例,首次调用时初始化
     */
    public static DeviceInfo getInstance(){
        // Built and filled only on the first call; later calls return the same object without
        // refreshing any value.
        if(instance == null){
            instance = new DeviceInfo();
            instance.cpuArch = getCpuAbi();
            instance.mobileModel = android.os.Build.MODEL;
            instance.manufacturer = android.os.Build.MANUFACTURER;
            instance.osName = "Android";
            instance.osVersion = android.os.Build.VERSION.RELEASE;
            instance.rpSdkName = "rpsdk";
            instance.rpSdkVersion = "3.2.0.4";
            instance.clientType = "APP";
            instance.appName = getAppName();
            instance.appVersion = getAppVersion();
            instance.appPackName = RPSDK.getContext().getPackageName();
            instance.supportNeon = supportsNeon() ? "Yes" : "No";
        }
        return instance;
    }

    /**
     * Returns free memory in bytes as reported by ActivityManager, or 0 when the "activity"
     * service is unavailable.
     */
    private long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if(activityManager == null){
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * On API 21 and later, joins every supported ABI with a trailing ";", for example
     * "arm64-v8a;armeabi-v7a;". Earlier versions give the single CPU_ABI value. A null array
     * yields "".
     */
    public static String getCpuAbi(){
        String abi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            StringBuffer sb = new StringBuffer();
            if(supportedAbis != null){
                for(int i = 0; i<supportedAbis.length;i++){
                    sb.append(supportedAbis[i]).append(";");
                }
            }
            abi = sb.toString();
        } else {
            abi = Build.CPU_ABI;
        }
        return abi;
    }

    /**
     * Returns the application label, "" when the lookup fails, and null when there is no
     * PackageManager.
     */
    public static String getAppName() {
        String appName = "";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = RPSDK.getContext().getPackageManager();
            if(packageManager == null){
                return null;
            }
            applicationInfo = packageManager.getApplicationInfo(RPSDK
                    .getContext().getPackageName(), 0);
        } catch (Exception ignore) {
        }
        appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo): "");
        return appName;
    }

    /**
     * Returns the manifest versionName, "" when the package lookup fails, and null when there is
     * no PackageManager.
     */
    public static String getAppVersion() {
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        try {
            packageManager = RPSDK.getContext().getPackageManager();
            if(packageManager == null){
                return null;
            }
            packageInfo = packageManager.getPackageInfo(RPSDK.getContext().getPackageName(), 0);
        } catch (Exception e) {
        }
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Scans /proc/cpuinfo for the first line that starts with "features" after trimming and
     * lowercasing. It splits that line on spaces and reports true if any token contains "neon" or
     * equals "asimd". For example, "Features : half thumb vfp neon" gives true. A missing file or
     * no such line gives false.
     */
    public static boolean supportsNeon() {
        try {
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            try {
                String line = null;
                while ((line=br.readLine())!=null) {
                    String lowerCase = line.trim().toLowerCase();
                    if (lowerCase.startsWith("features")) {
                        String[] split = lowerCase.split(" ");
                        for (String cell : split) {
                            if (cell.contains("neon")){
                                return Boolean.TRUE;
                            }

                            if("asimd".equals(cell)){
                                return Boolean.TRUE;
                            }
                        }
                        // 只检查第一行features
                        break;
                    }
                }

            } finally {
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Takes the first line of /proc/meminfo, strips every non-digit and multiplies kB by 1024. For
     * example, "MemTotal: 3809004 kB" gives 3900420096 bytes. It returns 0 on IOException.
     */
    public long getTotalMemory(Context context) {
        long size = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String tmp = localBufferedReader.readLine();
            String str = tmp.substring(tmp.indexOf("MemTotal:"));
            localBufferedReader.close();
            size = Long.parseLong(str.replaceAll("\\D+", "")) * 1024;
        } catch (IOException e) {
        }
        return size;
    }

    public void initSdkInfo(){
        double available = 0;
        double total = 0;
        available = (double) getAvailableMemory(RPSDK.getContext());
        total = (double) getTotalMemory(RPSDK.getContext());
        // String.valueOf on a double gives forms like "3.90042E9" for large values, or "0.0" when
        // the size could not be read.
        this.availableMemory = String.valueOf(available);
        this.totalMemory = String.valueOf(total);
        // 检测活体sdk版本信息
        boolean livenessSDKExist = false;
        try {
            // Loading this class only tests for presence. AuthContext.getVersion is called only
            // when the class is found, while the name is set either way.
            Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
            livenessSDKExist = true;
        } catch (ClassNotFoundException e) {
        }
        this.livenessSdkName = "Hisign";
        this.livenessSdkVersion = livenessSDKExist ? AuthContext.getVersion() : "";
    }

    /**
     * 转成nested map
     * @return 返回nested map
     */
    public Map<String,Object> toNestedMap(){
        // Holds only a subset of the fields: memory, package name, CPU and manufacturer are left
        // out.
        Map<String,Object> sdkInfo = new HashMap<String,Object>();
        sdkInfo.put("clientType",this.clientType);

        //app info
        Map<String,Object> appInfo = new HashMap<String,Object>();
        appInfo.put("name",this.appName);
        appInfo.put("version",this.appVersion);
        appInfo.put("rpSdkName",this.rpSdkName);
        appInfo.put("rpSdkVersion",this.rpSdkVersion);
        appInfo.put("flSdkName",this.livenessSdkName);
        appInfo.put("flSdkVersion",this.livenessSdkVersion);
        sdkInfo.put("appInfo",appInfo);

        //device info
        Map<String,Object> deviceInfo = new HashMap<String,Object>();
        deviceInfo.put("model",this.mobileModel);
        deviceInfo.put("osName",this.osName);
        deviceInfo.put("osVersion",this.osVersion);
        // Stored as a Boolean, unlike the "Yes"/"No" string used in toFlatMap.
        deviceInfo.put("neon",supportsNeon());
        sdkInfo.put("deviceInfo",deviceInfo);
        return sdkInfo;
    }

    /**
     * 转成flat map
     */
    public Map<String,String> toFlatMap(){
        // Every field appears as a string under a snake_case key.
        Map<String,String> sdkInfo = new HashMap<String,String>();
        sdkInfo.put("app_name",this.appName);
        sdkInfo.put("app_version",this.appVersion);
        sdkInfo.put("app_pack_name",this.appPackName);
        sdkInfo.put("cpu_arch",this.cpuArch);
        sdkInfo.put("support_neon",this.supportNeon);
        sdkInfo.put("mobile_model",this.mobileModel);
        sdkInfo.put("manufacturer",this.manufacturer);
        sdkInfo.put("os_name",this.osName);
        sdkInfo.put("os_version",this.osVersion);
        sdkInfo.put("rp_sdk_name",this.rpSdkName);
        sdkInfo.put("rp_sdk_version",this.rpSdkVersion);
        sdkInfo.put("client_type",this.clientType);
        sdkInfo.put("liveness_sdk_name",this.livenessSdkName);
        sdkInfo.put("liveness_sdk_version",this.livenessSdkVersion);
        sdkInfo.put("available_memory",this.availableMemory);
        sdkInfo.put("total_memory",this.totalMemory);
        return sdkInfo;
    }
}
