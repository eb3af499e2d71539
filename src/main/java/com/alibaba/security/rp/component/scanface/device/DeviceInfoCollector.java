/*
 * Builds a JSON snapshot of device and app information for a verification token and hands it to a
 * LivenessCallback. The public entry point delegates to sendDeviceInfo, which runs on the calling
 * thread and ends each normal path with one onFailure or onSuccess call. The nested appInfo and
 * deviceInfo maps are enriched with a version tag and two security tokens, turned into JSON
 * objects and put back before the whole map is converted.
 */
package com.alibaba.security.rp.component.scanface.device;

import android.text.TextUtils;

import com.alibaba.security.facelivenessjni.LivenessJni;
import com.alibaba.security.rp.component.LivenessCallback;
import com.alibaba.security.rp.utils.DeviceInfo;
import com.alibaba.security.rp.utils.OkHttpManager;
import com.alibaba.security.rp.utils.ParamsUtils;
import com.alibaba.security.rp.utils.SignatureCodec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息，提供给RPSDK使用
 */
public class DeviceInfoCollector {
    private static boolean ready = true;
    private static boolean started = false;
    private static final String serviceName = "GetDeviceInfoService";
    private static final String noInfoMessage = "NO_INFO";

    /**
     * Always returns true; the outcome is reported only through the callback, which has already
     * run by the time this returns.
     */
    public static boolean collectDeviceInfo(String arg, LivenessCallback callback) {
        sendDeviceInfo(arg, callback);
        return true;
    }

    // 采集设备信息并通过回调返回
    private static void sendDeviceInfo(String arg, LivenessCallback callback) {
        started = true;
        JSONObject result = new JSONObject();
        JSONObject argJsonObj = null;
        try {
            argJsonObj = new JSONObject(arg);
        } catch (JSONException e) {
            e.getMessage();
        }
        // An argument that does not parse as a JSON object leaves argJsonObj null, which is
        // answered with onFailure and errorMsg NO_INFO.
        if (argJsonObj == null) {
            try {
                result.put("errorMsg", noInfoMessage);
            } catch (JSONException e) {
                e.getMessage();
            }
            callback.onFailure(result);
            return;
        }
        // A missing verifyToken becomes an empty string before it reaches the native version-tag
        // call.
        String verify_token = argJsonObj.optString("verifyToken", "");
        Map<String, Object> deviceInfoMap =  DeviceInfo.getInstance().toNestedMap();
        // The nested map is edited in place when present, or a new map is used when the key is
        // absent; either way the key is then overwritten with the JSON form, so later readers find
        // a JSONObject there instead of a Map.
        Map<String, Object> appInfoMap = deviceInfoMap.get("appInfo") != null ? (Map<String, Object>) deviceInfoMap.get("appInfo") : new HashMap<String, Object>();
        String versionTag = SignatureCodec.encode(LivenessJni.getVersionTag(verify_token));
        appInfoMap.put("versionTag", versionTag);
        deviceInfoMap.put("appInfo", ParamsUtils.mapToJson(appInfoMap));
        Map<String, Object> devInfoMap = deviceInfoMap.get("deviceInfo") != null ? (Map<String, Object>) deviceInfoMap.get("deviceInfo") : new HashMap<String, Object>();
        Map<String, String> secTokenMap = OkHttpManager.getSecTokenMapSync();
        // Both security tokens are stored under the same key names inside deviceInfo.
        devInfoMap.put("wuaToken", secTokenMap.get("wuaToken"));
        devInfoMap.put("umidToken", secTokenMap.get("umidToken"));
        deviceInfoMap.put("deviceInfo", ParamsUtils.mapToJson(devInfoMap));
        JSONObject deviceInfo = ParamsUtils.mapToJson(deviceInfoMap);
        // Failure is reported when the conversion returns null or serializes to an empty string;
        // otherwise the object is wrapped under result, the key RPVerifyManager reads back.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.toString())) {
            try {
                result.put("errorMsg", noInfoMessage);
            } catch (JSONException e) {
                e.getMessage();
            }
            callback.onFailure(result);
        } else {
            try {
                result.put("result", deviceInfo);
            } catch (JSONException jsonException) {
                jsonException.getMessage();
            }
            callback.onSuccess(result);
        }
    }
}
