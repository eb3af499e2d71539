/*
 * Starts a liveness check requested from JS. It copies the token, user name, model path, config
 * and client info into a GlobalParams. It also normalizes the raw JSON, using ossUploadToken as a
 * fallback for uploadToken and lifting extras to the top level, then passes both to
 * LivenessComponent.start2. Failure and cancel report error, while success and user abort report
 * success, each carrying the component's JSON as the result data. Input that is not a JSON object
 * answers INPUT_PARAM_ERROR at once, yet execute still returns true.
 */
package com.alibaba.security.rp.bridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.component.LivenessCallback;
import com.alibaba.security.rp.component.LivenessComponent;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 活体
 */
public class LivenessApi extends JsApi {

    // log
    private static final String TAG = "g";

    private static final int REQUEST_CODE = 159;
    private static final int DEFAULT_TIMEOUT = 100;

    /**
     * Returns the name field of the identity JSON. Null, empty or non-object input gives null,
     * while an object without name gives the empty string from optString.
     */
    private String parseName(String input) {
        if (input != null && !input.isEmpty()) {

            JSONObject jsonParser = null;
            try {
                jsonParser = new JSONObject(input);
                String name = jsonParser.optString("name");
                return name;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected boolean execute(String data) {

        JSONObject jsonParams = null;
        try {
            jsonParams = new JSONObject(data);
        } catch (JSONException e) {
            String errInfo = e.getLocalizedMessage();
        }

        if (jsonParams == null) {
            WVResult result = new WVResult();
            result.addData("errorMsg", "INPUT_PARAM_ERROR");
            callback.error(result);
            return true;
        }


        // optString yields the empty string for absent keys, so these fields are never null.
        String verifyToken = jsonParams.optString("verifyToken");
        String identityInfo = jsonParams.optString("identityInfo");

        final GlobalParams params = new GlobalParams();
        params.verifyToken = verifyToken;
        params.userName = parseName(identityInfo);
        params.localModelPath = jsonParams.optString("localModelPath");
        params.livenessConfig = jsonParams.optString("livenessConfig");

        if (jsonParams.has("clientInfo")) {
            params.clientInfo = jsonParams.optString("clientInfo");
        }

        // Ensures clientInfo is a non-null string whether or not the key was present.
        if (params.clientInfo == null || params.clientInfo.isEmpty()) {
            params.clientInfo = "";
        }

        // 没有uploadToken时使用ossUploadToken
        if (!jsonParams.has("uploadToken") && jsonParams.has("ossUploadToken")) {
            try {
                jsonParams.put("uploadToken", jsonParams.optJSONObject("ossUploadToken"));
            } catch (Throwable t) {
                String errInfo = t.getMessage();
            }
        }

        // extras 中的字段展开到顶层
        if (jsonParams.has("extras")) {
            try {
                JSONObject extrasObject = jsonParams.optJSONObject("extras");
                if (extrasObject != null) {
                    Iterator it = extrasObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        jsonParams.put(key, extrasObject.get(key));
                    }
                    jsonParams.remove("extras");
                }
            } catch (Throwable t) {
                String errInfo = t.getMessage();
            }
        }
        // The component receives both the normalized raw JSON and the typed params.
        new LivenessComponent().start2(this.context, jsonParams, params, new LivenessCallback() {
            @Override
            public void onFailure(JSONObject jsonObject) {
                WVResult result = new WVResult();
                result.setData(jsonObject);
                // 失败情况下 走error事件
                callback.error(result);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                WVResult result = new WVResult();
                result.setData(jsonObject);
                // 成功情况下 走success事件
                callback.success(result);

            }

            @Override
            public void onCancel(JSONObject jsonObject) {
                WVResult result = new WVResult();
                result.setData(jsonObject);
                // 取消情况下 走error事件
                callback.error(result);

            }

            @Override
            public void onUserAbort(JSONObject jsonObject) {
                WVResult result = new WVResult();
                result.setData(jsonObject);
                // 用户中断情况下 走success事件
                callback.success(result);
            }
        });

        return true;
    }

}
