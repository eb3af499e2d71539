/*
 * Runs a face liveness check through the biometrics SDK, uploads its images and result data, and
 * reports the outcome to a LivenessCallback. start2 turns the incoming JSON into SDK parameters,
 * builds an OSS client from the upload token, and passes an AuthContext callback to the SDK. On
 * success, a worker thread either restarts detection for a retry or uploads the face, action and
 * small images to OSS, then posts the collected JSON to the upload endpoint. On error, or before
 * an SDK retry, the risk flags written by sendRiskEvent decide how the run ends. start2 must run
 * first, because every handler reads the fields it sets.
 */
package com.alibaba.security.rp.component;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.rp.R;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.bridge.OssUploadPlugin;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;
import com.alibaba.security.rp.component.scanface.manager.FaceFeatureExtractor;
import com.alibaba.security.rp.constant.Constants;
import com.alibaba.security.rp.track.EventTracker;
import com.alibaba.security.rp.utils.OkHttpManager;
import com.alibaba.security.rp.utils.ParamsUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of a single run: fields set in start2 are read later from SDK
 * callbacks and from worker threads.
 */
public class LivenessComponent {
    private static final String TAG = "LivenessComponent";
    /**
     * Stays null when the upload token is missing or the client cannot be built; uploadToOss then
     * returns null for every image.
     */
    private OSSClient ossClient;
    private String bucket;
    private String uploadPrefix;
    private Context context;
    // 认证自动重试次数
    private int retryIndex = 0;
    /**
     * With the default of 0, no restart ever happens, because retryIndex < retryCount - 1 becomes
     * 0 < -1, which is false.
     */
    private int retryCount = 0;
    // 是否需要确认页
    private boolean needUserConfirm = false;
    // 是否需要动作图
    private boolean needActionImage = true;
    // 是否只盯屏
    private boolean onlyGaze = false;
    /**
     * Receives the final outcome from handleLivenessResult, handleLivenessFailure or
     * uploadMaterial; a retry restart calls none of its methods.
     */
    private LivenessCallback callback;
    /**
     * Shared settings: verifyToken and clientInfo go into every server request, and start2 sets
     * bSmallImageMode and needActionImage, which decide which images are uploaded.
     */
    private GlobalParams params;

