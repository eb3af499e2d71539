/*
 * Default values and thresholds for face detection, shared as static fields. The final ones are
 * fixed constants. The non-final statics, such as the retry, timeout, action and angle thresholds
 * and the DEBUG flag, can be reassigned anywhere at runtime, and every later reader sees the new
 * value. DEFAULT_THEME is taken from SkinManager.DEFAULT_SKIN in the same package.
 */
package com.alibaba.security.biometrics.face.auth;

/**
 * Setting class.
 */
public class Setting {
    /**
     * 遮罩亮起时的alpha
     */
    public static final float MASK_LIGHT_UP_ALPHA = 1.f;

    /**
     * 屏幕调亮阈值
     */
    public static final float SCREEN_LIGHT_UP_THRESHOLD = 90;

    /**
     * 屏幕调暗阈值
     */
    public static final float SCREEN_LIGHT_DOWN_THRESHOLD = 500;

    /**
     * 正常拿手机的俯仰角
     */
    public static final int DEVICE_ANGLE = 35;

    /**
     * 过远阈值
     */
    public static final float TOO_FAR_THRESHOLD = 0.55f;

    /**
     * 过近阈值
     */
    public static final float TOO_CLOSE_THRESHOLD = 0.8f;
    /**
     * 人脸清晰度阈值
     */
    public static final int DEFAULT_QUALITY_THRESHOLD = 25;

    /**
     * 人脸回调最小宽度阈值
     */
    public static final int DEFAULT_MINFACE = 100;

    /**
     * DES种子
     */
    public static final String DETECT_FACE_DES_SEED = "<DES_SEED>";

    /**
     * 降级时间
     */
    public static final int DEFAULT_DEGRADE_TIME = 15000;
    /**
     * 保留的检测图像历史数量
     */
    public static final int DETECT_IMAGE_HISTORY_COUNT = 30;
    /**
     * 人脸检测速度阈值
     */
    public static final int DETECT_FACE_SPEED_SHRESHOLD = 1000;
    /**
     * 检测策略数量
     */
    public static final int DETECT_STRATEGY_COUNT = 5;
    /**
     * 动态模糊阈值
     */
    public static final float DEFAULT_MOTION_BLUR_THRESHOLD = 1f;
    /**
     * 静止模糊阈值
     */
    public static final float DEFAULT_GUASSIAN_BLUR_THRESHOLD = 0.8f;
    /**
     * 默认遮罩alpha
     */
    public static final float DEFAULT_MASK_ALPHA = 1.f;
    /**
     * 是否展示图片,关闭
     */
    public static final boolean DEFAULT_NEED_DISPLAY_IMG = false;
    /**
     * 是否显示等待界面
     */
    public static final boolean DEFAULT_NEED_DISPLAY_WAITING_VIEW = false;
    /**
     * 是否开启人脸对比,默认关闭
     */
    public static final boolean DEFAULT_FACE_RECOGNIZE_ENABLE = false;
    /**
     * 人脸对比阈值
     */
    public static final float DEFAULT_FACE_RECOGNIZE_SCORE_THREHOLD = 0.54f;
    /**
     * 反光帧间移动阈值设置
     */
    public static final float DEFAULT_FF_MOVING_THRESHOLD = 0.1f;
    /**
     * 反光帧静止模糊阈值设置
     */
    public static final float DEFAULT_FF_GUASSIAN_BLUR_THRESHOLD = 1.f;
    /**
     * 反光帧动态模糊阈值设置
     */
    public static final float DEFAULT_FF_MOTION_BLUR_THRESHOLD = 24f;

    /**
     * FUNC_FACE_REGION,业务SDK内部区域设置,当前固定false
     */
    public static final boolean FACE_REGION = false;

    /**
     * FUNC_FACE_CAPTURE_REGION,业务SDK内部取图区域，当前固定false
     */
    public static final boolean FACE_CAPTURE_REGION = false;

    /**
     * 自动关闭广播标志
     */
    public static final String BROADCAST_FLAG_AUTOCLOSE = "android.broad.autoclose";
    /**
     * 默认情况，连续关闭动作次数为1
     */
    public static int DEFAULT_MINES_THRESHOLD = 1;

    /**
     * 默认重试次数阈值
     */
    public static int DEFAULT_RETRY_TIMES_THRESHOLD = 4;
    /**
     * 是否在弹窗中显示错误
     */
    public static boolean SHOW_ERROR_ONDIALOG = false;
    /**
     * 动作超时阈值
     */
    public static int DEFAULT_TIMEOUT = 40;
    /**
     * 设置动作次数阈值
     */
    public static final int DEFAULT_DETECT_ACTION_COUNT = 2;
    /**
     * 设置动作存在阈值
     */
    public static float DEFAULT_ACTIVE_ACTION_THRESHOLD = 1.1f;
    /**
     * 设置动作不存在阈值
     */
    public static float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 1.5f;
    /**
     * 默认是否开启反光检测
     */
    public static final boolean DEFAULT_KEY_REFLECT_CHECKON = false;
    /**
     * 默认压缩质量
     */
    public static final int DEFAULT_COMRESS_QUALITY = 75;
    /**
     * 设置传感器检测时间间隔
     */
    public static final int DEFAULT_SENSORDATA_INTERVALS = 0;
    /**
     * 默认主题
     */
    public static final String DEFAULT_THEME = SkinManager.DEFAULT_SKIN;
    /**
     * 版本号
     */
    public static final String VERSION = "2.2.0.7 20191121(OPEN)";
    /**
     * 日志跟踪打印
     */
    public static boolean DEBUG = false;
    /**
     * This field is non-final like the other defaults below, so an assignment anywhere replaces
     * the default for every later reader.
     */
    public static float DEFAULT_PITCH_THRESHOLD = 0.1f;
    /**
     * This has the same 0.1f default as the pitch threshold; the two can be changed independently.
     */
    public static float DEFAULT_YAW_THRESHOLD = 0.1f;
    /**
     * This is an int default, unlike the float thresholds around it.
     */
    public static int DEFAULT_NOTFACE_THRESHOLD = 5;
    /**
     * This is a float default of 40.
     */
    public static float DEFAULT_BRIGHTNESS_THRESHOLD = 40.f;
    /**
     * This is an int default of 3; it can be reassigned like the other non-final fields.
     */
    public static int DEFAULT_NAV_DIALOG_TIMEOUT = 3;
}
