/*
 * Drives the full-screen face liveness screen. onCreate sets up audio, window flags and
 * brightness, then initWithParams wires sound, broadcast receivers and sensors, and onResume
 * either starts detection, shows the start prompt or raises an error dialog. Detection runs in a
 * lazily built FaceDetectController that calls back here for frames, action start and end, hints,
 * errors and success, and each callback updates the LivenessDetectActionLayout. Errors pass
 * through showAlertDialog, which maps an error id to a dialog and a reason value; button presses
 * come back through onErrorPromptButtonClick or onClick into handleAlertButton, which either
 * restarts detection or reports a result code and finishes. Shared state lives in the FaceContext
 * and DataReporter singletons, which are cleared both on creation and on destruction.
 */
package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.ReceiverRegistry;
import com.alibaba.security.biometrics.face.auth.detect.DataReporter;
import com.alibaba.security.biometrics.face.auth.detect.FaceDetectController;
import com.alibaba.security.biometrics.face.auth.module.param.ParamChecker;
import com.alibaba.security.biometrics.face.auth.module.param.ParamCheckerImpl;
import com.alibaba.security.biometrics.face.auth.module.sound.SoundPlayer;
import com.alibaba.security.biometrics.face.auth.module.sound.SoundPlayerImpl;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.util.AngleUtil;
import com.alibaba.security.biometrics.face.auth.util.DeviceUtil;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.StringUtil;
import com.alibaba.security.biometrics.face.auth.view.LivenessDetectActionLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.math.BigDecimal;
import java.util.Timer;

/**
 * 人脸识别活体检测实现Activity
 */
