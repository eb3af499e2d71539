/*
 * Builds the Bundle of face-liveness options that the face activity reads: the constructor and
 * initDefault write fixed defaults, and explain takes the caller's Bundle, fills missing flags
 * from KEY_ACTION_COUNT, overlays the JSON string under livenessConfig through explainConfig, and
 * finally ensures a verifyToken. All state lives in the inherited params Bundle, which every
 * getter and setter reads or writes by string key, so a later put overwrites an earlier one. The
 * order in explain therefore decides which values win: caller entries replace the whole default
 * set, derived flags fill gaps, and JSON values overwrite both.
 */
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.util.StringUtil;
import com.alibaba.security.biometrics.util.LogUtil;

import org.json.JSONObject;

/**
 * 刷脸参数构造，添加刷脸需要的相关参数（参数详情等见函数注释）
 */
public class FaceParamsHelper extends BaseParams implements KeyConstants {

    public FaceParamsHelper() {
        initDefault();
    }

    /**
     * 将传入刷脸Activity的Bundle解析为FaceParamsHelper类型
     * @param args Bundle类型，为外部传入Activity的参数集合
     * @return FaceParamsHelper类型的参数集合
     */
    public static FaceParamsHelper explain(Bundle args) {
        FaceParamsHelper pi = new FaceParamsHelper();
        // initDefault clears and refills the same values here. When args is non-null,
        // explainParams clears the Bundle again before copying, so none of the defaults survive
        // and only the caller's entries remain; the defaults matter only for a null args.
        pi.initDefault();
        if (args != null) {
            pi.explainParams(args);
        }

        // KEY_ACTION_COUNT is read with 2 as fallback, so a missing key behaves like two actions.
        // Count 1 turns step adjustment and sound off unless the caller set them; count 0 forces
        // KEY_STEP_ADJUST to true even over a caller value; count 2 turns sound on unless set; any
        // other count leaves both keys untouched. The actionCount from livenessConfig is written
        // later, so it does not steer these choices.
        if (pi.getParams().getInt("KEY_ACTION_COUNT", 2) == 1) {
            if(!pi.getParams().containsKey("KEY_STEP_ADJUST")) {
                pi.getParams().putBoolean("KEY_STEP_ADJUST", false);
            }
            if(!pi.getParams().containsKey("K_SOUNDON")) {
                pi.getParams().putBoolean("K_SOUNDON", false);
            }
        } else if(pi.getParams().getInt("KEY_ACTION_COUNT", 2) == 0) {
            pi.getParams().putBoolean("KEY_STEP_ADJUST", true);
            if(!pi.getParams().containsKey("K_SOUNDON")) {
                pi.getParams().putBoolean("K_SOUNDON", false);
            }
        } else if(pi.getParams().getInt("KEY_ACTION_COUNT", 2) == 2) {
            if(!pi.getParams().containsKey("K_SOUNDON")) {
                pi.getParams().putBoolean("K_SOUNDON", true);
            }
        }

        // These three flags are filled only when absent and follow the same count: with count 3,
        // image check and recognize retry become true (count >= 1) while the sound switch becomes
        // false (count is not exactly 2); with count 0 all three become false.
        if (!pi.getParams().containsKey("K_FACE_IMG_CHECK_ENABLE")) {
            if (pi.getParams().getInt("KEY_ACTION_COUNT", 2) >= 1) {
                pi.getParams().putBoolean("K_FACE_IMG_CHECK_ENABLE", true);
            } else {
                pi.getParams().putBoolean("K_FACE_IMG_CHECK_ENABLE", false);
            }
        }
        if (!pi.getParams().containsKey("KEY_FACE_RECOGNIZE_RETRY")) {
            if (pi.getParams().getInt("KEY_ACTION_COUNT", 2) >= 1) {
                pi.getParams().putBoolean("KEY_FACE_RECOGNIZE_RETRY", true);
            } else {
                pi.getParams().putBoolean("KEY_FACE_RECOGNIZE_RETRY", false);
            }
        }
        if (!pi.getParams().containsKey("K_SHOW_SOUND_SWITCH")) {
            if (pi.getParams().getInt("KEY_ACTION_COUNT", 2) == 2) {
                pi.getParams().putBoolean("K_SHOW_SOUND_SWITCH", true);
            } else {
                pi.getParams().putBoolean("K_SHOW_SOUND_SWITCH", false);
            }
        }
        // These two flags default to true when the caller left them out; livenessConfig can still
        // turn them off below.
        if(!pi.getParams().containsKey("K_DETECT_WRONG_ACTION")){
            pi.getParams().putBoolean("K_DETECT_WRONG_ACTION", true);
        }
        if(!pi.getParams().containsKey("K_LESS_IMAGE_MODE")){
            pi.getParams().putBoolean("K_LESS_IMAGE_MODE", true);
        }

        // The JSON config runs after all derived defaults, so each key it carries overwrites
        // whatever the caller or the branches above put there.
        if(pi.getParams().containsKey("livenessConfig")) {
            explainConfig(pi.getParams().getString("livenessConfig"), pi);
        }
        // A token is generated only when the caller supplied none, so an existing verifyToken
        // passes through unchanged.
        if(!pi.getParams().containsKey("verifyToken")) {
            pi.getParams().putString("verifyToken", StringUtil.createToken());
        }
        return pi;
    }

