/*
 * Answers a JS request for client information. It parses the JSON input, then builds a nested
 * device map on a worker thread. It adds a version tag derived from the verifyToken, plus the
 * wuaToken and umidToken security tokens, and posts the finished JSON to a Handler that reports it
 * through the bridge callback. The Handler is created on the thread that runs execute, so the
 * callback fires there and the worker thread never touches it. Input that is not a JSON object is
 * reported as an error at once, and execute then returns false.
 */
package com.alibaba.security.rp.bridge;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.security.facelivenessjni.LivenessJni;
import com.alibaba.security.rp.utils.DeviceInfo;
import com.alibaba.security.rp.utils.OkHttpManager;
import com.alibaba.security.rp.utils.ParamsUtils;
import com.alibaba.security.rp.utils.SignatureCodec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取设备信息
 */
public class DeviceInfoApi extends JsApi {

    private static final String TAG = "e";

    private static final int DEVICE_INFO_WHAT = 10;
    private static final String NO_INFO_CODE = "NO_INFO";

    /**
     * Reports NO_INFO when the object is null or serializes to an empty string. Otherwise it
     * returns the object under the clientInfo key.
     */
    private void sendDeviceInfo(JSONObject clientInfo) {
        WVResult result = new WVResult();

        if (clientInfo == null || TextUtils.isEmpty(clientInfo.toString())) {
            result.addData("errorMsg", NO_INFO_CODE);
            callback.error(result);

        } else {
            result.setSuccess();
            result.addData("clientInfo", clientInfo);
            callback.success(result);
        }
    }

    @Override
    protected boolean execute(String params) {

        JSONObject paramsJson = null;
        // A JSONException leaves paramsJson null, which the next check turns into an immediate
        // NO_INFO error.
        try {
            paramsJson = new JSONObject(params);
        } catch (JSONException e) {
        }
        if (paramsJson == null) {
            sendDeviceInfo((JSONObject) null);
            return false;
        }

        // A missing verifyToken becomes the empty string, not null, before it reaches the native
        // version-tag call.
        String verifyToken = paramsJson.optString("verifyToken", "");
        final DeviceInfo deviceInfo = DeviceInfo.getInstance();

        // Built without a Looper argument, so it binds to the Looper of the thread calling
        // execute; that thread must have one.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DEVICE_INFO_WHAT:
                        JSONObject clientInfo = (JSONObject) msg.obj;
                        sendDeviceInfo(clientInfo);
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {

                // 获取设备信息
                Map<String, Object> deviceInfoMap = deviceInfo.toNestedMap();
                deviceInfoMap.put("clientType", "WirelessH5");

                // appInfo 字段 中加入 版本信息字段
                String versionTag = SignatureCodec.encode(LivenessJni.getVersionTag(verifyToken));
                // A missing appInfo map is replaced by an empty one, so the serialized appInfo
                // then holds only versionTag. The map is stored back as JSON, not as a Map.
                Map appInfoMap = (Map) deviceInfoMap.get("appInfo");
                if (appInfoMap == null) {
                    appInfoMap = new HashMap();
                }
                Map items = appInfoMap;
                items.put("versionTag", versionTag);
                deviceInfoMap.put("appInfo", ParamsUtils.mapToJson(appInfoMap));

                // deviceInfo 字段 中加入 安全token
                Map deviceInfoMapTmp = (Map) deviceInfoMap.get("deviceInfo");
                // As with appInfo, a missing deviceInfo map becomes an empty one that carries just
                // the two tokens.
                if (deviceInfoMapTmp == null) {
                    deviceInfoMapTmp = new HashMap();
                }
                Map mapPlus = deviceInfoMapTmp;
                // Blocks until the tokens are fetched, which is why the whole assembly runs off
                // the calling thread.
                Map secTokenMap = OkHttpManager.getSecTokenMapSync();
                mapPlus.put("wuaToken", secTokenMap.get("wuaToken"));
                mapPlus.put("umidToken", secTokenMap.get("umidToken"));
                deviceInfoMap.put("deviceInfo", ParamsUtils.mapToJson(mapPlus));

                Message msg = Message.obtain();
                msg.what = DEVICE_INFO_WHAT;
                msg.obj = ParamsUtils.mapToJson(deviceInfoMap);
                handler.sendMessage(msg);
            }
        }).start();
        // true only means the request was accepted; the result arrives later through the Handler.
        return true;
    }
}
