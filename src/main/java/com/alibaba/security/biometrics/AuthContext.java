/*
 * Holds the state of one face verification request and drives it through a chain of AuthProcessor
 * objects. A caller passes params and an AuthCallback to process, which stores them, sets the type
 * and the INITED state, and hands the context to the chain head. The processors then read the
 * shared params, callback and liveness view from it and update authState. Helpers start
 * activities, forward end or restart events to the liveness view, and cancel the chain. Face-only
 * detection packs an image into the params bundle and runs the same path, either with a callback
 * or by polling for up to 1.5 seconds.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.auth.processor.DefaultAuthProcessor;
import com.alibaba.security.biometrics.auth.processor.OptionalAuthProcessor;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.common.StackTraceUtil;
import com.alibaba.security.biometrics.face.auth.util.CpuUtil;
import com.alibaba.security.biometrics.face.auth.util.YuvUtil;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.security.facelivenessjni.LivenessJni;

/**
 * 身份核验(生物认证)工具服务上下文
 */
public class AuthContext implements AuthConstants{

    protected Context context;
    protected AuthStatus faceLivenessView; // 活体界面
    protected IFaceRecognizer faceRecognizer; // 人脸识别工具
    protected AuthState authState = AuthState.INITED; // 身份核验(生物认证)工具服务状态
    protected AuthType authType = AuthType.UNKNOWN; // 身份核验(生物认证)工具服务类型
    protected Bundle authParams = new Bundle(); // 获取身份核验(生物认证)工具服务参数
    protected Bundle authResultData = new Bundle(); // 获取身份核验(生物认证)工具服务执行成功后的返回数据
    protected AuthCallback authCallback; // 身份核验(生物认证)工具服务的执行结果的回调
    /**
     * isProcessing reads this flag, not authState; AuthProcessor.process moves authState through
     * PROCESSING and PROCESS_END but leaves this flag as it is.
     */
    protected boolean processing = false; // 任务是否处理中
    /**
     * Head of the chain that process hands each request to; if it is set to null through
     * setProcessor, both process overloads return false without calling the callback.
     */
    protected AuthProcessor processor; // 处理器链
    protected AuthProcessor actualProcessor; // 实际执行的processor
    /**
     * Optional hook for startActivity; when it is null, activities start directly from context.
     */
    protected IActivityHelper activityHelper;

    /**
     * 活体界面
     */
    public static interface AuthStatus {

        /**
         * 人脸检测结束，成功:返回值1，失败:返回值2
         * @param result 结束类型
         * @param data 附加数据
         */
        public void onAuthEvent(int result, Bundle data);

        /**
         * 重新开始人脸检测
         * @param data 附加数据
         */
        public void onFaceError(Bundle data);

        /** 人脸检测流程正常结束的返回 */
        static final int FINISHED = END_LIVENESS;
        /** 人脸检测成功 */
        static final int SUCCESS = END_LIVENESS_SUCCESS;
        /** 人脸检测失败 */
        static final int FAILED = END_LIVENESS_FAIL;
    }

    /**
     * 生物认证回调方法
     */
    public static interface AuthCallback {

        /** 回调类型 - 成功回调 */
        static final int CALLBACK_TYPE_SUCCESS = 1;
        /** 回调类型 - 错误回调 */
        static final int CALLBACK_TYPE_ERROR = 2;
        /** 回调类型 - 消息回调 */
        static final int CALLBACK_TYPE_MESSAGE = 3;

        /** 返回数据 - 回调类型 */
        static final String KEY_CALLBACK_TYPE = "K_CALLBACK_TYPE";
        /** 返回数据 - 成功数据 */
        static final String KEY_CALLBACK_RESULTDATA = "K_CALLBACK_RESULTDATA";
        /** 返回数据 - 错误码 */
        static final String KEY_CALLBACK_ERRORCODE = "K_CALLBACK_ERRORCODE";
        /** 返回数据 - 消息内容 */
        static final String KEY_CALLBACK_MESSAGE = "K_CALLBACK_MESSAGE";

