package com.alibaba.security.biometrics.face.auth;

/**
 * KeyConstants class.
 */
public interface KeyConstants {
    /**
     * LivaActivity Orientation
     */
    String KEY_ACTIVITY_ORIENTATION = "KEY_ACTIVITY_ORIENTATION";
    /**
     * 摄像头角度
     */
    String KEY_ANGLE = "K_ANGLE";
    /**
     * yuv数据角度
     */
    String KEY_YUV_ANGLE = "KEY_YUV_ANGLE";
    /**
     * 动作超时阈值
     */
    String KEY_TIMEOUT = "K_TIMEOUT";
    /**
     * 动作个数阈值
     */
    String KEY_ACTION_COUNT = "KEY_ACTION_COUNT";
    /**
     * 活体动作个数
     */
    String KEY_LIVE_ACTION_COUNT = "KEY_LIVE_ACTION_COUNT";
    /**
     * 反光IL阈值
     */
    String KEY_REFLECT_IL_THRESHOLD = "reflectILThreshold";
    /**
     * 反光之前失败阈值
     */
    String KEY_REFLECT_PREV_FAIL_THRESHOLD = "prevFailThreshold";
    /**
     * 是否开启反光检测
     */
    String KEY_REFLECT_CHECKON = "K_REFLECT_CHECKON";
    /**
     * 翻拍检测阈值
     */
    String KEY_RECAP_THREHOLD = "recapThreshold";
    /**
     * 反光活体检测模式
     */
    String KEY_REFLECT_MODE = "reflectMode";
    /**
     * 边缘检测阈值
     */
    String KEY_EDGE_DETECT_COLOR_THRESHOLD = "edgeDetectColorThreshold";
    /**
     * 边缘检测间隔
     */
    String KEY_EDGE_DETECT_TIME_INTERVALS = "edgeDetectTimeIntervals";
    /**
     * 反光距离阈值
     */
    String KEY_REFLECT_DISTANCE_THRESHOLD = "reflectDistanceThreshold";
    /**
     * 翻拍检测模式
     */
    String KEY_RECAP_MODE = "recapMode";
    /**
     * 是否支持反光活体检测
     */
    String KEY_ENABLE_REFLECT = "enableReflect";
    /**
     * 是否开启翻拍检测
     */
    String KEY_ENABLE_RECAP = "enableRecap";

    /**
     * 无人脸阈值
     */
    String KEY_NOFACE_THRSHOLD = "K_NF_T";
    /**
     * 连续关闭动作阈值
     */
    String KEY_MINE_THRESHOLD = "KEY_MINE_THRESHHOLD";
    /**
     * 预览界面宽度
     */
    String KEY_PREVIEW_WIDTH = "K_PREVIEW_WIDTH";
    /**
     * 预览界面高度
     */
    String KEY_PREVIEW_HEIGHT = "K_PREVIEW_HEIGHT";
    /**
     * 动作存在阈值
     */
    String KEY_ACTIVE_ACTION_THRESHOLD = "KEY_ACTIVE_ACTION_THRESHOLD";
    /**
     * 动作不存在阈值
     */
    String KEY_NOTACTIVE_ACTION_THRESHOLD = "KEY_NOTACTIVE_ACTION_THRESHOLD";
    /**
     * 是否开启反样本检测
     */
    String KEY_FACE_IMG_CHECK_ENABLE = "K_FACE_IMG_CHECK_ENABLE";
    /**
     * 回调压缩质量
     */
    String KEY_COMPRESS_QUALITY = "KEY_COMPRESS_QUALITY";
    /**
     * 是否开启动作方向检测
     */
    String KEY_STEP_NAV = "STEP_NAV";
    /**
     * 最小图片清晰阈值
     */
    String KEY_MIN_QUALITY = "KEY_MIN_QUALITY";
    /**
     * 旋转角度配置
     */
    String KEY_ROTATION_ANGLE_CFG = "K_ROTATION_ANGLE_CFG";
    /**
     * 是否保存大小图
     */
    String KEY_LOG_IMAGES = "KEY_LOG_IMAGES";
    /**
     * 是否开启人脸对比
     */
    String KEY_FACE_RECOGNIZE_ENABLE = "K_FACE_R_ENABLE";

    /**
     * 是否显示进度条
     */
    String KEY_NEED_DISPLAY_WAITING_VIEW = "K_NEED_DISPLAY_WAITING_VIEW";
    /**
     * 人脸对比模型路径
     */
    String KEY_FACE_RECOGNIZE_MODEL_PATHS = "KEY_FACEMODEL_PATH";
    /**
     * 人脸对比重试
     */
    String KEY_FACE_RECOGNIZE_RETRY = "KEY_FACE_RECOGNIZE_RETRY";
    /**
     * 人脸对比模板数据
     */
    String KEY_FACE_RECOGNIZE_TEMLATE_DATA = "K_FACE_RECOGNIZE_TEMLATE_DATA";
    /**
     * 人脸对比分数阈值
     */
    String KEY_FACE_RECOGNIZE_SCORE_THRESHOLD = "K_FACE_R_SCORE_T";
    /**
     * 人脸对比结果
     */
    String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";
    /**
     * 人脸对比结果score
     */
    String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";

    /**
     * 请求topic
     */
    String KEY_REQUEST_MSG = "KEY_REQUEST_MSG";
    /**
     * 动作类型
     */
    String KEY_ACTION_TYPE = "K_ACTION_T";

