/*
 * Drives one verification end to end: choose a model path, then on a new thread collect device
 * info, call the start endpoint, run the liveness component and call the verify endpoint, each
 * step launched from the success callback of the one before. Each callback branch ends by calling
 * the listener's onAuditResult with an AUDIT value and a code string: null on pass, -1 for user
 * abort, -2 for most other failures, or a server code. Failures are also sent to EventTracker with
 * an errorCode and errorMsg.
 */
package com.alibaba.security.rp.component.scanface.manager;

import android.content.Context;

import com.alibaba.security.rp.R;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.component.LivenessCallback;
import com.alibaba.security.rp.component.LivenessComponent;
import com.alibaba.security.rp.component.scanface.device.DeviceInfoCollector;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;
import com.alibaba.security.rp.track.EventTracker;
import com.alibaba.security.rp.utils.OkHttpManager;
import com.alibaba.security.rp.utils.ParamsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RPVerifyManager {
    private static final String TAG = "RPVerifyManager";

    /**
     * Returns right away; the verification runs on a thread started by process, and the result
     * arrives only through listener.
     */
    public static void startVerify(final Context context, final String verifyToken,
            String customModelPath, final RPSDK.RPCompletedListener listener) {
        // A null or empty path falls back to the tbrpsdk folder under the app files dir, and to
        // ModelPaths.DEFAULT_PATH when that folder does not exist.
        if (customModelPath == null || customModelPath.isEmpty()) {
            // For example, a files dir of /files gives /files/tbrpsdk/; only the folder's
            // existence is checked, not its contents.
            customModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "tbrpsdk/";
            File model = new File(customModelPath);
            if (!model.exists()) {
                customModelPath = com.alibaba.security.rp.constants.ModelPaths.DEFAULT_PATH;
            }
        }
        process(context, verifyToken, customModelPath, listener);
    }

    private static void process(final Context context, final String verifyToken, final String customModelPath,
            final RPSDK.RPCompletedListener listener) {
        // A fresh thread is started per call and no handle is kept, so the run cannot be joined or
        // stopped from here; listener calls from the device-info and start steps happen on this
        // thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //收集设备信息
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("verifyToken", verifyToken);
                // collectDeviceInfo invokes its callback before returning, so the start request
                // below also runs on this worker thread.
                DeviceInfoCollector.collectDeviceInfo(ParamsUtils.mapToJsonString(params), new LivenessCallback() {
                    @Override
                    public void onFailure(JSONObject result) {
                        Map<String, Object> properties = new HashMap<String, Object>();
                        properties.put("errorCode", -2);
                        properties.put("errorMsg", "NO_DEVICE_INFO");
                        EventTracker.track(0, TAG, "getDeviceInfo", properties);
                        listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-2));
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        //向服务端发送认证初始化请求start
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("verifyToken", verifyToken);
                        // deviceInfo is the JSON that DeviceInfoCollector placed under result; the
                        // same object is sent as clientInfo to both start and verify.
                        final JSONObject deviceInfo = result.optJSONObject("result");
                        map.put("clientInfo", deviceInfo);
                        EventTracker.recordClientInfo(deviceInfo.toString());
                        final JSONObject startResult = start(context, map);
                        // start returns null when no response arrived or an exception occurred,
                        // and an object with error true on an HTTP failure; any other object, even
                        // an empty one, counts as success.
                        if (startResult != null && !startResult.optBoolean("error", false)) {
                            GlobalParams globalParams = new GlobalParams();
                            globalParams.verifyToken = verifyToken;
                            //认证开始---------------------------------------------------------------------------------------------
                            globalParams.localModelPath = customModelPath;
                            globalParams.clientInfo = deviceInfo.toString();
                            // 设置本地加速标志位
                            boolean localAccelerateOpen = startResult.optBoolean("localAccelerateOpen", false);
                            globalParams.localAccelerateOpen = localAccelerateOpen;
                            // 设置活体检测相关配置
                            globalParams.livenessConfig = startResult.optString("livenessConfig", "");
                            // The whole merged start result, including uploadToken when the server
                            // sent one, is passed to the liveness component.
                            new LivenessComponent().start2(context, startResult, globalParams,
                                    new LivenessCallback() {
                                        @Override
                                        public void onFailure(JSONObject result) {
                                            // The code string comes from RPSDK.getErrorCode; the
                                            // failure result itself is not read.
                                            String ret =RPSDK.getErrorCode();
                                            listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, ret);
                                        }

                                        @Override
                                        public void onSuccess(JSONObject livenessResult) {
                                            if (livenessResult != null) {
                                                // A success result can still carry errorCode 3204,
                                                // which ends the flow as AUDIT_NOT without
                                                // submitting; optInt yields 0 when the key is
                                                // absent, so an ordinary result goes on to submit.
                                                int result = livenessResult.optInt("errorCode");
                                                if (result == 3204) {
                                                    Map<String, Object> properties = new HashMap<String, Object>();
                                                    properties.put("errorCode", 3204);
                                                    properties.put("errorMsg", context.getResources().getString(R.string.fail_liveness_limited));
                                                    EventTracker.track(0, TAG, "livenessFailed", properties);
                                                    listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, RPSDK.getErrorCode());
                                                    return;
                                                }
                                            }
                                            //活体检测完成，准备提交数据
                                            //准备提交数据---------------------------------------------------------------
                                            //向服务端提交认证请求
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            // The verify request repeats the token and clientInfo
                                            // that were sent to start.
                                            map.put("verifyToken", verifyToken);
                                            map.put("clientInfo", deviceInfo);
                                            submit(context, map, new LivenessCallback() {
                                                @Override
                                                public void onFailure(JSONObject result) {
                                                    // These defaults apply when submit passes null,
                                                    // after no response or an exception. Only codes of
                                                    // 3000 and above replace the -2 message: an HTTP 503
                                                    // is tracked as 503 but reported as -2, while a
                                                    // retCode of 3101 is reported as 3101.
                                                    int errorCode = -2;
                                                    String errorMsg = null;
                                                    String autoMessage = String.valueOf(-2);
                                                    if (result != null) {
                                                        try {
                                                            errorCode = result.optInt("retCode");
                                                            if (errorCode >= 3000) {
                                                                autoMessage = String.valueOf(errorCode);
                                                            }
                                                            errorMsg = result.optString("retMsg");
                                                        } catch (Throwable e) {
                                                            String msg = "[Submit.onError] " + e.getMessage();
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    Map<String, Object> properties = new HashMap<String, Object>();
                                                    properties.put("errorCode", errorCode);
                                                    properties.put("errorMsg", errorMsg);
                                                    EventTracker.track(0, TAG, "submitFailed", properties);
                                                    listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, autoMessage);
                                                }

                                                @Override
                                                public void onSuccess(JSONObject result) {
                                                    // submit sets retCode from data.status, or from the
                                                    // top-level code when data is absent. Status 1 gives
                                                    // AUDIT_PASS with a null message; any other value,
                                                    // such as 2, gives AUDIT_FAIL with that value as
                                                    // text, and a missing one reads as 0 and also fails.
                                                    RPSDK.AUDIT audit = RPSDK.AUDIT.AUDIT_NOT;
                                                    String autoMessage = String.valueOf(-2);
                                                    if (result != null) {
                                                        int ret = result.optInt("retCode");
                                                        if (ret == 1) {
                                                            audit = RPSDK.AUDIT.AUDIT_PASS;
                                                            autoMessage = null;
                                                        } else {
                                                            audit = RPSDK.AUDIT.AUDIT_FAIL;
                                                            autoMessage = String.valueOf(ret);
                                                        }
                                                    }
                                                    listener.onAuditResult(audit, autoMessage);
                                                }
                                                @Override
                                                public void onCancel(JSONObject result) {
                                                    // Cancellation is treated like a network problem:
                                                    // tracked under livenessFailed and reported with -2.
                                                    Map<String, Object> properties = new HashMap<String, Object>();
                                                    properties.put("errorCode", -2);
                                                    properties.put("errorMsg", "网络异常，请检查您的网络后重试");
                                                    EventTracker.track(0, TAG, "livenessFailed", properties);
                                                    listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-2));
                                                }
                                                @Override
                                                public void onUserAbort(JSONObject result) {
                                                    // User abort is reported with -1, kept apart from
                                                    // the -2 used for failures.
                                                    listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-1));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel(JSONObject result) {
                                            Map<String, Object> properties = new HashMap<String, Object>();
                                            properties.put("errorCode", -2);
                                            properties.put("errorMsg", "网络异常，请检查您的网络后重试");
                                            EventTracker.track(0, TAG, "livenessFailed", properties);
                                            listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-2));
                                        }
                                        @Override
                                        public void onUserAbort(JSONObject result) {
                                            listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-1));
                                        }
                                    });
                        } else {
                            // A start failure is tracked with the HTTP status and response body
                            // when startResult exists, or with -2 and the text null when it is
                            // null; the listener receives -2 either way, not the server's code.
                            String errorCode = String.valueOf(-2);
                            String errorMsg = "null";
                            if (startResult != null) {
                                try {
                                    errorCode = String.valueOf(startResult.optInt("errorCode"));
                                    errorMsg = startResult.optString("errorMessage");
                                } catch (Throwable e) {
                                    String msg = "[process] " + e.getMessage();
                                    e.printStackTrace();
                                }
                            }
                            Map<String, Object> properties = new HashMap<String, Object>();
                            properties.put("errorCode", errorCode);
                            properties.put("errorMsg", errorMsg);
                            EventTracker.track(0, TAG, "startFailed", properties);
                            listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-2));
                        }
                    }
                    @Override
                    public void onCancel(JSONObject result) {
                        Map<String, Object> properties = new HashMap<String, Object>();
                        properties.put("errorCode", -2);
                        properties.put("errorMsg", "网络异常，请检查您的网络后重试");
                        // This tracking event is named getDeviceInfoFailed, unlike the
                        // getDeviceInfo event used by onFailure above.
                        EventTracker.track(0, TAG, "getDeviceInfoFailed", properties);
                        listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-2));
                    }
                    @Override
                    public void onUserAbort(JSONObject result) {
                        listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT, String.valueOf(-1));
                    }
                });
            }
        }).start();
    }

    // 发送认证初始化请求，合并返回的上传凭证和配置项
    static JSONObject start(Context context, HashMap<String, Object> verifyTokenMaps) {
        // Returns null when no response arrives or anything throws, including unparseable JSON. A
        // non-2xx reply yields error true with the HTTP code and raw body. Otherwise the result is
        // flat: uploadToken from ossUploadToken, then the top-level extras, then the extras of the
        // first FACE_LIVENESS step, later keys overwriting earlier ones; with extras a=1 and step
        // extras a=2, a ends as 2. A reply without data gives an empty object.
        try {
            Response response = OkHttpManager.executeCall(context, "/cloud/auth/wireless/start", null, ParamsUtils.mapToJsonString(verifyTokenMaps));
            if (response == null) {
                return null;
            }
            // The body is read once here and reused as the error message on failure.
            String json = response.body().string();
            JSONObject object = new JSONObject();
            if (!response.isSuccessful()) {
                object.put("error", true);
                object.put("errorCode", response.code());
                object.put("errorMessage", json);
                return object;
            }
            JSONObject data = new JSONObject(json);
            JSONObject info = data.optJSONObject("data");
            if (info == null) {
                return object;
            }
            JSONObject ossUploadToken = info.optJSONObject("ossUploadToken");
            if (ossUploadToken != null) {
                object.put("uploadToken", ossUploadToken);
            }
            JSONObject extras = info.optJSONObject("extras");
            if (extras != null) {
                Iterator<String> keys = extras.keys();
                while(keys.hasNext()) {
                    final String key = keys.next();
                    object.put(key, extras.get(key));
                }
            }
            JSONArray steps = info.optJSONArray("steps");
            if (steps == null) {
                return object;
            }
            for (int i = 0; i < steps.length(); i++) {
                // Each step must be a JSON object; any other element throws and makes the whole
                // call return null.
                JSONObject jsonObject = (JSONObject) steps.get(i);
                if (jsonObject == null) {
                    continue;
                }
                if ("FACE_LIVENESS".equals(jsonObject.optString("name"))) {
                    JSONObject faceExtras = jsonObject.optJSONObject("extras");
                    if (faceExtras != null) {
                        Iterator<String> keys = faceExtras.keys();
                        while(keys.hasNext()) {
                            final String key = keys.next();
                            object.put(key, faceExtras.get(key));
                        }
                    }
                    // Only the first FACE_LIVENESS step is merged; later ones are ignored.
                    break;
                }
            }
            return object;
        } catch (Throwable e) {
            String msg = "[Start] " + e.getMessage();
            e.printStackTrace();
            return null;
        }
    }

    // 提交认证
    static void submit(Context context, HashMap<String, Object> verifyTokenMaps, LivenessCallback callback) {
        // Reports through callback on the calling thread: onFailure(null) when no response arrives
        // or anything throws, onFailure with error true, retCode set to the HTTP status and retMsg
        // set to the raw body on a non-2xx reply, and onSuccess otherwise.
        try {
            Response response = OkHttpManager.executeCall(context, "/cloud/auth/wireless/verify", null, ParamsUtils.mapToJsonString(verifyTokenMaps));
            if (response == null) {
                callback.onFailure(null);
                return;
            }
            String json = response.body().string();
            JSONObject object = new JSONObject();
            if (!response.isSuccessful()) {
                object.put("error", true);
                object.put("retCode", response.code());
                object.put("retMsg", json);
                callback.onFailure(object);
                return;
            }
            JSONObject data = new JSONObject(json);
            JSONObject info = data.optJSONObject("data");
            // retCode comes from data.status when data is present and from the top-level code
            // otherwise; a body whose data holds status 1 gives 1, and a missing field gives 0.
            object.put("retCode", info == null ? data.optInt("code") : info.optInt("status"));
            callback.onSuccess(object);
        } catch (Throwable e) {
            String msg = "[Submit] " + e.getMessage();
            e.printStackTrace();
            callback.onFailure(null);
        }
    }
}