        /** 记录数据key(任务编码) */
        static final String KEY_RECORD_CODE = "code";
        /** 记录数据key(任务信息) */
        static final String KEY_RECORD_MSG = "msg";

        static final int MSG_ONFACEDETECT = 1;

        public int onBeforeRetry(AuthContext context, Bundle data);

        public void onSuccess(AuthContext authContext, Bundle data);

        /**
         * faceDetect calls this with error code 170 and null data when the CPU lacks NEON, before
         * any processor runs.
         */
        public void onError(AuthContext authContext, int errorCode, Bundle data);

        public void onMessage(AuthContext authContext, String msg, Bundle data);

        public void onFinish(Bundle data);

        /**
         * When process throws, this receives a bundle with code and eventId 10099, msg, version
         * and the stack trace; that error is not passed to onError.
         */
        public void doRecord(Bundle data);
    }

    /**
     * 身份核验(生物认证)工具服务状态
     *
     */
    public static enum AuthState {
        /** 初始化完成 */
        INITED,
        /** 核验处理中 */
        PROCESSING,
        /** 已取消 */
        CANCELED,
        /** 一次核验已完成 */
        PROCESS_END
    }

    /**
     * 身份核验类型
     *
     */
    public static enum AuthType {
        BIO_FACE,
        BIO_FINGERPRINT,
        UNKNOWN
    }

    public static final String FACE_ERROR_KEY = "FACE_ERROR_KEY";
    public static final int FACE_ERROR_RECOGNIZE = 0x0;
    public static final int FACE_ERROR_NETWORK = 0x1;

    /**
     * 人脸检测流程正常结束的返回
     */
    public static int END_LIVENESS;

    /**
     * AuthStatus.SUCCESS = END_LIVENESS_SUCCESS;
     */
    public static int END_LIVENESS_SUCCESS = 1;
    /**
     * AuthStatus.FAILED = END_LIVENESS_FAIL;
     */
    public static int END_LIVENESS_FAIL = 2;

    /**
     * Activity启动辅助工具
     */
    public interface IActivityHelper {
        int startActivity(Context context, Intent intent);
    }

    /**
     * initProcessor is overridable and runs here, before any subclass field initializers, so an
     * override must not rely on subclass fields.
     */
    public AuthContext(Context context) {
        this.context = context;
        setProcessor(initProcessor());
    }

    /**
     * Returns 154 when the native liveness library fails to load and 5100 otherwise;
     * biometricsParam is not read.
     */
    public static int checkLicense(Context context, String biometricsParam) {
        if (!LivenessJni.load(context)) {
            LogUtil.e("LivenessJni.load(context) failed");
            return 154;
        }

        try {
            LogUtil.e("LivenessJni.getToken() failed");
            return 5100;
        } catch (Throwable t) {
            t.printStackTrace();
            return 5100;
        }
    }