    /**
     * 亮度反转
     */
    String KEY_ACTIVITY_BRIGNTHNESS_REVERSE = "KEY_ACTIVITY_BRIGNTHNESS_REVERSE";


    /**
     * 后置摄像头配置
     */
    String KEY_BACK_CAMERA_CFG = "K_BACK_CAMERA_CFG";
    /**
     * appId
     */
    String KEY_APP_ID = "KEY_APP_ID";
    /**
     * userName
     */
    String KEY_USERNAME = "KEY_USERNAME";
    /**
     * sceneId
     */
    String KEY_SCENEID = "KEY_SCENEID";
    /**
     * tokenId
     */
    String KEY_TOKENID = "KEY_TOKENID";
    /**
     * uid
     */
    String KEY_UID = "KEY_UID";
    /**
     * 设备id
     */
    String KEY_DEVICEID = "KEY_DEVICEID";

    /**
     * 指定步骤是否需要提示消息
     */
    String KEY_STEP_ADJUST = "KEY_STEP_ADJUST";
    /**
     * 更新配置
     */
    String KEY_UPDATE_CONFIG = "KEY_UPDATE_CONFIG";
    /**
     * SDK类型
     */
    String KEY_SDK_TYPE = "SDK_TYPE";
    /**
     * 策略
     */
    String KEY_STRATEGY = "K_STRATEGY";
    /**
     * 模糊识别策略
     */
    String KEY_IMAGE_STRATEGY = "K_IMAGE_STRATEGY";
    /**
     * 动态模糊
     */
    String KEY_MOTION_BLUR = "K_MOTION_BLUR";
    /**
     * 静止模糊
     */
    String KEY_GUASSIAN_BLUR = "K_GUASSIAN_BLUR";
    /**
     * 重试阈值
     */
    String KEY_RETRY_THRESHOLD = "K_RT_THRESHOLD";

    /**
     * 单个动作重试阈值
     */
    String KEY_SINGLEACTION_RETRY_THRESHOLD = "K_SA_RETRY";

    /**
     * 是否做遮挡检测
     */
    String KEY_DETECT_OCCLUSION = "detectOcclusion";
    /**
     * 外部传入活体配置参数
     */
    String KEY_LIVENESS_CONFIG = "livenessConfig";
    /**
     * 声音开关
     */
    String KEY_SOUNDON = "K_SOUNDON";
    /**
     * 声音外显开关
     */
    String KEY_SHOW_SOUND_SWITCH = "K_SHOW_SOUND_SWITCH";
    /**
     * 弹窗开关
     */
    String KEY_SHOW_CHECK_DIALOG = "SHOW_CHECK_DIALOG";
    /**
     * 上传大图开关
     */
    String KEY_UPLOAD_IMG = "KEY_UPLOAD_IMG";
    /**
     * 是否重试次数达到业务最大阈值次数
     */
    String KEY_REACH_BUSINESS_RETRY_LIMITED = "KEY_REACH_BUSINESS_RETRY_LIMITED";
    /**
     * 少图模式
     */
    String KEY_LESS_IMAGE_MODE = "K_LESS_IMAGE_MODE";
    /**
     * 传感器数据采集间隔
     */
    String KEY_SENSORDATA_INTERVALS = "KEY_SENSORDATA_INTERVALS";
    /**
     * 是否支持x86模拟器
     */
    String KEY_SUPPORT_X86 = "KEY_SUPPORT_X86";
    /**
     * 是否显示图片
     */
    String KEY_NEED_DISPLAY_IMG = "K_NEED_DISPLAY_IMG";
    /**
     * 是否检测错误动作
     */
    String KEY_DETECT_WRONG_ACTION = "K_DETECT_WRONG_ACTION";
    /**
     * 活体YAW阈值
     */
    String KEY_YAW_THRESHOLD = "KEY_YAW_THRESHOLD";
    /**
     * 活体PITCH阈值
     */
    String KEY_PITCH_THRESHOLD = "KEY_PITCH_THRESHOLD";
    /**
     * 活体安全认证token
     */
    String KEY_SEC_TOKEN = "verifyToken";

    // 值部分

    /**
     * 横屏
     */
    int ORIENTATION_LANDSCAPE = 0;
    /**
     * 竖屏
     */
    int ORIENTATION_PORTRAIT = 1;
    /**
     * 动态模糊值
     */
    int IMAGE_STRATEGY_ALL = 0;
    /**
     * 翻转动态模糊识别值
     */
    int IMAGE_STRATEGY_MIRROR = 1;
    /**
     * 静止模糊识别值
     */
    int IMAGE_STRATEGY_ATCTION = 2;


    /**
     * 动作类型,活动检测
     */
    int ACTION_TYPE_LIVENESS = 0;
    /**
     * 动作类型,验证码
     */
    int ACTION_TYPE_CAPTCHA = 1;

    /**
     * 本地检测
     */
    int REFLECT_MODE_LOCAL = 0;

    /**
     * 使用后台服务端检测
     */
    int REFLECT_MODE_ONLINE = 1;

    /**
     * 使用人脸容器sdk
     */
    int SDK_TYPE_MEGVII = 0;
    /**
     * 使用活体SDK
     */
    int SDK_TYPE_HISIGN = 1;
    /**
     * 使用活体和人脸融合两套
     */
    int SDK_TYPE_ALI = 2;
}
