/*
 * Reports the SDK and liveness SDK names and versions from DeviceInfo to JS. As a side effect it
 * gives EventTracker the verifyToken and current context, so it primes the tracker before later
 * events.
 */
package com.alibaba.security.rp.bridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.track.EventTracker;
import com.alibaba.security.rp.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取sdk版本号 相关信息
 */
public class SdkInfoApi extends JsApi {

    @Override
    protected boolean execute(String params) {

        String verifyToken = null;
        try {
            JSONObject paramsJoson = new JSONObject(params);
            verifyToken = paramsJoson.getString("verifyToken");
        } catch (JSONException e) {
            // A missing verifyToken, or input that is not a JSON object, is stored as the empty
            // string, not null.
            verifyToken = "";
        }

        EventTracker.setVerifyToken(verifyToken);
        EventTracker.setContext(context);
        WVResult result = new WVResult();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String rpSdkName = deviceInfo.rpSdkName;
        String rpSdkVersion = deviceInfo.rpSdkVersion;
        String faceSdkName = deviceInfo.livenessSdkName;
        String faceSdkVersion = deviceInfo.livenessSdkVersion;

        // Only the core SDK name and version are required; the liveness fields may be null and are
        // still added.
        if (rpSdkName == null || rpSdkVersion == null) {
            result.addData("errorMsg", "NO_INFO");
            callback.error(result);
        } else {

            result.addData("rpSdkName", rpSdkName);
            result.addData("rpSdkVersion", rpSdkVersion);
            result.addData("livenessSdkName", faceSdkName);
            result.addData("livenessSdkVersion", faceSdkVersion);
            // The string "false" when hosted in RPH5Activity and "true" otherwise, including when
            // context is null.
            result.addData("sdkNoUI", (context != null && context instanceof RPH5Activity) ? "false" : "true");
            callback.success(result);
        }
        return true;
    }
}