    /**
     * 初始化人脸认证处理器链
     * @return 处理器链的首个处理器
     */
    protected AuthProcessor initProcessor(){
        // 实例化人脸认证的Processor（使用 FaceAuthProcessor 继承基类 AuthProcessor）
        AuthProcessor mAuthProcessor = new FaceAuthProcessor();
        // Processors are tried in append order, and the head FaceAuthProcessor never accepts, so
        // DefaultAuthProcessor is offered each request first.
        mAuthProcessor.appendProcessor(new DefaultAuthProcessor());
        // 可选的处理器，无法创建时忽略
        try {
            // Any Throwable from construction, such as a class loading error, leaves the chain
            // with only the first two processors.
            mAuthProcessor.appendProcessor(new OptionalAuthProcessor());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mAuthProcessor;
    }

    /**
     * Unlike the two-argument overload, this does not refuse a request while authState is
     * PROCESSING; it resets the state to INITED and runs the chain again.
     */
    public boolean process(AuthType authType, Bundle params, AuthCallback authCallback) {
        try {
            if (processor == null) {
                return false;
            } else {
                setAuthCallback(authCallback);
                setAuthState(AuthState.INITED);
                setAuthType(authType);
                setAuthParams(params);
                if (processor == null) {
                    processor = initProcessor();
                }
                // True only if some processor in the chain accepted the type and its doProcess
                // returned true.
                return processor.process(this);
            }
        } catch (Throwable e) {
            // Exceptions never escape: they are reported through doRecord when a callback exists,
            // and the method then returns false.
            if (authCallback != null) {
                Bundle t = new Bundle();
                t.putString("code", "10099");
                t.putString("eventId", "10099");
                t.putString("msg", "AuthContext.process");
                t.putString("version", getVersion());
                t.putString("stack", StackTraceUtil.getStackTrace(e, " "));
                authCallback.doRecord(t);
            }
        }
        return false;
    }

    /**
     * 以人脸认证类型启动处理器链，处理中时直接返回 false
     * @param params 认证参数
     * @param callback 结果回调
     * @return 是否有处理器接受了本次认证
     */
    public boolean process(Bundle params, AuthCallback callback) {
        // Blocks a second run while the chain is mid-run; once a run ends the state is PROCESS_END
        // or CANCELED, and a new run is allowed.
        if (getAuthState() == AuthState.PROCESSING) {
            LogUtil.e("isProcessing, getAuthState() == AuthState.PROCESSING");
            return false;
        }
        try {
            if (processor == null) {
                return false;
            } else {
                setAuthCallback(callback);
                setAuthState(AuthState.INITED);
                // The type is always face here, so only BIO_FACE processors can accept the
                // request.
                setAuthType(AuthType.BIO_FACE);
                setAuthParams(params);
                return processor.process(this);
            }
        } catch (Throwable e) {
            if (callback != null) {
                Bundle t = new Bundle();
                t.putString("code", "10099");
                t.putString("eventId", "10099");
                t.putString("version", getVersion());
                t.putString("msg", "AuthContext.process");
                t.putString("stack", StackTraceUtil.getStackTrace(e, " "));
                callback.doRecord(t);
            }
        }
        return false;
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Returns its argument so a caller can set and keep the chain head in one expression; null is
     * accepted.
     */
    public AuthProcessor setProcessor(AuthProcessor processor) {
        this.processor = processor;
        return processor;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    /**
     * Replaces the bundle rather than copying it, so processors see and may change the caller's
     * own instance; null is stored as is.
     */
    public void setAuthParams(Bundle params) {
        this.authParams = params;
    }

    public Bundle getAuthResultData() {
        return authResultData;
    }

    public void setAuthResultData(Bundle authResultData) {
        this.authResultData = authResultData;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public AuthState getAuthState() {
        return authState;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    /**
     * A helper result of 0 means success; any other value is only logged, and the intent is not
     * retried through the context.
     */
    public void startActivity(Intent intent) {
        if (activityHelper != null) {
            LogUtil.d("activityHelper.startActivity, intent=" + intent);
            int r;
            if ((r = activityHelper.startActivity(getContext(), intent)) != 0) // result == 0 success,
                // others fail
                LogUtil.e("Error while activityHelper.startActivity, result=" + r);
        } else {
            getContext().startActivity(intent);
        }
    }

    public IActivityHelper getActivityHelper() {
        return activityHelper;
    }

    public void setActivityHelper(IActivityHelper activityHelper) {
        this.activityHelper = activityHelper;
    }

    /**
     * 获取人脸检测的SDK版本号
     *
     * @return 版本号信息(String)
     */
    public static String getVersion() {
        // Also sent as version in the diagnostic bundles built by process.
        return "2.2.0.7 20191121(OPEN)";
    }

    /**
     * 检查设备是否支持NEON<br>
     *     NEON技术是一个增强ARM处理性能的SIMD(Single Instruction Multiple Data)扩展结构
     *
     * @return true表示该设备支持NEON，false表示该设备不支持NEON
     */
    public static boolean supportNeon() {
        return CpuUtil.isNeonSupported();
    }

    /**
     * 获取活体实例
     *
     * @return 活体界面
     */
    public AuthStatus getFaceLivenessView() {
        return faceLivenessView;
    }

    public void setFaceLivenessView(AuthStatus faceLivenessView) {
        this.faceLivenessView = faceLivenessView;
    }

    public IFaceRecognizer getFaceRecognizer() {
        return faceRecognizer;
    }

    public void setFaceRecognizer(IFaceRecognizer faceRecognizer) {
        this.faceRecognizer = faceRecognizer;
    }

    /**
     * Passes retCode, such as AuthStatus.SUCCESS or FAILED, to the liveness view; with no view
     * set, the call is logged and dropped.
     */
    public void endLivenessDetect(int retCode, Bundle extra) {
        LogUtil.d("endLivenessDetect");
        if (this.faceLivenessView == null) {
            LogUtil.e("faceLivenessView == null");
            return;
        }
        this.faceLivenessView.onAuthEvent(retCode, extra);
    }

    /**
     * Same null handling as endLivenessDetect; forwards to onFaceError so the view can restart
     * detection.
     */
    public void restartLivenessDetect(Bundle params) {
        LogUtil.d("restartLivenessDetect" + params);
        if (this.faceLivenessView == null) {
            LogUtil.e("faceLivenessView == null");
            return;
        }
        this.faceLivenessView.onFaceError(params);
    }

    /**
     * Returns null when the class is missing, has no accessible no-argument constructor, or is not
     * an AuthProcessor; each failure is logged, not thrown.
     */
    protected AuthProcessor createProcessor(String className) {
        AuthProcessor result = null;
        try {
            Class<?> clz = Class.forName(className);
            Object obj = clz.newInstance();
            if (obj instanceof AuthProcessor) {
                result = (AuthProcessor) obj;
            }
            LogUtil.i("Proccessor is loaded:+" + className);
        } catch (ClassNotFoundException e) {

            LogUtil.i("Proccessor is not supported:+" + className);
        } catch (InstantiationException e) {
            LogUtil.i("Proccessor is not supported:+" + className, e);
        } catch (IllegalAccessException e) {
            LogUtil.i("Proccessor is not supported:+" + className, e);
        }
        return result;
    }

    /**
     * 取消人脸检测
     */
    public void cancel() {
        // Walks the whole chain from the head; does nothing when no chain is set.
        if (this.processor != null) {
            this.processor.cancel();
        }
    }

    /**
     * 重置活体检测库的状态
     */
    public static void reset() {
        // Only touches the native library when it reports itself enabled, so calling this before
        // any load does nothing.
        if (LivenessJni.IsEnabled()) {
            LivenessJni.Reset();
        }
    }

    /**
     * 将图像数据转换为人脸朝上的 Bitmap<br>
     *     相关参数说明<br>
     *     width:人脸图片的宽度<br>
     *     height:人脸图片的高度
     */
    public static Bitmap toFaceUpBitmap(byte[] data, int width, int height) {
        return FaceImageUtil.toFaceUpBitmap(data, width, height);
    }

    /**
     * 仅做人脸检测，结果通过 callback 返回
     */
    public void faceDetect(byte[] data, int width, int height, int orientation,
                           Bundle extras, final FaceDetectCallback callback) {
        // Fails fast with error 170 on CPUs without NEON; the chain is never started in that case.
        if (!CpuUtil.isNeonSupported()) {
            if (null != callback) {
                callback.onError(this, 170, null);
            }
            return;
        }
        // A null extras gets a fresh bundle; a caller's bundle is changed in place and becomes the
        // request's params.
        if (extras == null){
            extras = new Bundle();
        }
        // These keys carry the frame bytes, its size and its rotation to the processors through
        // authParams.
        extras.putByteArray("K_IMG_DATA", data);
        extras.putBoolean("K_FACEDETECT_ONLY", true);
        extras.putInt("K_IMG_WIDTH", width);
        extras.putInt("K_IMG_HEIGHT", height);
        extras.putInt("K_IMG_ROTATION", orientation);
        // The boolean result is ignored; the caller learns the outcome only through the callback.
        process(AuthType.BIO_FACE, extras, callback);
    }

    /**
     * Blocking variant: returns null on CPUs without NEON, otherwise whatever result the local
     * callback holds when the wait ends.
     */
    public FaceDetectResult faceDetect(byte[] data, int width, int height, int orientation,
                           Bundle extras) {
        if (!CpuUtil.isNeonSupported()) {
            return null;
        }

        FaceDetectCallback callback = new FaceDetectCallback() {

            @Override
            public void onFaceDetected(AuthContext context, FaceDetectResult faceDetectResult,
                                       FaceFrame facedata) {
                // Setting state to 1 is what ends the polling loop below.
                this.state = 1;
                this.faceDetectResult = faceDetectResult;
            }

            @Override
            public int onBeforeRetry(AuthContext context, Bundle data) {
                return 0; // return 0 as default
            }

            @Override
            public void onError(AuthContext context, int errorCode, Bundle data) {
                // Errors other than 170 are dropped silently, so the caller sees only the returned
                // result.
                if (errorCode == 170) {
                    LogUtil.e("CPU 不支持NEON");
                }
            }

            @Override
            public void onFinish(Bundle data) {
                LogUtil.d("FaceDetectCallback.onFinish");
            }

            // Diagnostic records from a failing process call are discarded here.
            @Override
            public void doRecord(Bundle data) {
            }
        };

        // If the chain delivers its result on this thread, state is already set when the loop
        // starts and no sleep happens.
        faceDetect(data, width, height, orientation, extras, callback);

        // 最多等待 50 次 × 30ms，直到回调给出结果
        int count = 0;
        // Worst case is 50 × 30 ms = 1.5 s; an interrupt is swallowed and the loop keeps waiting,
        // so a caller on the main thread blocks for that long.
        while(count < 50 && callback.getState() == 0) {
            count++;
            try {
                Thread.sleep(30);
            } catch(InterruptedException e) {

            }
        }

        return callback.getFaceDetectResult();
    }

    /**
     * 仅做人脸检测，结果通过 callback 返回
     */
    public void faceDetect(byte[] data, int width, int height, int orientation,
                           FaceDetectCallback callback) {
        // Same as passing null extras, so a new bundle is built for the frame.
        faceDetect(data, width, height, orientation, null, callback);
    }

    public void faceDetect(Bitmap bitmap, final FaceDetectCallback callback) {
        // YUV420 needs 1.5 bytes per pixel, e.g. 640 × 480 gives 460800 bytes; the size uses the
        // full bitmap dimensions.
        byte [] bytes = new byte[bitmap.getHeight() * bitmap.getWidth() * 3/2];
        YuvUtil.encodeYuv420(bytes, bitmap, true);

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // Odd sizes are trimmed to even, e.g. 481 becomes 480, because 4:2:0 chroma covers 2×2
        // pixel blocks.
        if (height % 2 == 1) {
            height -= 1;
        }
        if (width % 2 == 1) {
            width -= 1;
        }

        // A side of 1 pixel trims to 0, and the method then returns without calling the callback
        // at all.
        if (height <= 0 || width <= 0) {
            return;
        }

        // Rotation is fixed at 270 for every bitmap.
        faceDetect(bytes, height, width, 270, null, callback);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AuthProcessor getProcessor() {
        return processor;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * The context itself never sets this; it only stores and returns what is passed in.
     */
    public void setActualProcessor(AuthProcessor actualProcessor) {
        this.actualProcessor = actualProcessor;
    }

    public AuthProcessor getActualProcessor() {
        return actualProcessor;
    }
}