    /**
     * 从传入的livenessConfig为key的string中解析具体配置
     * @param jsonConfig 刷脸相关配置信息
     * @param args FaceParamsHelper参数集合
     */
    protected static void explainConfig(String jsonConfig, FaceParamsHelper args) {
        // Each recognized JSON key is copied to its Bundle key, with integer flags mapped to
        // booleans by comparing against 1, so 0, 2 or -1 all mean false. Because of the outer
        // catch, a value that is not an integer stops the parse at that key: entries already
        // written stay, later keys are skipped, and the config string is logged.
        try {
            JSONObject c = new JSONObject(jsonConfig);
            if (c.has("brightnessReverse")) {
                args.getParams().putBoolean("KEY_ACTIVITY_BRIGNTHNESS_REVERSE", c.getInt("brightnessReverse") == 1);
            }
            if (c.has("actionCount")) {
                args.getParams().putInt("KEY_ACTION_COUNT", c.getInt("actionCount"));
            }
            if (c.has("orientation")) {
                args.getParams().putInt("KEY_ACTIVITY_ORIENTATION", c.getInt("orientation"));
            }
            if (c.has("lessImageMode")) {
                args.getParams().putBoolean("K_LESS_IMAGE_MODE", c.getInt("lessImageMode") == 1);
            }
            if (c.has("soundOn")) {
                args.getParams().putBoolean("K_SOUNDON", c.getInt("soundOn") == 1);
            }
            if (c.has("showSoundSwitch")) {
                args.getParams().putBoolean("K_SHOW_SOUND_SWITCH", c.getInt("showSoundSwitch") == 1);
            }
            if(c.has("detectWrongAction")){
                args.getParams().putBoolean("K_DETECT_WRONG_ACTION", c.getInt("detectWrongAction") == 1);
            }
            if (c.has("detectOcclusion")) {
                // Unlike the other flags, optInt falls back to 1 here, so a detectOcclusion value
                // that cannot be read as an integer yields true instead of aborting the parse.
                args.getParams().putBoolean("detectOcclusion", c.optInt("detectOcclusion", 1) == 1);
            }
            if (c.has("edgeDetectTimeIntervals")) {
                args.getParams().putInt("edgeDetectTimeIntervals", c.getInt("edgeDetectTimeIntervals"));
            }
            if (c.has("edgeDetectColorThreshold")) {
                args.getParams().putInt("edgeDetectColorThreshold", c.getInt("edgeDetectColorThreshold"));
            }

            // actions is a pipe-separated list: "1|3|2" splits into three parts and becomes the
            // int array [1, 3, 2] under K_STRATEGY. The pipe is escaped because split takes a
            // regular expression. The inner catch confines a bad part such as "1|x" to this key:
            // K_STRATEGY is not written and parsing continues with the following keys.
            if (c.has("actions")) {
                try {
                    String[] s = c.getString("actions").split("\\|");
                    int[] y = new int[s.length];
                    for (int i = 0; i < s.length; i++) {
                        y[i] = Integer.parseInt(s[i]);
                    }
                    args.getParams().putIntArray("K_STRATEGY", y);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (c.has("displayWaitingView")) {
                args.getParams().putBoolean("K_NEED_DISPLAY_WAITING_VIEW", c.getInt("displayWaitingView") == 1);
            }
            if (c.has("showNav")) {
                args.getParams().putBoolean("STEP_NAV", c.getInt("showNav") == 1);
            }
            if(c.has("username")){
                args.getParams().putString("KEY_USERNAME", c.getString("username"));
            }
            if (c.has("recognizeEnable")) {
                args.getParams().putBoolean("K_FACE_R_ENABLE", c.getInt("recognizeEnable") == 1);
            }
            if (c.has("recognizeModelPath")) {
                args.getParams().putString("KEY_FACEMODEL_PATH", c.getString("recognizeModelPath"));
            }
            // The feature string is turned into bytes by StringUtil.toBytes; its own catch means a
            // failure leaves K_FACE_RECOGNIZE_TEMLATE_DATA unset without undoing keys parsed
            // before it.
            if (c.has("recognizeTemplateFeature")) {
                try {
                    String base64 = c.getString("recognizeTemplateFeature");
                    byte[] data = StringUtil.toBytes(base64);
                    args.getParams().putByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA", data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e("jsonConfig="+jsonConfig);
        }
    }

    /**
     * 获取用户输入的appID参数
     * @return 用户输入的appID参数
     */
    public String getAppID() {
        return params.getString("KEY_APP_ID");
    }

    /**
     * 获取用户输入的机器唯一标识
     * @return 机器唯一标识
     */
    public String getDeviceID() {
        return params.getString("KEY_DEVICEID");
    }

    /**
     * 获取刷脸步骤数量
     * @return 用户输入的刷脸动作的步骤数量
     */
    public int getLiveActionCount() {
        // Reads KEY_LIVE_ACTION_COUNT, a different key from the KEY_ACTION_COUNT that explain
        // branches on, and falls back to 2 when absent.
        return params.getInt("KEY_LIVE_ACTION_COUNT", 2);
    }

    /**
     * 获取是否显示步骤的配置信息
     * @return 是否显示刷脸动作步骤
     */
    public boolean getNavEnable() {
        // Bundle.getBoolean returns false for a missing key, so a caller Bundle without STEP_NAV
        // leaves navigation off unless showNav sets it.
        return params.getBoolean("STEP_NAV");
    }

    /**
     * 获取用户配置的请求信息
     * @return 请求信息
     */
    public String getRequestMessage() {
        return params.getString("KEY_REQUEST_MSG");
    }

    /**
     * 获取刷脸SDK配置，未设置时为0
     * @return 返回刷脸SDK的配置结果
     */
    public int getSDKType() {
        // initDefault stores 2, so the fallback 0 appears only when the Bundle came from a caller
        // without SDK_TYPE.
        return params.getInt("SDK_TYPE", 0);
    }

    /**
     * 获取sceneID的配置
     * @return 用户配置的sceneID
     */
    public String getSceneID() {
        return params.getString("KEY_SCENEID");
    }

    /**
     * 获取用户配置的tokenID
     * @return tokenID
     */
    public String getTokenID() {
        return params.getString("KEY_TOKENID");
    }

    /**
     * 获取配置信息中的更新配置信息
     * @return 返回在线更新配置信息
     */
    public boolean getUpdateConfig() {
        return params.getBoolean("KEY_UPDATE_CONFIG");
    }

    /**
     * 获取图像上传的配置信息
     * @return 返回是否上传图像
     */
    public boolean getUploadImages() {
        return params.getBoolean("KEY_UPLOAD_IMG");
    }

    /**
     * 获取传入参数中的用户ID
     * @return 调用者传入的用户ID
     */
    public String getUserID() {
        return params.getString("KEY_UID");
    }

    /**
     * 设置参数的默认值信息
     */
    public void initDefault() {
        // Clearing first makes this a full reset: anything set earlier, caller values included, is
        // dropped before the defaults below are written.
        params.clear();
        setNavEnable(true);
        setSDKType(2);
        setLiveActionCount(2);
        setUpdateConfig(false);
        setUploadImages(false);
        params.putInt("KEY_MIN_QUALITY", 25); // 刷脸合格阈值
        params.putInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT); // 超时时间
        params.putInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD); // 无人脸倒计时时间
        params.putInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
        params.putInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD); // 重试次数
        params.putInt("K_IMAGE_STRATEGY", 1);
        params.putFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD);
        params.putFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD);
        params.putFloat("KEY_YAW_THRESHOLD", Setting.DEFAULT_YAW_THRESHOLD);
        params.putFloat("KEY_PITCH_THRESHOLD", Setting.DEFAULT_PITCH_THRESHOLD);
        params.putInt("KEY_COMPRESS_QUALITY", 75);
        params.putInt("KEY_SENSORDATA_INTERVALS", 0);
        params.putBoolean("K_REFLECT_CHECKON", false);
    }

    /**
     * 用于判断是否使用hisign检测，如果需要使用hisign而非megvii检测，需要将标志设置为1
     * @return boolean，是否使用hisign的活体检测
     */
    public boolean isHisign() {
        return getSDKType() == 1;
    }

    /**
     * 判断SDK类型标志是否为1
     * @return SDK类型标志是否为1
     */
    public boolean isMegVII() {
        return getSDKType() == 1;
    }

    /**
     * 设置用户输入的appID
     * @param appID 调用者传入appID参数
     */
    public void setAppID(String appID) {
        this.params.putString("KEY_APP_ID", appID);
    }

    /**
     * 设置调用者传入的机器唯一标识
     * @param deviceID 机器唯一标识
     */
    public void setDeviceID(String deviceID) {
        this.params.putString("KEY_DEVICEID", deviceID);
    }

    /**
     * 设置刷脸步骤的步数，负数被忽略
     * @param action_count 需要的刷脸动作的数量
     */
    public void setLiveActionCount(int action_count) {
        // A negative count leaves the previous value, 2 after initDefault, in place.
        if(action_count >= 0) {
            params.putInt("KEY_LIVE_ACTION_COUNT", action_count);
        }
    }

    /**
     * 设置显示活体动作序列的标记位
     * @param enable 是否设置展示活体动作序列
     */
    public void setNavEnable(boolean enable) {
        params.putBoolean("STEP_NAV", enable);
    }

    /**
     * 设置请求的message
     * @param message 请求的message信息
     */
    public void setRequestMessage(String message) {
        params.putString("KEY_REQUEST_MSG", message);
    }

    /**
     * 自选刷脸SDK的类型
     * @param type 刷脸SDK的类型
     */
    public void setSDKType(int type) {
        params.putInt("SDK_TYPE", type);
    }

    /**
     * 设置刷脸的SDK为hisign类型
     */
    public void setSDKTypeHisign() {
        setSDKType(1);
    }

    /**
     * 设置刷脸的SDK为megvii类型
     */
    public void setSDKTypeMegVII() {
        setSDKType(0);
    }

    /**
     * 设置待认证的场景ID
     * @param sceneID 待认证的场景ID
     */
    public void setSceneID(String sceneID) {
        params.putString("KEY_SCENEID", sceneID);
    }

    /**
     * 设置tokenID
     * @param tokenID tokenID
     */
    public void setTokenID(String tokenID) {
        params.putString("KEY_TOKENID", tokenID);
    }

    /**
     * 设置是否获取最新配置信息
     * @param update 是否获取最新配置信息
     */
    public void setUpdateConfig(boolean update) {
        params.putBoolean("KEY_UPDATE_CONFIG", update);
    }

    /**
     * 设置是否上传图像的标记位
     * @param upload 是否上传图像
     */
    public void setUploadImages(boolean upload) {
        params.putBoolean("KEY_UPLOAD_IMG", upload);
    }

    /**
     * 传入用户ID
     * @param userID 用户ID
     */
    public void setUserID(String userID) {
        params.putString("KEY_UID", userID);
    }

    @Override
    public String toString() {
        // Appends a fixed legend for the SDK type codes written by setSDKTypeMegVII and
        // setSDKTypeHisign; the 2 stored by initDefault matches neither.
        return "FaceParamsHelper:" + params.toString() + ";(SDK_TYPE_MEGVII = 0, SDK_TYPE_HISIGN = 1)";
    }

}