    // 开始活体检测，初始化参数
    public void start2(final Context context, JSONObject jsonObject, GlobalParams params,
                       LivenessCallback callback) {

        this.context = context;
        this.callback = callback;
        this.params = params;


        // Starts from the SDK defaults; every put below goes into the bundle returned by getParams
        // before buildParams is called at the end of start2.
        FaceParamsHelper paramHelper = new FaceParamsHelper();
        paramHelper.initDefault();
        Bundle paramsN = paramHelper.getParams();
        // 导航动画开关，默认导航不显示
        boolean showNav = jsonObject.optBoolean("showNav");
        // 是否需要盯屏。
        boolean needGaze = jsonObject.optBoolean("needGaze");
        // 是否需要动作图
        needActionImage = jsonObject.optBoolean("needActionImage", true);
        // 活体检测动作顺序
        JSONArray actionDetails = null;
        // actionDetailEx takes precedence over actionDetail; a missing key yields an empty string,
        // which JSONArray rejects, so actionDetails stays null and the next key is tried.
        try {
            actionDetails = new JSONArray(jsonObject.optString("actionDetailEx"));
        } catch (JSONException e) {
        }
        if (null == actionDetails) {
            try {
                actionDetails = new JSONArray(jsonObject.optString("actionDetail"));
            } catch (JSONException e) {
            }
        }
        // 是否只盯屏
        onlyGaze = jsonObject.optBoolean("onlyGaze");

        // 活体检测动作数量
        int actionCount = jsonObject.optInt("actionCount", -1);

        // 开启声音
        paramsN.putBoolean("K_SOUNDON", true);
        // 显示声音切换按钮
        paramsN.putBoolean("K_SHOW_SOUND_SWITCH", true);

        // 配置动作序列
        if (actionDetails != null) {
            // The count follows the list length; an entry without a usable actionNames array
            // leaves 0 in its slot of the strategy array.
            paramsN.putInt("KEY_ACTION_COUNT", actionDetails.length());
            //动作个数为1时，关闭错误动作提示
            if (actionDetails.length() == 1){
                paramsN.putBoolean("K_DETECT_WRONG_ACTION",false);
            }
            if (actionDetails.length() > 0) {
                // Each entry contributes one action code, in the same order as the list, so the
                // SDK runs the actions in that order.
                int[] actionCodeList = new int[actionDetails.length()];
                for (int i = 0; i < actionDetails.length(); i++) {
                    try {
                        JSONObject detailItem = (JSONObject) actionDetails.get(i);
                        JSONArray actionArray = detailItem.optJSONArray("actionNames");
                        if (actionArray != null && actionArray.length() > 0) {
                            // Picks one listed alternative at random: Math.random() lies in [0,1),
                            // so with three names rn * 3 truncates to 0, 1 or 2 and never reaches
                            // the length.
                            double rn = Math.random();
                            int actionIndex = (int) (rn * actionArray.length());
                            String actionName = actionArray.getString(actionIndex);
                            // Unknown names become code 11 through toActionCode's default.
                            actionCodeList[i] = toActionCode(actionName);
                        }
                    } catch (JSONException e) {
                    }
                }
                paramsN.putIntArray("K_STRATEGY", actionCodeList);
            }
        } else if (actionCount > -1) {
            // Used only when no action list could be parsed; with the -1 default, no count is put
            // and the SDK default stays in place.
            paramsN.putInt("KEY_ACTION_COUNT", actionCount);
        }

        // 如果是只是盯屏的话 则不用动作设置为0
        if (onlyGaze) {
            // A gaze-only run overrides any action count set above, whether it came from the list
            // or from actionCount.
            paramsN.putInt("KEY_ACTION_COUNT", 0);
            // 只盯屏的流程，用户操作改为自动
            paramsN.putBoolean("KEY_STEP_ADJUST", true);
        }

        // 导航动画开关，默认导航不显示
        paramsN.putBoolean("STEP_NAV", showNav);

        // 开启less图片检测模式
        paramsN.putBoolean("K_LESS_IMAGE_MODE", true);
        // 是否盯屏。
        paramsN.putBoolean("KEY_STEP_ADJUST", needGaze || onlyGaze);
        //展示dialog
        paramsN.putBoolean("SHOW_CHECK_DIALOG", true);
        // 高级参数
        String livenessConfig = jsonObject.optString("livenessConfig");
        if (null != livenessConfig) {
            paramsN.putString("livenessConfig", livenessConfig);
        }

        // 采集token
        paramsN.putString("verifyToken", params.verifyToken);
        // 复用用户名
        if (!ParamsUtils.isEmptyString(params.userName)) {
            // Put only when userName is non-empty, so an empty name keeps the default parameter
            // value.
            paramHelper.getParams().putString("KEY_USERNAME",
                    params.userName);
        }

        // 是否需要确认页
        needUserConfirm = jsonObject.optBoolean("needUserConfirm");

        // 活体检测自动重试次数
        retryCount = jsonObject.optInt("retryCount");

        // Created before configuration finishes, so that an optional face recognizer can be
        // attached before process is called.
        AuthContext ac = new AuthContext(context);

        boolean hasFaceRecognizer = true;
        // Probes the runtime classpath, so the recognizer branch is skipped when that class is
        // absent.
        try {
            Class.forName("com.alibaba.security.biometrics.facerecognition.IFaceRecognizer");
        } catch (ClassNotFoundException e) {
            hasFaceRecognizer = false;
        }

        // 如果有高度加速模块的话
        if (hasFaceRecognizer) {
            // 加载高速模块
            IFaceRecognizer faceRecognizer = null;
            //静默人脸识别
            boolean localAccelerateOpen = false;
            localAccelerateOpen = jsonObject.optBoolean("localAccelerateOpen");
            // Local comparison needs jsonAssist.referpic[0] with piccontent and picsign; any
            // missing key throws JSONException, and the outer catch clears the recognizer.
            if (localAccelerateOpen) {

                try {
                    JSONObject jsonAssist = jsonObject.getJSONObject("jsonAssist");
                    if (jsonAssist != null) {
                        JSONArray referpic = jsonAssist.getJSONArray("referpic");
                        if (referpic != null && referpic.length() > 0) {
                            JSONObject fitem = (JSONObject) referpic.get(0);
                            String pkey = fitem.getString("piccontent");
                            if (pkey != null) {
                                // Builds a recognizer from the model at params.localModelPath; the
                                // model path, the feature bytes and the enable flag are put into
                                // the bundle only when the recognizer exists and picsign can be
                                // read.
                                FaceFeatureExtractor ffe = new FaceFeatureExtractor(params.localModelPath);
                                faceRecognizer = ffe.getRecognizer(context);
                                if (faceRecognizer != null) {
                                    try {
                                        ffe.updateFeature(((JSONObject) referpic.get(0)).getString("picsign"), pkey);
                                        paramsN.putString("KEY_FACEMODEL_PATH", params.localModelPath);
                                        paramsN.putByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA", ffe.getFeature().getFeature());
                                        paramsN.putBoolean("K_FACE_R_ENABLE", true);
                                    } catch (JSONException e) {
                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    faceRecognizer = null;
                }
            }
            if (faceRecognizer != null) {
                // A recognizer is attached whenever getRecognizer returned one, even when reading
                // picsign failed and K_FACE_R_ENABLE was not set.
                ac.setFaceRecognizer(faceRecognizer);
            }
        }

        // 开启小图输出模式
        params.bSmallImageMode = true;
        // 是否需要输出动作图
        params.needActionImage = needActionImage;

        this.params = params;

        // 解析oss上传凭证
        try {
            // A missing uploadToken, or any failure while building the client, is caught and only
            // printed; ossClient then stays null and detection still starts.
            JSONObject uploadToken = jsonObject.getJSONObject("uploadToken");
            final String key = uploadToken.optString("key");
            final String secret = uploadToken.optString("secret");
            final String token = uploadToken.optString("token");
            final String expiration = uploadToken.optString("expiration");
            String endPoint = uploadToken.optString("endPoint");
            bucket = uploadToken.optString("bucket");
            uploadPrefix = uploadToken.optString("path");
            // Example: path abc becomes abc/, so the key bigImage is stored as abc/bigImage.
            if (uploadPrefix != null && !uploadPrefix.endsWith("/")) {
                uploadPrefix += "/";
            }

            // Returns a token built from the four captured strings each time it is asked, so every
            // upload uses the credentials received in start2.
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return new OSSFederationToken(key, secret, token, expiration);
                }
            };
            // The client settings come from OssUploadPlugin.createClientConfiguration.
            ossClient = new OSSClient(context, endPoint, credentialProvider, OssUploadPlugin.createClientConfiguration());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 开始活体检测
        ac.process(AuthContext.AuthType.BIO_FACE, paramHelper.buildParams(), new AuthContext.AuthCallback() {
            @Override
            public void doRecord(Bundle params) {
                // Copies every key of the SDK bundle into a map for EventTracker; a null bundle
                // records nothing.
                HashMap<String, Object> eventMap = new HashMap<String, Object>();
                if (params != null) {
                    for (String key : params.keySet()) {
                        eventMap.put(key, params.get(key));
                    }
                    EventTracker.record(eventMap);
                }
            }

            @Override
            public void onMessage(AuthContext ac, String action, Bundle params) {
            }

            // The return value tells the SDK how to continue: 1 when the risk check blocked, 2
            // when it failed, otherwise 0 after a BiometricFail report is started. The flags come
            // from an earlier report, because reportBiometricFail runs on its own thread and has
            // not finished when this method returns.
            @Override
            public int onBeforeRetry(AuthContext ac, Bundle params) {

                // 判断是否属于风控拦截或请求失败的状态
                if (riskBlocked) {
                    return 1;
                }
                if (riskFailed) {
                    return 2;
                }
                reportBiometricFail();
                return 0;
            }

            // Result handling does blocking OSS and HTTP calls, so it runs on a new thread and
            // this callback returns to the SDK at once.
            @Override
            public void onSuccess(final AuthContext ac, Bundle params) {
                // 获取活体检测结果
                final LivenessResult livenessResult =
                        (LivenessResult) params.getSerializable("K_RESULT_DATA");
                // 防止阻塞
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //在新的线程中处理sdk的返回结果，防止阻塞sdk的返回
                        handleLivenessResult(ac, livenessResult);
                    }
                }).start();
            }


            // Unlike onSuccess, this handling runs on the SDK's calling thread; a null result
            // still ends in onFailure with -2.
            @Override
            public void onError(AuthContext ac, int code, Bundle params) {
                // 获取活体检测结果
                LivenessResult livenessResult =
                        (LivenessResult) params.getSerializable("K_RESULT_DATA");

                handleLivenessFailure(ac, livenessResult);
            }

            @Override
            public void onFinish(Bundle params) {
            }

        });
    }

    // 活体检测成功后处理，上传图片和结果
    private void handleLivenessResult(final AuthContext ac, LivenessResult livenessResult) {
        // A recognize result of 0 restarts detection while retries remain. With retryCount 3,
        // restarts happen at retryIndex 0 and 1, and the third such result goes on to upload.
        if (livenessResult.getRecognizeResult() == 0) {
            // 未达到重试次数时重新检测
            if (retryIndex < retryCount - 1) {
                retryIndex++;
                // The restart bundle carries FACE_ERROR_KEY 0; the method then returns without
                // calling the callback.
                Bundle resParams = new Bundle();
                resParams.putInt("FACE_ERROR_KEY", 0);
                ac.restartLivenessDetect(resParams);
                return;
            }
        }

        // 大图为空，失败处理
        ImageResult bigImageResult = livenessResult.getQi();
        // Without the best face image nothing is uploaded: the run ends through onFailure with
        // errorCode -2, and -2 is also set as the SDK end code.
        if (null == bigImageResult) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", -2);
                // 设置结束状态码
                RPSDK.setErrorCode(String.valueOf(-2));
                Map<String, Object> evenMap = new HashMap<String, Object>();
                evenMap.put("errorCode", -2);
                evenMap.put("errorMsg", context.getResources()
                        .getString(R.string.fail_liveness_failed));
                EventTracker.track(0, TAG, "livenessFailed", evenMap);
            } catch (JSONException e) {
            }
            callback.onFailure(jsonObject);
            return;
        }