public class FaceLivenessActivity extends FaceBaseActivity implements DialogInterface.OnClickListener,
        AuthContext.AuthStatus, FaceDetectController.DetectCallback, LivenessDetectActionLayout.ActionCallback {

    /**
     * Looked up in onCreate on both the supported and unsupported paths; nearly every callback
     * draws through it, so it must exist before any dialog or detection callback runs.
     */
    protected LivenessDetectActionLayout actionLayout;//动效容器
    protected RelativeLayout navDialogLayout;//倒计时弹框布局
    protected TextView navDialogText;//倒计时弹框文本
    protected Button navBackButton;
    protected Button navButton;//启动按钮
    /**
     * Built lazily by getDetectController; several paths test this field directly instead of
     * calling the getter, so that checking never constructs a controller.
     */
    protected FaceDetectController detectController;//检测控制类
    /**
     * Holds the registration of closeReceiver, which onDestroy unregisters through the same
     * registry rather than through the activity.
     */
    ReceiverRegistry receiverRegistry;

    /**
     * Set at the end of initWithParams, not at creation; every sensor string starts with the
     * milliseconds elapsed since this moment.
     */
    protected long startTime;//activity创建时间
    /**
     * Holds -1 when the system setting could not be read.
     */
    protected int originalBrightness;//原屏幕亮度
    /**
     * Stamped with the current time when event 1002 arrives during an action.
     */
    protected long lastReportTime;

    /**
     * Latest gyroscope sample in the form elapsedMs:x|y|z, rebuilt on every gyroscope event.
     */
    protected String gyroData;//陀螺仪数据
    private AudioManager audioManager;//声音管理
    /**
     * Starts false; onCreate sets it from the volume and K_SOUNDON, and the volume receiver and
     * doSoundChanged later keep it in step with the music stream volume.
     */
    private boolean muted;//标记当前是否静音
    private SoundPlayer soundPlayer;//声音播放器
    private SoundBroadCastReceiver soundReceiver;//声音广播接收器
    private SampleBroadCastReceiver closeReceiver;//关闭页面广播接收器
    private ParamChecker paramChecker; //参数检测类

    //启动动效弹框倒计时
    protected Timer navTimer = null;
    /**
     * Set by showAlertDialog and cleared by every button path; while true, further alerts and the
     * start prompt are refused.
     */
    private boolean alertDialogShowing = false;//弹框是否展示
    /**
     * onResume reads it to show the interrupt dialog after a pause instead of starting detection
     * again.
     */
    private boolean paused = false; //指示activity是否处于暂停状态，界面失去焦点时置true，回到前台处理后置false

    /**
     * Gates hints: onDetectEvent shows toasts only while it is true, and codes 1002 and 1054 check
     * it again inside showFaceToast.
     */
    private boolean actionInProgress = false;//指示是否处在某个具体动作流程内

    /**
     * Defaults to true, so a device whose accelerometer never reports is treated as upright.
     */
    private boolean deviceUpright = true;//设备是否处于正直状态

    /**
     * Created with no looper argument while the activity is constructed, so everything posted
     * through it runs on the main thread: delayed restarts, delayed finishing and layout updates
     * from detector callbacks.
     */
    private Handler handler = new Handler();//延迟消息处理器

    // 倒计时时间
    protected int navCountdown = 0;
    /**
     * True from showNavDialog until the prompt is hidden; a second showNavDialog call is ignored
     * while it is set.
     */
    protected boolean navShowed = false;

    /**
     * Cleared in each onDetectStart, so the face-circle animation plays at most once per detection
     * run.
     */
    private boolean faceFound = false;


    /**
     * Set when a toast request is accepted and cleared 2000 ms later by a posted runnable.
     */
    private boolean toastCooldown = false;


    /**
     * 屏幕关闭的广播接收器
     * 只要出现锁屏事件，立即中断检测流程
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the screen-off action is acted on; it stops detection without reporting a
            // result or closing the screen.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtil.i("ACTION_SCREEN_OFF");
                //只要出现锁屏事件，就中断识别流程
                if (detectController != null) {
                    detectController.stopDetect();
                }
            }
        }
    };


    /**
     * 传感器监听回调
     * 加速度数据用于判断设备是否摆正，加速度和陀螺仪数据定时上报
     */
    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Guards against events without a sensor, since every type check below dereferences
            // it.
            if (event == null || event.sensor == null) {
                return;
            }

            // Rotation-vector events are dropped before any other branch sees them.
            if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                return;
            }

            // Accelerometer samples go both to the controller and to onAccelerometerChanged, which
            // updates the upright flag.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {//加速度传感器
                if (detectController != null) {
                    detectController.handleSensorEvent(event);
                }
                onAccelerometerChanged(event);
            } else if (event.sensor.getType() == 10) {//10是线性加速度，不处理
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {//陀螺仪传感器
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Timestamps are relative to startTime, so a sample taken 1500 ms after
                // initWithParams begins with 1500:.
                long timespan = System.currentTimeMillis() - startTime;
                gyroData = timespan + ":" + formatSensorValue(x) + "|" + formatSensorValue(y) + "|" + formatSensorValue(z);
                //陀螺仪数据定时上传
                long now = System.currentTimeMillis();
                // The accelerometer and gyroscope share DataReporter's last report time. With an
                // interval of 1000 ms, at most one 11001 report goes out per second across both
                // sensors, carrying the data of whichever sensor fires first once the interval has
                // passed. An interval of 0 or less disables these reports.
                if (DataReporter.getInstance().getReportInterval() > 0
                        && now - DataReporter.getInstance().getLastReportTime() >= DataReporter.getInstance().getReportInterval()) {
                    DataReporter.getInstance().setLastReportTime(now);
                    Bundle bundle = new Bundle();
                    bundle.putString("gyro_data", gyroData);
                    DataReporter.getInstance().report("11001", bundle);
                }
            }
        }


    };
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;


    /**
     * Reads the system brightness setting. It returns -1 if the setting is missing or anything
     * throws, and it reports only throwables other than the missing-setting case.
     */
    public static int getScreenBrightness(Activity activity) {
        int value = -1;
        try {
            ContentResolver cr = activity.getContentResolver();
            try {
                value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                //异常放弃，取默认值-1
            }
        } catch (Throwable et) {
            DataReporter.getInstance().reportException(et);
        }
        return value;
    }

    /**
     * Resolves a dialog button press; sure is true for the positive button. The cases match the
     * reason values that showAlertDialog hands to showErrorPrompt. Retry cases call restartDetect
     * and return, while exit cases set result and fall through to the shared notifyResult and
     * finish at the end.
     */
    private void handleAlertButton(int dialogId, boolean sure) {
        LogUtil.d("pressAlertButton , dialogIndex=" + dialogId + ", positive=" + sure);
        Bundle b;
        int result;
        // Cleared first, because showAlertDialog refuses to open while it is set and some outcomes
        // lead to another dialog.
        alertDialogShowing = false;
        switch (dialogId) {
            // Both ids report the current stage under 10012 and notify 162 without calling finish
            // here.
            case 162:
            case 1024://重试次数超限，上报并返回结果
                b = new Bundle();
                b.putInt("retry_tt", FaceContext.getInstance().getStage());
                DataReporter.getInstance().report("10012", b);
                notifyResult(162);
                return;
            case 170://低端机，不能活体检测
                notifyResult(170);
                finish();
                return;
            // Positive restarts. Negative reports confirm 0 under 10013 and exits with 150. The
            // restart path itself reports 10013 with confirm 1, so both choices share one event
            // id.
            case 10002:
                if (sure) {//重新采集
                    restartDetect();
                    return;
                }
                b = new Bundle();
                b.putInt("confirm", 0);
                DataReporter.getInstance().report("10013", b);
                //取消则异常退出
                result = 150;
                break;
            // Same handling as 10002, but the negative button exits with 163.
            case 10004:
                if (sure) {//重新采集
                    restartDetect();
                    return;
                }
                b = new Bundle();
                b.putInt("confirm", 0);
                DataReporter.getInstance().report("10013", b);
                //取消则异常退出
                result = 163;
                break;
            // On confirm, the start event 10000 is reported again and detection starts afresh
            // through startDetect rather than retryDetect. On cancel nothing else happens and the
            // screen stays open.
            case 1056:
            case 1057:
            case 10007://上传、比对失败或网络错误，确定则重新开始检测
                b = new Bundle();
                b.putInt("confirm", sure ? 1 : 0);
                DataReporter.getInstance().report("10033", b);
                if (sure) {
                    Bundle navBundle = new Bundle();
                    navBundle.putString("nav", paramsHelper.getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
                    DataReporter.getInstance().report("10000", navBundle);
                    getDetectController().startDetect();
                }
                return;
            // Same pattern as 10002, exiting with 158 on the negative button.
            case 10009:
                if (sure) {//重新采集
                    restartDetect();
                    return;
                }
                b = new Bundle();
                b.putInt("confirm", 0);
                DataReporter.getInstance().report("10013", b);
                result = 158;
                break;
            case 10010://算法初始化失败，弹框确认后退出
                // Prefers an error code already recorded in FaceContext, so a stored nonzero code
                // is returned as it is, while 0 falls back to 152.
                result = FaceContext.getInstance().getErrorCode() != 0 ? FaceContext.getInstance().getErrorCode() : 152;
                break;
            // For 10011 and 10012 only the positive button opens the settings page, but both
            // buttons notify 102 and finish.
            case 10011:
                if (sure) {//确定则进入设置界面
                    openAppSettings();
                }
                notifyResult(102);
                finish();
                return;
            case 10012://摄像头无访问权限
                if (sure) {//确定则进入设置界面
                    openAppSettings();
                }
                notifyResult(102);
                finish();
                return;
            case 10013://没有前置摄像头
                result = 103;
                break;
            case 10014:
                result = 154;
                break;
            // Positive reports confirm 1 and notifies 159 without calling finish here. Negative
            // reports confirm 0 and restarts, and the restart also reports 10013 with confirm 1.
            case 10020://取消确认弹框，用户选择确定则退出
                if (sure) {
                    Bundle data = new Bundle();
                    data.putInt("confirm", 1);
                    DataReporter.getInstance().report("10027", data);
                    notifyResult(159);
                    return;
                }
                b = new Bundle();
                b.putInt("confirm", 0);
                DataReporter.getInstance().report("10027", b);
                restartDetect();
                return;
            case 10021:
                result = 200;
                break;
            case 10022:
                result = 151;
                break;
            // Ids without a case return with only the showing flag cleared.
            default:
                return;
        }
        // Reached only by the cases that break, and each of them has set result.
        notifyResult(result);
        finish();
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 屏幕的亮度值(0-255)
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        // Out-of-range values, including the -1 that getScreenBrightness returns on failure, are
        // ignored.
        if (brightness < 0 || brightness > 255) {
            return;
        }
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // Window brightness is a fraction of full: 255 gives 1.0 and 128 gives about 0.502. It
            // overrides brightness for this window only, not the system setting.
            localLayoutParams.screenBrightness = brightness / 255.0F;
            window.setAttributes(localLayoutParams);
        } catch (Throwable e) {
            DataReporter.getInstance().reportException(e);
        }
    }

    /**
     * 方向是否在有效范围内
     *
     * @param angle 方向角
     * @return true or false
     */
    private boolean isInTiltRange(double angle) {
        // Accepts angles within 35 degrees either side of zero, with open ends: 10 and 340 pass,
        // while 0, 35 and 325 fail.
        return (angle < 360 && angle > 325) || (angle < 35 && angle > 0);
    }

    /**
     * 启动动效显示
     */
    private void showNavDialog() {
        LogUtil.d("showNavDialog");
        // The prompt is suppressed while an alert is up, so the two never overlap.
        if (alertDialogShowing) {
            //如果已有弹框存在，不显示动作引导倒计时页面
            LogUtil.e("alertDialogIsOn");
            return;
        }
        if (navShowed) {
            LogUtil.d("navShowed == true");
            return;
        }
        // Set before drawing, so repeat calls return early until onNavButtonClick or
        // showAlertDialog clears it.
        navShowed = true;
        DataReporter.getInstance().report("10001", null);

        String text;
        // When KEY_USERNAME is present, the name is wrapped in a coloured font tag and rendered
        // through Html.fromHtml; otherwise a plain prompt is used.
        if (paramsHelper.getParams().containsKey("KEY_USERNAME")) {
            text = "请 " + "<font color=\"#D1713C\">" + paramsHelper.getParams().getString("KEY_USERNAME")
                    + "</font> 本人操作，点击按钮开始";
        } else {
            text = "请本人操作，点击按钮开始";
        }

        navDialogText.setText(Html.fromHtml(text));
        navDialogLayout.setVisibility(View.VISIBLE);

        // Any earlier timer is cancelled before a new one is created, and navCountdown is set one
        // above the default timeout.
        if (navTimer != null) {
            navTimer.cancel();
        }
        navTimer = new Timer(false);
        navCountdown = Setting.DEFAULT_NAV_DIALOG_TIMEOUT + 1;
    }

    /**
     * 动效弹窗初始化
     */
    private void initNavDialog() {
        LogUtil.d("initNavDialog");
        navDialogLayout = findViewById(R.id.face_nav_dialog_layout);
        navDialogText = findViewById(R.id.face_nav_dialog_text);
        navBackButton = findViewById(R.id.face_nav_button_back);
        navButton = findViewById(R.id.face_nav_button);

        // Sizing must follow the findViewById calls because it reads and rewrites each view's
        // layout params. It also reads the circle bottom from actionLayout, which onCreate
        // initialises first.
        fitNavDialogInScreen();
        applyNavStyles();

        // Starts hidden; showNavDialog makes it visible only when STEP_NAV sends onResume there.
        navDialogLayout.setVisibility(View.INVISIBLE);

        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("faceNavButton onClick");
                onNavButtonClick();
            }
        });
        LogUtil.d("initNavDialog end");

    }

    /**
     * 按屏幕高度（以1334为基准）调整弹框各控件位置和大小
     */
    private void fitNavDialogInScreen() {
        LogUtil.d("fitNavDialogInScreen");
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int windowWidth = display.getWidth();
        int windowHeight = display.getHeight();
        LogUtil.d("W=" + windowWidth + ",H=" + windowHeight);
        // 设置弹框布局
        RelativeLayout.LayoutParams faceNavDialogLayoutTopParam = (RelativeLayout.LayoutParams) navDialogLayout.getLayoutParams();
        // Each dimension is scaled by screen height against a 1334 px reference, multiplying first
        // so the integer division keeps precision. For example, a 200 px margin on a 1920 px tall
        // screen becomes 200*1920/1334 = 287.
        faceNavDialogLayoutTopParam.topMargin = faceNavDialogLayoutTopParam.topMargin * windowHeight / 1334;
        navDialogLayout.setLayoutParams(faceNavDialogLayoutTopParam);
        LogUtil.d("faceNavDialogLayoutTopParam height=" + faceNavDialogLayoutTopParam.height + ",width=" + faceNavDialogLayoutTopParam.width + ",topMargin=" + faceNavDialogLayoutTopParam.topMargin);
        // 设置弹框文本
        RelativeLayout.LayoutParams faceNavTextViewLayoutParams = (RelativeLayout.LayoutParams) navDialogText.getLayoutParams();
        faceNavTextViewLayoutParams.topMargin = faceNavTextViewLayoutParams.topMargin * windowHeight / 1334;
        // Sets the lowest allowed text margin: the circle bottom plus a gap of 5/1334 of the
        // height, minus the dialog's own top margin. If the scaled margin is smaller, the text is
        // pushed down to this value so it starts below the circle.
        int circleBottomMargin = actionLayout.getCircleBottom() + ((windowHeight * 5) / 1334) - faceNavDialogLayoutTopParam.topMargin;
        if (faceNavTextViewLayoutParams.topMargin < circleBottomMargin) {
            faceNavTextViewLayoutParams.topMargin = circleBottomMargin;
        }
        // Width follows screen width against a 750 px reference: a 1080 px wide screen gives
        // 1080*630/750 = 907.
        faceNavTextViewLayoutParams.width = windowWidth * 630 / 750;
        faceNavTextViewLayoutParams.height = faceNavTextViewLayoutParams.height * windowHeight / 1334;
        navDialogText.setLayoutParams(faceNavTextViewLayoutParams);
        // Text sizes are read and written in pixels, so each call scales the current size once
        // more.
        navDialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, navDialogText.getTextSize() * windowHeight / 1334);
        LogUtil.d("faceNavTextView height=" + faceNavTextViewLayoutParams.height + ",width=" + faceNavTextViewLayoutParams.width + ",topMargin=" + faceNavTextViewLayoutParams.topMargin);
        // 设置背景
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) navBackButton.getLayoutParams();
        layoutParams2.topMargin = layoutParams2.topMargin * windowHeight / 1334;
        layoutParams2.height = layoutParams2.height * windowHeight / 1334;
        navBackButton.setLayoutParams(layoutParams2);
        LogUtil.d("faceNavButtonBackground height=" + layoutParams2.height + ",width=" + layoutParams2.width + ",bottomMargin=" + layoutParams2.bottomMargin);
        // 设置开始按钮
        RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) navButton.getLayoutParams();
        btnParam.height = btnParam.height * windowHeight / 1334;
        navButton.setLayoutParams(btnParam);
        navButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, navButton.getTextSize() * windowHeight / 1334);
        LogUtil.d("faceNavButton height=" + btnParam.height + ",width=" + btnParam.width + ",bottomMargin=" + btnParam.bottomMargin);
    }

    private void restartDetect() {
        LogUtil.d("FaceLivenessActivity.restartDetect");
        // Both the 10013 report with confirm 1 and retryDetect run 500 ms after the button press,
        // on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", 1);
                DataReporter.getInstance().report("10013", bundle);
                getDetectController().retryDetect();
            }
        }, 500);
    }

    /**
     * 根据传入参数初始化声音、传感器、广播接收器等
     */
    private void initWithParams() {
        LogUtil.d("initWithParams");
        // Camera and rotation configs reach DisplayUtil before the controller is created just
        // below, in the first call to getDetectController.
        DisplayUtil.setBackCameraConfig(getParamsHelper().getParam("K_BACK_CAMERA_CFG"));
        DisplayUtil.setRotationAngleConfig(getParamsHelper().getParam("K_ROTATION_ANGLE_CFG"));
        // The sound player must exist before getDetectController runs, because the getter hands it
        // to the new controller.
        soundPlayer = new SoundPlayerImpl(this);
        actionLayout.setSurfaceListener(getDetectController());

        // Volume changes and screen-off use the activity's registerReceiver, while the close
        // broadcast goes through receiverRegistry; onDestroy unregisters each through the matching
        // path.
        soundReceiver = new SoundBroadCastReceiver();
        IntentFilter volumeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(soundReceiver, volumeFilter);
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
        closeReceiver = new SampleBroadCastReceiver();
        IntentFilter closeFilter = new IntentFilter("android.broad.autoclose");
        receiverRegistry.registerReceiver(closeReceiver, closeFilter);

        // If the sensor service is unavailable, both sensors stay null and none of the
        // registrations below runs.
        sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        // The upright flag is forced only when registration fails. With no accelerometer at all,
        // the field keeps its default of true and FaceContext is not updated here.
        if (accelerometer != null && !sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
            LogUtil.d("Sensor.TYPE_ACCELEROMETER register failed");
            //注册失败时视为设备已摆正
            deviceUpright = true;
            FaceContext.getInstance().setDeviceUpright(deviceUpright);
        }
        // The gyroscope is registered only when a report interval is set, since its data is used
        // only for those reports.
        if (gyroscope != null && DataReporter.getInstance().getReportInterval() > 0
                && !sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL)) {
            LogUtil.d("Sensor.TYPE_GYROSCOPE register failed");
        }
        startTime = System.currentTimeMillis();
        // Both the layout's sound switch and the player take the muted value decided in onCreate.
        actionLayout.setSoundEnable(!muted);
        soundPlayer.setMuted(muted);
        actionLayout.setCallback(this);
        // Created last. onResume returns early while this is null, which is the case on
        // unsupported devices that never reach this method.
        paramChecker = new ParamCheckerImpl(getApplicationContext());
    }

    @Override
    public void onErrorPromptButtonClick(int dialogId, int which) {
        try {
            alertDialogShowing = false;
            // Which 0 is treated as the positive button and 1 as the negative one; any other value
            // only clears the flag.
            if (which == 0) {
                handleAlertButton(dialogId, true);
            } else if (which == 1) {
                handleAlertButton(dialogId, false);
            }
        } catch (Throwable e) {
            // Any failure while resolving the press ends the flow with result 200.
            LogUtil.e("onErrorPromptButtonClick:" + e.getMessage());
            DataReporter.getInstance().reportException(e);
            notifyResult(200);
        }
    }

    @Override
    public void onAuthEvent(int state, Bundle bundle) {
        // FINISHED closes at once. FAILED and SUCCESS first show the result in the layout and
        // close 300 ms later. Other states are ignored.
        if (state == AuthContext.AuthStatus.FINISHED) {
            finish();
            if (authContext.getAuthCallback() != null) {
                authContext.getAuthCallback().onFinish(new Bundle());
            }
        } else if (state == AuthContext.AuthStatus.FAILED || state == AuthContext.AuthStatus.SUCCESS) {
            boolean isSucc = state == AuthContext.AuthStatus.SUCCESS;
            actionLayout.showProcessingResult(isSucc);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //finish在showProcessingResult后执行，可以看到处理中view效果
                    finish();
                    if (authContext.getAuthCallback() != null) {
                        authContext.getAuthCallback().onFinish(new Bundle());
                    }
                }
            }, 300);
        }
    }

    /**
     * 处理加速度传感器数据，判断设备是否摆正并定时上报
     *
     * @param event 传感器事件
     */
    public void onAccelerometerChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long timespan = System.currentTimeMillis() - startTime;
        String data = timespan + ":" + formatSensorValue(x) + "|" + formatSensorValue(y) + "|" + formatSensorValue(z);
        // The latest sample is kept in FaceContext's extra bundle under gra, and each event
        // overwrites it.
        FaceContext.getInstance().getExtraBundle().putString("gra", data);

        // Pitch comes from the y and z components and roll from y and x. Both must fall in
        // isInTiltRange for the device to count as upright, so one axis out of range is enough to
        // clear the flag.
        double pitchAngle = AngleUtil.getAngle(y, z);
        double rollAngle = AngleUtil.getAngle(y, x);
        if (isInTiltRange(pitchAngle) && isInTiltRange(rollAngle)) {
            deviceUpright = true;
        } else {
            deviceUpright = false;
        }
        FaceContext.getInstance().setDeviceUpright(deviceUpright);

        //加速度计数据定时上传
        long now = System.currentTimeMillis();
        // Shares its rate limit with the gyroscope branch in sensorListener.
        if (DataReporter.getInstance().getReportInterval() > 0
                && now - DataReporter.getInstance().getLastReportTime() >= DataReporter.getInstance().getReportInterval()) {
            DataReporter.getInstance().setLastReportTime(now);
            Bundle bundle = new Bundle();
            bundle.putString("acc_data", data);
            DataReporter.getInstance().report("11001", bundle);
        }
    }

    @Override
    public void onFaceError(Bundle data) {
        // Defaults to 1056. FACE_ERROR_KEY 1 keeps 1056, 0 selects 1057, and any other value or a
        // missing key keeps the default.
        int type = 1056;
        if (data != null && data.containsKey("FACE_ERROR_KEY")) {
            LogUtil.d("data.getInt(AuthContext.FACE_ERROR_KEY)=" + data.getInt("FACE_ERROR_KEY"));
            if (data.getInt("FACE_ERROR_KEY") == 1) {
                type = 1056;
            } else if (data.getInt("FACE_ERROR_KEY") == 0) {
                type = 1057;
            }
        }
        FaceContext.getInstance().setStage(0); //重置为一级重试
        showAlertDialog(type);
    }

    @Override
    public void onFrameDetected(FaceFrame frame) {
        LogUtil.d("FaceLivenessActivity.onFrameDetected");

        //倒计时弹框显示时，不执行
        if (navDialogLayout != null && navDialogLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (frame == null) {
            return;
        }

        //已进入处理阶段(7)时忽略
        if (FaceContext.getInstance().getActionState().getCurrentPhase() >= 7) {
            return;
        }
        // The animation plays only on the first frame that contains a face.
        if (!faceFound && frame.hasFace()) {//人脸第一次被检测到的时候，显示一次动画效果
            faceFound = true;
            actionLayout.showFaceCircleAnimation();
        }

        // Frames with brightness below 90 animate the mask alpha to 1.0 over 300; brighter frames
        // leave the mask unchanged.
        if (frame.getDetectInfo() != null && frame.getDetectInfo().getBrightness() < 90.0f) {
            actionLayout.animateMaskAlpha(1.0f, 300);
        }
    }

    /**
     * 动作阶段开始，显示对应的动作引导
     */
    @Override
    public void onActionStart(final LivenessDetector.DetectType type, final int currentActionIndex, final int count) {
        LogUtil.i("onActionStart:" + FaceContext.getInstance().getActionCount());
        // Set at once on the calling thread, so onDetectEvent can show hints before the posted
        // layout work has run.
        actionInProgress = true;

        // Layout changes go through handler, so the views are touched only on the main thread,
        // whatever thread calls this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentActionIndex == 0) {
                    actionLayout.showDetectAction();//第一组动作开始时，确保整个动效容器可见
                }
                //对于无实际操作的动作不显示引导
                if (type != LivenessDetector.DetectType.AIMLESS) {
                    actionLayout.showActionGuide(type);//动效引导
                }
            }
        });

        LogUtil.i("DetectStep start:" + FaceContext.getInstance().getActionCount() + "  " + currentActionIndex + "/" + count);
    }

    @Override
    public void doSoundChanged(boolean enabled) {
        // The player follows the switch immediately, before the volume is checked.
        soundPlayer.setMuted(!enabled);
        LogUtil.d("LivenessDetectActionLayoutCallback.doSoundChanged:" + enabled);
        int volume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        Bundle extras = FaceContext.getInstance().getExtraBundle();
        String volumeText;
        // vol_s records 0 when the switch is off or the stream volume is 0; for example, volume 6
        // with the switch on records 6.
        if (volume != 0 && enabled) {
            volumeText = String.valueOf(volume);
        } else {
            volumeText = "0";
        }
        extras.putString("vol_s", volumeText);
        DataReporter.getInstance().report("10025", null);
        // Turning sound on at zero volume marks the screen as muted, and below API 23 it also
        // forces the ringer to normal mode; any failure there is ignored.
        if (enabled) {
            muted = volume == 0;
            if (muted) {
                try {
                    if (Build.VERSION.SDK_INT < 23) {
                        getAudioManager().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
    }

    protected void showFaceToast(int code) {
        // Only one request per 2000 ms passes: of requests at 0 ms and 1500 ms only the first
        // shows, and one at 2100 ms shows again. The window starts even when the code yields no
        // hint, so an empty request still blocks the next ones.
        if (toastCooldown) {
            return;
        } else {
            toastCooldown = true;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastCooldown = false;
            }
        }, 2000);

        String hint = "";
        int image = R.drawable.face_warning_exclamatory;
        switch (code) {
            case 1002:
                // Codes 1002 and 1054 produce a hint only during an action.
                if (actionInProgress) {
                    hint = getResources().getString(R.string.face_detect_toast_not_in_region);
                }
                break;
            case 1004:
                hint = getResources().getString(R.string.face_detect_toast_too_shake);
                break;
            case 1008:
                hint = getResources().getString(R.string.face_detect_toast_too_far);
                break;
            case 1007:
                hint = getResources().getString(R.string.face_detect_toast_too_close);
                break;
            case 1054:
                if (actionInProgress) {
                    hint = getResources().getString(R.string.face_detect_toast_raise_phone);
                }
                break;
            case 1055:
                hint = getResources().getString(R.string.face_detect_toast_face_light);
                break;
            case 1013:
                hint = getResources().getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1001:
                hint = getResources().getString(R.string.face_detect_toast_too_dark);
                break;
            case 1053:
                hint = getResources().getString(R.string.face_detect_toast_action_too_small);
                break;
            case 1006:
                hint = getResources().getString(R.string.face_detect_toast_no_dectect_action);
                break;
            default:
                break;
        }

        // Unknown codes leave the hint empty, so nothing is reported or shown; otherwise the text
        // is reported under 10007 and shown for 1000.
        if (!StringUtil.isEmpty(hint)) {
            Bundle b = new Bundle();
            b.putString("hint_c", hint);
            DataReporter.getInstance().report("10007", b);
            actionLayout.showTips(image, hint, 1000);
        }
    }

    @Override
    public void onDetectError(int code, Bundle bundle) {

        Bundle b;
        LogUtil.d("onDetectError＝" + code);

        switch (code) {
            // Code 200 notifies the result directly without showing a dialog.
            case 200:
                notifyResult(200);
                break;
            case 1012:
                LogUtil.d("FaceDetect.ERROR_TOUCH_TOO_MUCH_MINE");
                showAlertDialog(1012);
                break;
            // Matches the 1024 branch of handleAlertButton: it reports the stage and notifies 162
            // without showing the retry-limit dialog.
            case 1024:
                b = new Bundle();
                b.putInt("retry_tt", FaceContext.getInstance().getStage());
                DataReporter.getInstance().report("10012", b);
                notifyResult(162);
                break;
            // Every other code, including unknown ones, goes to showAlertDialog, which draws
            // nothing when it has no title for the id.
            default:
                showAlertDialog(code);
                break;
        }

    }

    @Override
    public void onActionEnd(LivenessDetector.DetectType type, int currentActionIndex, int count) {
        LogUtil.i("onActionEnd:" + FaceContext.getInstance().getActionCount());
        // AIMLESS actions leave the flag and tips alone. Other actions end hint display and
        // advance the layout to 1 plus FaceContext's next action index.
        if (type != LivenessDetector.DetectType.AIMLESS) {//非无动作
            actionInProgress = false;
            actionLayout.dismissTips();
            actionLayout.onStateChanged(1 + FaceContext.getInstance().getNextActionIndex());
        }
    }

    /**
     * 显示错误弹框
     *
     * @param dialogId 弹框id
     */
    protected void showAlertDialog(int dialogId) {

        LogUtil.d("showAlertDialog:" + dialogId);
        //如果已有弹框存在，不显示其他内容
        if (alertDialogShowing) {
            LogUtil.e("alertDialogIsOn");
            return;
        }

        //如果导航页没消失，消失之
        if (navShowed) {
            // On the unsupported path navShowed is still false, so navDialogLayout, which is never
            // looked up there, is not touched.
            LogUtil.e("navShowed setVisibility(View.INVISIBLE)");
            navDialogLayout.setVisibility(View.INVISIBLE);
            navShowed = false;
        }
        // Null-guarded for the same path; a prompt that is still visible blocks the alert.
        if (navDialogLayout != null && navDialogLayout.getVisibility() == View.VISIBLE) {
            LogUtil.d("faceNavDialogLayout.getVisibility() == View.VISIBLE");
            return;
        }
        alertDialogShowing = true;
        boolean canCancel = false;
        // Hints stop as soon as an alert is raised.
        actionInProgress = false;
        String title = "";
        String msg = "";
        String positiveBtnName = null;
        String negativeBtnName = null;
        int reason = 0;
        // Guarded on detectController, so the 170 path in onCreate does not construct a
        // detector.
        if (detectController != null) {
            getDetectController().stopDetect();
        }
        // The default positive label is retry. Cases that need another label overwrite it, while
        // cases that set only negativeBtnName, such as 103, keep retry as the positive label.
        positiveBtnName = getResources().getString(R.string.face_detect_dialog_btn_retry);//重试

        //重试次数达到阈值时，改为提示重试次数超限
        if (FaceContext.getInstance().getStage() >= getParamsHelper().getParams().getInt("K_RT_THRESHOLD") &&
                (dialogId == 1059 || dialogId == 1058 || dialogId == 1012)) {
            // Once the stage reaches K_RT_THRESHOLD, ids 1058, 1059 and 1012 become the
            // retry-limit dialog. With a threshold of 3 and stage 3, id 1059 shows as 1024, whose
            // button notifies 162. A missing K_RT_THRESHOLD reads as 0, so every such id is
            // rewritten.
            dialogId = 1024;
        }

        // Each case picks the texts and the reason handed to showErrorPrompt. Several ids share a
        // reason (1058 and 1059 both use 10002), so handleAlertButton treats them alike.
        switch (dialogId) {
            case 102:
            case 1014:
            case 1015://摄像头无访问权限
                title = getResources().getString(R.string.face_detect_camera_no_permission_title);
                msg = getResources().getString(R.string.face_detect_camera_open_permission_text);
                negativeBtnName = getResources().getString(R.string.face_detect_alert_dialog_msg_exit_text);
                positiveBtnName = getResources().getString(R.string.face_detect_alert_dialog_msg_ok_text);
                reason = 10012;
                break;
            case 103:
            case 1016://没有前置摄像头
                title = getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                negativeBtnName = getResources().getString(R.string.face_detect_dialog_btn_ok);
                reason = 10013;
                break;
            case 154:
            case 1017:
                title = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                negativeBtnName = getResources().getString(R.string.face_detect_dialog_btn_ok);
                reason = 10014;
                break;
            case 170://低端机
                title = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                negativeBtnName = getResources().getString(R.string.face_detect_dialog_btn_ok);
                reason = 170;
                break;
            case 1005:
                canCancel = true;
                title = getResources().getString(R.string.face_detect_dialog_quality_not_enough_error);
                positiveBtnName = getResources().getString(R.string.face_detect_dialog_btn_retry);
                reason = 10009;
                break;
            case 1009://算法初始化失败
                title = getResources().getString(R.string.face_detect_dialog_algorithm_init_error);
                positiveBtnName = getResources().getString(R.string.face_detect_dialog_btn_ok);
                reason = 10010;
                break;
            case 1012:
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_action_fail);
                msg = getResources().getString(R.string.face_liveness_action_fail_msg);
                reason = 10004;
                // Debug only: the title gains FaceContext's pitch value and a label chosen by
                // matching its yaw value against DetectFailedType values.
                if (Setting.DEBUG && Setting.SHOW_ERROR_ONDIALOG) {
                    if (FaceContext.getInstance().getYawAngle() == LivenessDetector.DetectFailedType.ACTIONBLEND.getValue()) {
                        title += "(" + FaceContext.getInstance().getPitchAngle() + ":动作错误)";
                    } else if (FaceContext.getInstance().getYawAngle() == LivenessDetector.DetectFailedType.NOTVIDEO.getValue()) {
                        title += "(" + FaceContext.getInstance().getPitchAngle() + ":连续性错误)";
                    } else if (FaceContext.getInstance().getYawAngle() == LivenessDetector.DetectFailedType.NOTLIVE.getValue()) {
                        title += "(" + FaceContext.getInstance().getPitchAngle() + ":非活体错误)";
                    } else if (FaceContext.getInstance().getYawAngle() == LivenessDetector.DetectFailedType.TIMEOUT.getValue()) {
                        title += "(" + FaceContext.getInstance().getPitchAngle() + ":超时)";
                    } else if (FaceContext.getInstance().getYawAngle() == LivenessDetector.DetectFailedType.BAD3D.getValue()) {
                        title += "(" + FaceContext.getInstance().getPitchAngle() + ":3D错误)";
                    } else {
                        title += "(" + FaceContext.getInstance().getPitchAngle() + ":" + FaceContext.getInstance().getPitchAngle() + ")";
                    }
                }
                break;
            case 1024://重试次数超限
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_reach_retry_threshold);
                positiveBtnName = getResources().getString(R.string.face_liveness_ok);
                reason = 1024;
                break;
            case 1051:
            case 10004://检测中断
                title = getResources().getString(R.string.face_detect_dialog_interrupt_error);
                reason = 10004;
                break;
            case 10007://网络错误
                title = getResources().getString(R.string.face_detect_dialog_network_error);
                negativeBtnName = getResources().getString(R.string.face_detect_dialog_btn_cancel);
                positiveBtnName = getResources().getString(R.string.face_detect_dialog_btn_reupload);
                reason = 10007;
                break;
            case 10020://关闭确认
                title = getResources().getString(R.string.face_detect_windows_close);
                negativeBtnName = getResources().getString(R.string.face_detect_dialog_btn_cancel);
                positiveBtnName = getResources().getString(R.string.face_detect_dialog_btn_sure);
                reason = 10020;
                break;
            case 1056://上传失败
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_upload_fail);
                msg = getResources().getString(R.string.face_liveness_upload_fail_msg);
                reason = 1056;
                break;
            case 1057://识别失败
                title = getResources().getString(R.string.face_liveness_recognize_fail);
                msg = getResources().getString(R.string.face_liveness_recognize_fail_msg);
                reason = 1057;
                break;
            case 1058://调整失败
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_adjust_fail);
                msg = getResources().getString(R.string.face_liveness_adjust_fail_msg);
                reason = 10002;
                break;
            case 1059://动作失败
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_action_fail);
                msg = getResources().getString(R.string.face_liveness_action_fail_msg);
                reason = 10002;
                break;
            // Ids 1070 to 1072 differ only in title; all use reason 162, which handleAlertButton
            // resolves to notify 162.
            case 1070:
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_business_reach_retry_threshold_first);
                positiveBtnName = getResources().getString(R.string.face_liveness_ok);
                reason = 162;
                break;
            case 1071:
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_business_reach_retry_threshold_1);
                positiveBtnName = getResources().getString(R.string.face_liveness_ok);
                reason = 162;
                break;
            case 1072:
                canCancel = true;
                title = getResources().getString(R.string.face_liveness_business_reach_retry_threshold_2);
                positiveBtnName = getResources().getString(R.string.face_liveness_ok);
                reason = 162;
                break;
            default:
                break;
        }
        // Ids with no case leave the title empty, so no prompt is drawn.
        if (StringUtil.isEmpty(title)) {
            return;
        }

        // The processing view switches to its failed state before the prompt appears.
        actionLayout.showProcessingResult(false);
        actionLayout.showErrorPrompt(reason, title, msg, positiveBtnName, this, negativeBtnName, this, canCancel);
    }

    @Override
    public void onDetectEvent(int code) {
        // Code 1050 is a debug event: it shows the mine text in debug builds and never produces a
        // toast.
        if (code == 1050) {
            if (Setting.DEBUG) {
                actionLayout.setMineVisible(true);
                actionLayout.setMineText(getDebugInfo());
            }
            return;
        }
        if (actionInProgress) {//只在动作引导过程中才显示提示文字
            showFaceToast(code);
            // Only code 1002 stamps lastReportTime, and only when it arrives during an action.
            if (code == 1002) {
                lastReportTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 动效界面点击确认后
     */
    protected void onNavButtonClick() {
        LogUtil.d("navButtonClick");
        // The countdown and timer are cleared before the prompt is hidden.
        navCountdown = 0;
        if (navTimer != null) {
            navTimer.cancel();
            navTimer = null;
        }

        // The prompt hides 50 ms later on the main thread, while detection starts immediately
        // below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navDialogLayout.setVisibility(View.INVISIBLE);
                navShowed = false;
            }
        }, 50);
        DataReporter.getInstance().report("10002", null);
        FaceContext.getInstance().setStage(0);//重置为一级重试
        getDetectController().startDetect();
    }

    protected void applyNavStyles() {
        SkinManager.getInstance().setBackground(navBackButton, SkinManager.NAV_BACK_BUTTON);
        // Relies on SkinManager having been initialised, which onCreate does before calling
        // initNavDialog.
        SkinManager.getInstance().refresh();
        SkinManager.getInstance().setTextColor(navDialogText, SkinManager.NAV_TEXT);
        SkinManager.getInstance().setTextColor(navButton, SkinManager.NAV_BUTTON);
    }

    protected String getDebugInfo() {
        // Returns an empty string when there is no action result or no mine list.
        if (FaceContext.getInstance().getActionResult() == null || FaceContext.getInstance().getActionResult().getMs() == null) {
            return "";
        }
        StringBuffer mineString = new StringBuffer();
        mineString.append("雷 ");
        int actionMistake = 0;
        int localizeMistake = 0;
        int colorMistake = 0;
        int uWannaKnow = 0;
        int other = 0;
        for (int i = 0; i < FaceContext.getInstance().getActionResult().getMs().size(); i++) {
            Mine mine = (Mine) FaceContext.getInstance().getActionResult().getMs().get(i);
            // Counts mine types 0, 1, 4 and -1 separately and groups every other type as other;
            // these counts feed the labelled segments below.
            if (mine.getMt() == 0) {
                actionMistake++;
            } else if (mine.getMt() == 1) {
                localizeMistake++;
            } else if (mine.getMt() == -1) {
                uWannaKnow++;
            } else if (mine.getMt() == 4) {
                colorMistake++;
            } else {
                other++;
            }
        }
        if (actionMistake > 0) {
            mineString.append("动作错误:" + actionMistake + "  ");
        }
        if (actionMistake > 0) {
            mineString.append("不连续:" + localizeMistake + "  ");
        }
        if (actionMistake > 0) {
            mineString.append("颜色错误:" + colorMistake + "  ");
        }
        if (actionMistake > 0) {
            mineString.append("其他:" + other + "  ");
        }
        if (actionMistake > 0) {
            mineString.append("未知:" + uWannaKnow + "  ");
        }
        return mineString.toString();
    }

    /**
     * 关闭按钮的点击事件，上传埋点并返回取消结果
     */
    @Override
    public void onCloseClicked() {
        DataReporter.getInstance().report("10026", null);

        // Checks the field rather than calling the getter, so closing never constructs a
        // controller; 159 is notified without calling finish here.
        if (detectController != null) {
            getDetectController().stopDetect();
        }
        notifyResult(159);
    }

    protected AudioManager getAudioManager() {
        // Cached after the first lookup; onCreate still null-checks the result.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    protected FaceDetectController getDetectController() {
        try {
            if (detectController == null) {
                // The field is assigned before init, so if init throws, the field keeps that
                // instance and later calls return it without running init again. A failure in the
                // constructor leaves the field null.
                detectController = new FaceDetectController(getApplicationContext(), authContext, this);
                detectController.setDetectCallback(this);
                detectController.setSoundPlayer(soundPlayer);
                detectController.init();
            }
        } catch (Throwable e) {
            // Any throwable is reported and ends the flow with 152, yet the method still returns
            // whatever the field holds.
            DataReporter.getInstance().reportException(e);
            notifyResult(152);
        }
        return detectController;
    }

    @Override
    public void onDetectStart() {
        LogUtil.d("FaceLivenessActivity.onDetectStart");
        // Each run starts from a reset layout, a fresh face-found flag and hints enabled.
        actionLayout.reset();

        faceFound = false;

        actionInProgress = true;

    }

    @Override
    public void onMirrorHint() {
        String actionHint = getResources().getString(R.string.face_detect_action_mirror);
        // The prompt text appears only when KEY_ACTION_COUNT, default 2, is above zero; the prompt
        // image is hidden either way.
        if (paramsHelper.getParams().getInt("KEY_ACTION_COUNT", 2) > 0) {
            actionLayout.showActionPrompt(actionHint);
        }

        actionLayout.hideActionPromptImage();
    }

    @Override
    public void onAdjustEnd() {
        LogUtil.i("onAdjustEnd");
        // The sound plays only when FaceContext is in phase 2 at the end of adjustment.
        if (FaceContext.getInstance().getActionState().getCurrentPhase() != 2) {
            return;
        }

        //开始活体检测声音
        LogUtil.d("=play R.raw.face_ding");
        soundPlayer.play(R.raw.face_ding);
    }

    @Override
    public void onClearPreview() {
        // Passing null clears any preview bitmap from the processing view.
        actionLayout.showProcessingView((Bitmap) null);
    }

    @Override
    public void onDetectSuccess() {
        LogUtil.i("FaceLivenessActivity.onDetectSuccess");

        actionInProgress = false;

        //只有参数为true时，才展示处理中界面
        if (getParamsHelper().getParams().getBoolean("K_NEED_DISPLAY_WAITING_VIEW", false)) {
            // With K_NEED_DISPLAY_WAITING_VIEW set, the bitmap captured in FaceContext is shown
            // and this method does not finish; without it, the activity finishes at once.
            actionLayout.showProcessingView(FaceContext.getInstance().getBitmap());
        } else {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The dialog id comes from getState() rather than from the dialog object. Neutral or
            // other buttons only clear the flag.
            int dialogId = getState();
            alertDialogShowing = false;
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE://关闭
                    handleAlertButton(dialogId, false);
                    break;
                case DialogInterface.BUTTON_POSITIVE://重试
                    handleAlertButton(dialogId, true);
                    break;
                default:
                    break;
            }
        } catch (Throwable er) {
            LogUtil.e("onclick:" + er.getMessage());
            DataReporter.getInstance().reportException(er);
            notifyResult(200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("FaceLivenessActivity.onCreate");
        LogUtil.d("==time FaceLivenessActivity.onCreate");
        try {
            // Must come before setContentView, since Android accepts window feature requests only
            // before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏

            super.onCreate(savedInstanceState);

            authContext.setFaceLivenessView(this);

            //初始化数据
            FaceContext.clearInstance();
            // The shared singletons are reset, then given this run's report interval and auth
            // context. A missing KEY_SENSORDATA_INTERVALS reads as 0, which turns off sensor
            // reporting.
            DataReporter.reset();
            DataReporter.getInstance().setReportInterval(paramsHelper.getParams().getInt("KEY_SENSORDATA_INTERVALS"));
            DataReporter.getInstance().setAuthContext(authContext);
            if (getAudioManager() != null) {
                int volumn = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                //记录当前音量，用户关闭声音时记为0
                if (getParamsHelper().getParams().getBoolean("K_SOUNDON", true)) {
                    // vol_s holds the current volume when K_SOUNDON is true or absent, and "0"
                    // when it is false.
                    FaceContext.getInstance().getExtraBundle().putString("vol_s", String.valueOf(volumn));
                } else {
                    FaceContext.getInstance().getExtraBundle().putString("vol_s", "0");
                }

                // muted starts true. With volume above zero it becomes the negation of K_SOUNDON
                // only if that key is present, so volume 5 with no key stays muted; volume 0 keeps
                // it muted whatever the key says. Without an AudioManager, muted keeps its default
                // of false.
                muted = true;
                boolean systemMute = volumn == 0;

                if (!systemMute) {//声音开启
                    if (getParamsHelper().getParams().containsKey("K_SOUNDON")) {
                        muted = !getParamsHelper().getParams().getBoolean("K_SOUNDON");//用户显式设置时生效
                    }
                } else {//系统静音时保持静音
                    muted = systemMute;
                }
            } else {
                LogUtil.e("(AudioManager) getSystemService(Context.AUDIO_SERVICE) failed");
            }

            //设置按键音量控制模式
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            //全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            //记录activity启动时设备本身的屏幕亮度
            originalBrightness = getScreenBrightness(this);
            //设置屏幕亮度值，取值范围0-255
            setScreenBrightness(this, 255);

            //加载页面
            setContentView(R.layout.face_liveness_activity);
            // SkinManager is initialised before any view is styled, including the styling done in
            // initNavDialog.
            SkinManager.getInstance().init(this);

            // Unsupported devices set up only actionLayout for the prompt and stop here, before
            // receiverRegistry, receivers and sensors are set up. onDestroy null-checks each of
            // these for that reason.
            if (!DeviceUtil.isDeviceSupported()) {//低端机不支持活体检测
                actionLayout = findViewById(R.id.abface_facedetect_pattern);
                actionLayout.initViews();
                showAlertDialog(170);
                return;
            }

            receiverRegistry = ReceiverRegistry.getInstance(getApplicationContext());

            //显示动效
            actionLayout = findViewById(R.id.abface_facedetect_pattern);
            actionLayout.initViews();

            LogUtil.d("onCreate FaceParams:" + getParamsHelper());

            // initWithParams relies on actionLayout having been initialised and on the muted value
            // computed above.
            initWithParams();
            // The sound switch is shown unless K_SHOW_SOUND_SWITCH is explicitly false.
            if (getParamsHelper().getParams().getBoolean("K_SHOW_SOUND_SWITCH", true)) {
                actionLayout.showSoundSwitch();//显示声音开关
            } else {
                actionLayout.hideSoundSwitch();//隐藏声音开关
            }
            //上报
            Bundle bundle = new Bundle();
            bundle.putString("nav", paramsHelper.getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
            // The start event 10000 carries whether STEP_NAV is on; the same report is sent again
            // when a network-type retry restarts detection.
            DataReporter.getInstance().report("10000", bundle);

            //倒数动效显示
            initNavDialog();

        } catch (Throwable et) {
            // Any failure during setup reports the throwable and notifies 200.
            DataReporter.getInstance().reportException(et);
            LogUtil.e("FaceLivenessActivity.onCreate:" + et.getMessage());
            notifyResult(200);
        }
        LogUtil.d("FaceLivenessActivity.onCreate end");
    }

    /**
     * onDestroy
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        LogUtil.d("FaceLivnessActivity onDestroy");

        // Each unregister call has its own try, so a receiver that was never registered, as on the
        // unsupported path, does not stop the rest of the cleanup.
        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception ex) {
                //ignore
            }
        }

        if (soundReceiver != null) {
            try {
                unregisterReceiver(soundReceiver);
            } catch (Throwable throwable) {
                //ignore
            }
        }

        if (receiverRegistry != null) {
            try {
                receiverRegistry.unregisterReceiver(closeReceiver);
            } catch (Exception e) {
                //ignore
            }
        }

        if (sensorManager != null) {//传感器注册解注册配对
            try {
                sensorManager.unregisterListener(sensorListener);
            } catch (Exception ex) {
                //ignore
            }
        }
        sensorListener = null;
        sensorManager = null;

        if (detectController != null) {
            try {
                // The controller is stopped and released only on supported devices.
                if (DeviceUtil.isDeviceSupported()) {
                    getDetectController().stopDetect();
                    getDetectController().release();
                }
            } catch (Exception ex) {
                //ignore
            }
        }
        if (soundPlayer != null) {
            try {
                soundPlayer.release();
            } catch (Exception ex) {
                //ignore
            }
        }

        // The singletons are cleared after the controller and player are released, and
        // DataReporter drops its auth context before the reset.
        FaceContext.clearInstance();
        DataReporter.getInstance().setAuthContext((AuthContext) null);
        DataReporter.reset();

        super.onDestroy();
    }

    /**
     * 返回键和Home键监听方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("KEYCODE" + keyCode);
        boolean unflow = false;
        switch (keyCode) {
            // Back has no break and continues into the Home branch, so Back stops detection,
            // reports 10028 and checks the phase to notify 159 along with the Home handling.
            case KeyEvent.KEYCODE_BACK://返回键
                LogUtil.i("KeyEvent.KEYCODE_BACK");
                if (detectController != null) {
                    getDetectController().stopDetect();
                }
                if (FaceContext.getInstance().getActionState().getCurrentPhase() < 7) {
                    notifyResult(159);
                }
                unflow = true;
            case KeyEvent.KEYCODE_HOME://Home键
                if (detectController != null) {
                    getDetectController().stopDetect();
                }
                DataReporter.getInstance().report("10028", null);
                if (FaceContext.getInstance().getActionState().getCurrentPhase() < 7) {
                    notifyResult(159);
                }
                break;
            default:
                break;
        }

        // Only Back in phase 7 is consumed here; every other key press, including Back in other
        // phases, goes to the default handling.
        if (unflow && (FaceContext.getInstance().getActionState().getCurrentPhase() == 7)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        paused = true;
        // Detection stops on every pause, through the getter.
        getDetectController().stopDetect();

        if (FaceContext.getInstance().getActionState().getCurrentPhase() < 7) {
            // On model M040 the camera view is hidden while below phase 7, and onResume shows it
            // again under the same condition.
            if ("M040".equals(Build.MODEL)) {
                actionLayout.hideCamera();
            }
        }

        DataReporter.getInstance().report("10028", null);
        // From phase 1 onward, a pause below phase 7 notifies 159, and at any phase of 1 or more
        // the auth context drops this view and moves to PROCESS_END. In phase 0 only the 10028
        // report is sent.
        if (FaceContext.getInstance().getActionState().getCurrentPhase() >= 1) {
            if (FaceContext.getInstance().getActionState().getCurrentPhase() < 7) {
                notifyResult(159);
            }
            if (authContext != null) {
                authContext.setFaceLivenessView(null);
                authContext.setAuthState(AuthContext.AuthState.PROCESS_END);
            }
        } else {
            LogUtil.d("FaceContext.i().getFaceState().getCurrentPhase() < FaceContext.PHASE_ADJUST_BEGIN");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume");

        // Null only when initWithParams never ran, as on unsupported devices, so the 170 dialog
        // from onCreate stays the only action.
        if (paramChecker == null) {
            return;
        }
        //参数检测
        if (!paramChecker.check(paramsHelper.getParams())) {
            // A failed parameter check shows the checker's error code as a dialog and skips
            // detection.
            showAlertDialog(paramChecker.getErrorCode());
            return;
        }
        if (FaceContext.getInstance().getActionState().getCurrentPhase() < 7) {
            if ("M040".equals(Build.MODEL)) {
                actionLayout.showCamera();
            }
        }
        // 外部重试次数检测
        if (getParamsHelper().getParams().getBoolean("KEY_REACH_BUSINESS_RETRY_LIMITED", false)) {
            // The business retry limit is checked before the pause case, so it wins even when
            // returning from a pause.
            showAlertDialog(1070);
            return;
        }
        // onPause后回归
        if (paused && FaceContext.getInstance().getActionState().getCurrentPhase() < 7) {
            // Returning from a pause below phase 7 shows the interrupt dialog instead of
            // restarting; its retry button leads to restartDetect.
            paused = false;
            DataReporter.getInstance().report("10029", null);
            showAlertDialog(10004);
        } else if (!paramsHelper.getParams().getBoolean("STEP_NAV", false)) {
            // Without STEP_NAV, detection starts straight away at stage 0; with it, the start
            // prompt is shown and its button starts detection instead.
            FaceContext.getInstance().setStage(0);
            getDetectController().startDetect();
        } else {
            showNavDialog();
        }

        LogUtil.d("onResume end");


    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("onDetectStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("onStop");
    }

    String formatSensorValue(float value) {

        // Values strictly between -0.00005 and 0.00005 print as 0. Others are rounded half-up to
        // two decimals from the float's exact binary value, so 9.806f prints 9.81 and -0.004f
        // prints 0.0.
        if (5 / 1e5 > value && 5 / -1e5 < value) {
            return "0";
        } else {
            BigDecimal bigDecimal = new BigDecimal(value);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return Float.toString(bigDecimal.floatValue());
        }

    }

    /***
     * 打开app设置界面
     */
    private void openAppSettings() {
        // Opens this package's details page in the system settings as a new task.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 音量改变广播接收器
     */
    public class SoundBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // muted follows the music stream volume alone: 0 mutes and any other value unmutes,
            // whatever the sound switch was set to.
            int volumn = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            FaceContext.getInstance().getExtraBundle().putString("vol_s", String.valueOf(volumn));
            muted = volumn == 0;
            actionLayout.setSoundEnable(!muted);
            soundPlayer.setMuted(muted);
        }
    }

    /**
     * Receives the close broadcast registered in initWithParams and only logs its action.
     */
    public class SampleBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("rev close action" + intent.getAction());

        }
    }

}