        // 上传图片
        String bestFacePath = uploadToOss(bigImageResult.getP(), "bigImage", bigImageResult.getBf());

        JSONObject jsonObject = new JSONObject();
        try {
            // The score fields are written only for recognize results 1 and 0; the result value
            // itself is stored under K_FACE_R_ENABLE.
            if (livenessResult.getRecognizeResult() == 1||livenessResult.getRecognizeResult() == 0) {
                int result = livenessResult.getRecognizeResult();
                float recognizeResultScore = livenessResult.getRecognizeResultScore();
                jsonObject.put("K_FACE_R_ENABLE", result);

                jsonObject.put("recognizeResultScore", recognizeResultScore);
            }
            jsonObject.put("bigImage", bestFacePath);
            // Always 1 here, matching bSmallImageMode, which start2 sets to true.
            jsonObject.put("smallImageMode", 1);
            jsonObject.put("key", livenessResult.getK());

            // 上传动作图片
            if (needActionImage) {
                // One entry per action result, each uploaded under action plus its index, so the
                // second action's image is stored under the key action1.
                JSONArray actionDetails = new JSONArray();
                for (int i = 0; i < livenessResult.getAs().size(); i++) {
                    ActionResult actionResult = (ActionResult) livenessResult.getAs().get(i);

                    String category = toActionName(actionResult.getAt());
                    JSONArray imageList = new JSONArray();
                    // Only the last image in the action's list is uploaded.
                    ImageResult maxKeyImageResult = (ImageResult) actionResult.getIs()
                            .get(actionResult.getIs().size() - 1);
                    imageList.put(uploadToOss(maxKeyImageResult.getP(), "action" + i, maxKeyImageResult.getBf()));
                    JSONObject actionDetail = new JSONObject();
                    actionDetail.put("category", category);
                    actionDetail.put("images", imageList);
                    actionDetails.put(actionDetail);
                }
                jsonObject.put("actions", actionDetails);
            }

            // start2 always sets this flag to true, so the global and local small images are
            // uploaded on every successful run.
            if (params.bSmallImageMode) {
                //人脸全局小图
                ImageResult globalImageResult = livenessResult.getGi();
                jsonObject.put("globalImage", uploadToOss(globalImageResult.getP(), "globalImage", globalImageResult.getBf()));
                //人脸局部小图
                ImageResult localImageResult = livenessResult.getLi();
                jsonObject.put("localImage", uploadToOss(localImageResult.getP(), "localImage", localImageResult.getBf()));
                //人脸位置信息
                int[] fr = livenessResult.getQi().getFr();
                // faceRect is written only when there are exactly four values; for example
                // {10,20,110,140} becomes the string 10,20,110,140.
                if (fr != null && fr.length == 4) {
                    jsonObject.put("faceRect",
                            String.format("%d,%d,%d,%d", fr[0], fr[1], fr[2], fr[3]));
                }
            }

            // 取出环境检测的结果。
            String edgeResult = livenessResult.getEdgeDetectResult();
            if (edgeResult != null) {
                JSONObject envObject = new JSONObject();
                // The first ';' segment is named stare, and segment i after it is named action
                // plus Constants.ACTION_STEP_INDEXES[i]; blank segments are skipped. For example,
                // a;;b keeps stare and the third segment, and split drops any trailing empty
                // segments.
                String[] edgeResults = edgeResult.split(";");
                for (int i = 0; i < edgeResults.length; i++) {
                    String stepName = i == 0 ? "stare"
                            : "action" + Constants.ACTION_STEP_INDEXES[i];
                    String stepValue = edgeResults[i];
                    if (stepValue == null) {
                        continue;
                    }
                    if (!"".equals(stepValue.trim())) {
                        envObject.put(stepName, stepValue);
                    }
                }
                // Stored as a JSON string rather than a nested object; an empty string means no
                // edge result was given.
                jsonObject.put("backgroundDetectResult", envObject.toString());
            } else {
                jsonObject.put("backgroundDetectResult", "");
            }

        } catch (JSONException e) {
            // After a JSON error, the partly filled object is still passed to uploadMaterial
            // below.
            e.printStackTrace();
        }
        // 上传素材
        uploadMaterial(jsonObject);
    }

    // 活体检测失败处理
    private void handleLivenessFailure(AuthContext ac, LivenessResult livenessResult) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A blocked or failed risk check takes precedence. Any error then ends through
            // onSuccess with 3204 rather than through onFailure.
            if (riskBlocked || riskFailed) {
                RPSDK.setErrorCode(String.valueOf(3204));
                jsonObject.put("errorCode", 3204);
                callback.onSuccess(jsonObject);
                return;
            }
            if (livenessResult != null) {
                // Result code 159 ends through onCancel with errorCode 4 and SDK end code -1; 162
                // ends through onSuccess with 3204; any other code ends through onFailure with -2
                // and inserts the code into the tracked message.
                if (livenessResult.getR() == 159) {
                    RPSDK.setErrorCode(String.valueOf(-1));
                    jsonObject.put("errorCode", 4);
                    callback.onCancel(jsonObject);
                } else if (livenessResult.getR() == 162) {
                    RPSDK.setErrorCode(String.valueOf(3204));
                    jsonObject.put("errorCode", 3204);
                    callback.onSuccess(jsonObject);
                } else {

                    RPSDK.setErrorCode(String.valueOf(-2));
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("errorMsg", String.format(context.getResources()
                            .getString(R.string.fail_liveness_exception),
                            String.valueOf(livenessResult.getR())));
                    EventTracker.track(0, TAG, "livenessFailed", eventMap);
                    jsonObject.put("errorCode", -2);
                    callback.onFailure(jsonObject);
                }
            } else {
                RPSDK.setErrorCode(String.valueOf(-2));
                Map<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put("errorMsg", "livenessResult is null");
                EventTracker.track(0, TAG, "livenessFailed", eventMap);
                jsonObject.put("errorCode", -2);
                callback.onFailure(jsonObject);
            }
        } catch (JSONException e) {
            String.valueOf(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps a configured action name to an SDK code: BLINK 1, MOUTH 2, SHAKE_HEAD 3, NOD 10; any
     * other name, including null, gives 11.
     */
    private int toActionCode(String ann) {
        // 人脸活体检测动作编码默认值
        int caseValue = 11;
        if ("BLINK".equals(ann)) {
            caseValue = 1;
        } else if ("MOUTH".equals(ann)) {
            caseValue = 2;
        } else if ("SHAKE_HEAD".equals(ann)) {
            caseValue = 3;
        } else if ("NOD".equals(ann)) {
            caseValue = 10;
        }
        return caseValue;
    }

    /**
     * Reverse mapping used in the uploaded result. Several codes share one name, so 7, 8 and 23
     * all become SHAKE_HEAD, and an unlisted code such as 5 is returned as the text 5.
     */
    private String toActionName(int actionCode) {
        String str = "KEEP_STILL";
        switch (actionCode) {
            case 1:
            case 21:
                str = "BLINK";
                break;
            case 4:
            case 9:
            case 10:
            case 24:
                str = "NOD";
                break;
            case 2:
            case 22:
                str = "MOUTH";
                break;
            case 3:
            case 7:
            case 8:
            case 23:
                str = "SHAKE_HEAD";
                break;
            case 11:
                str = "KEEP_STILL";
                break;
            default:
                str = String.valueOf(actionCode);
                break;
        }
        return str;
    }

    private String uploadToOss(String name, String key, byte[] imageData) {
        if (null == ossClient) {
            return null;
        }

        String imageLabel = "[UploadOSS] " + name;
        key = uploadPrefix + key;
        PutObjectRequest put = new PutObjectRequest(bucket, key, imageData);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);

        try {
            // Blocks until the upload completes, which is why handleLivenessResult runs on a
            // worker thread.
            ossClient.putObject(put);
            return "oss://" + bucket + ":" + key;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            String event = "[UploadOSS] " + "ErrorCode=" + e.getErrorCode();
            event = "[UploadOSS] " + "RawMessage=" + e.getRawMessage();
            event = "[UploadOSS] " + "RequestId=" + e.getRequestId();
            event = "[UploadOSS] " + "HostId=" + e.getHostId();
            e.printStackTrace();
        }

        return "";
    }


    // 上报活体检测失败事件
    private void reportBiometricFail() {
        // Sends the BiometricFail risk event on a new thread so onBeforeRetry can return at once;
        // the reply only updates riskBlocked and riskFailed for later checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hitMap = new HashMap<String, Object>();
                hitMap.put("verifyToken", params.verifyToken);
                hitMap.put("clientInfo", ParamsUtils.parseJsonSafe(params.clientInfo));
                hitMap.put("name", "BiometricFail");
                hitMap.put("details", "");
                sendRiskEvent(hitMap);
            }
        }).start();
    }

    /**
     * Posts the detection JSON as text under the FACE_LIVENESS category and fires exactly one
     * callback. onSuccess is used only when the HTTP call succeeds and data[0].code is within
     * [200, 300). Every other outcome, including an unparsable body or a missing data array, ends
     * in onFailure with -2.
     */
    private void uploadMaterial(JSONObject jsonObject) {
        try {
            JSONObject materialObject = new JSONObject();
            materialObject.put("category", "FACE_LIVENESS");
            // The whole detection JSON is nested as a string, not as an object.
            materialObject.put("material", jsonObject.toString());

            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("verifyToken", params.verifyToken);
            paramMap.put("clientInfo", ParamsUtils.parseJsonSafe(params.clientInfo));
            JSONArray materialList = new JSONArray();
            materialList.put(materialObject);
            paramMap.put("materials", materialList);

            // A blocking POST, reached from the worker thread that onSuccess starts.
            Response response = OkHttpManager.executeCall(context, "/cloud/auth/wireless/upload", null, ParamsUtils.mapToJsonString(paramMap));
            String resultStr = null;
            if (response != null) {
                resultStr = response.body().string();
            }
            // With no response there is no body, so an empty object is used and errorCode can
            // still be added; a body that is not JSON throws and ends in the outer catch.
            JSONObject resultJson = resultStr == null ? new JSONObject() : new JSONObject(resultStr);
            // An HTTP failure returns the server's body to the callback, with errorCode -2 added.
            if (response == null || !response.isSuccessful()) {
                resultJson.put("errorCode", -2);
                RPSDK.setErrorCode(String.valueOf(-2));
                Map<String, Object> evenMap = new HashMap<String, Object>();
                evenMap.put("errorCode", -2);
                evenMap.put("errorMsg", context.getResources()
                        .getString(R.string.fail_upload_error_msg));
                EventTracker.track(0, TAG, "uploadFailed", evenMap);
                callback.onFailure(resultJson);
            } else {

                // 解析返回
                JSONArray dataArray = resultJson.getJSONArray("data");
                // A missing data key makes getJSONArray throw, which the outer catch handles; an
                // empty array is handled here.
                if (dataArray == null || dataArray.length() <= 0) {
                    resultJson.put("errorCode", -2);
                    // 设置结束状态码
                    RPSDK.setErrorCode(String.valueOf(-2));
                    Map<String, Object> evenMap = new HashMap<String, Object>();
                    evenMap.put("errorCode", -2);
                    evenMap.put("errorMsg", context.getResources()
                            .getString(R.string.fail_upload_error_msg));
                    EventTracker.track(0, TAG, "uploadFailed", evenMap);
                    callback.onFailure(resultJson);
                    return;
                }
                JSONObject dataObject = dataArray.getJSONObject(0);
                // Example: code 200 or 299 gives onSuccess with errorCode 0; 300 or 500 gives
                // onFailure, and the server's msg is tracked.
                int code = dataObject.getInt("code");
                if (code >= 200 && code < 300) {
                    resultJson.put("errorCode", 0);
                    callback.onSuccess(resultJson);
                } else {
                    resultJson.put("errorCode", -2);
                    // 设置结束状态码
                    RPSDK.setErrorCode(String.valueOf(-2));
                    Map<String, Object> evenMap = new HashMap<String, Object>();
                    evenMap.put("errorCode", -2);
                    evenMap.put("errorMsg", dataObject.getString("msg"));
                    EventTracker.track(0, TAG, "uploadFailed", evenMap);
                    callback.onFailure(resultJson);
                }
            }
        } catch (Throwable e) {
            // Any exception, including a missing code or msg field, ends with a fresh object
            // holding only errorCode -2.
            e.printStackTrace();
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("errorCode", -2);
            } catch (JSONException e1) {

            }
            // 设置结束状态码
            RPSDK.setErrorCode(String.valueOf(-2));
            Map<String, Object> evenMap = new HashMap<String, Object>();
            evenMap.put("errorCode", -2);
            evenMap.put("errorMsg", context.getResources()
                    .getString(R.string.fail_upload_error_msg));
            EventTracker.track(0, TAG, "uploadFailed", evenMap);
            callback.onFailure(jsonObject2);
        }
    }

    /**
     * Written by sendRiskEvent on its worker thread and read on SDK callback threads; volatile
     * makes each write visible to those readers.
     */
    private volatile boolean riskBlocked = false;
    private volatile boolean riskFailed = false;

    // 发送风控事件到云端
    private void sendRiskEvent(HashMap<String, Object> paramMap) {
        // No response leaves both flags unchanged. An HTTP status of 3204 sets riskBlocked and any
        // other HTTP failure sets riskFailed, neither clearing the other. A successful reply with
        // body code 3204 sets only riskBlocked, and any other reply, even an unparsable one,
        // clears both.
        Response response = OkHttpManager.executeCall(context, "/cloud/auth/wireless/risk", null, ParamsUtils.mapToJsonString(paramMap));
        if (response == null) {
            return;
        }
        if (!response.isSuccessful()) {
            if (response.code() == 3204) {
                riskBlocked = true;
            } else {
                riskFailed = true;
            }
            return;
        }
        try {
            // A parse failure is printed and falls through to clearing both flags.
            JSONObject resultJson = new JSONObject(response.body().string());
            int code = resultJson.optInt("code");
            if (code == 3204) {
                riskBlocked = true;
                riskFailed = false;
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        riskBlocked = false;
        riskFailed = false;
    }


}
