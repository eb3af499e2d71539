/*
 * Mutable state for one face-liveness session, shared through a lazily created static instance.
 * getInstance builds it on first use, and clearInstance drops it so the next getInstance starts
 * fresh. Detection code records here the action state, current and previous frames, head angles,
 * fail count, progress and three Bundles (extra, temporary and result data). reset wipes the
 * per-attempt counters and bundles; with onlyState false it also forgets the frames. Fields reset
 * leaves alone, such as stage, finished, startTime, errorCode and the bitmap, persist until they
 * are set again or the instance is cleared.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.core.ActionState;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * FaceContext class.
 */
public class FaceContext {
    /**
     * Null before the first getInstance call and after clearInstance.
     */
    private static FaceContext instance;
    /**
     * 动作检测返回结果
     */
    protected ActionResult actionResult;
    /**
     * 动作状态
     */
    protected ActionState actionState;
    /**
     * 当前阶段
     */
    protected int stage = 0;
    /**
     * 累计失败次数
     */
    protected int failCount = 0;
    /**
     * 当前帧
     */
    protected FaceFrame currentFrame;
    /**
     * 上一帧
     */
    protected FaceFrame lastFrame;
    /**
     * 额外信息
     */
    protected Bundle extraBundle;
    /**
     * 用于多个步骤保存临时数值
     */
    protected Bundle tempBundle;
    /**
     * 保存整个LIVEBODY中间参数的bundle
     */
    protected Bundle resultBundle;
    /**
     * 是否有人脸
     */
    private boolean detected;
    /**
     * 是否允许收集有效图片
     */
    private boolean enabled = false;
    /**
     * 帧索引
     */
    protected int frameIndex = 0;
    /**
     * 序号
     */
    protected int sequence = 0;
    /**
     * 水平角度
     */
    protected int yawAngle;
    /**
     * 俯仰角
     */
    protected int pitchAngle;
    /**
     * 是否完成
     */
    protected boolean finished = false;
    /**
     * 动作进度
     */
    protected int progress = 0;
    /**
     * 活体结果
     */
    protected LivenessResult livenessResult;
    /**
     * 人脸质量
     */
    protected int quality = 0;
    /**
     * 人脸旋转角度
     */
    protected int rotation = 0;
    /**
     * 人脸跟踪 bitmap
     */
    protected Bitmap bitmap = null;
    /**
     * 开始时间
     */
    protected long startTime = 0;
    /**
     * Error code the detector leaves for the algorithm-init dialog; 0 means none.
     */
    protected int errorCode = 0;
    /**
     * Whether the device is held upright, from the accelerometer.
     */
    protected boolean deviceUpright = true;
    /**
     * 角度
     */
    protected int angle = 0;

    /**
     * The action state and all three bundles are created eagerly, so getters return non-null right
     * after construction. The bundle getters also recreate a bundle lazily if it is ever null.
     */
    public FaceContext() {
        LogUtil.d("FaceContext()");
        actionState = new ActionState();
        extraBundle = new Bundle();
        resultBundle = new Bundle();
        tempBundle = new Bundle();
    }

    /**
     * Plain null check with no locking; the first call creates the instance and later calls return
     * that same object.
     */
    public static FaceContext getInstance() {
        if (instance == null) {
            instance = new FaceContext();

        }

        return instance;
    }

    /**
     * Callers that still hold the old object keep using it. Only later getInstance calls see a new
     * one.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * 设置开始时间
     *
     * @param st 时间
     * @return 当前对象
     */
    public FaceContext setStartTime(long st) {
        // Fluent setter that returns this so calls can be chained; setQuality, setRotation,
        // setStage and setAngle follow the same pattern.
        this.startTime = st;
        return this;
    }

    /**
     * 获取开始时间
     *
     * @return 获取开始时间
     */
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * 获取当前状态
     *
     * @return 当前状态
     */
    public int getStage() {
        return this.stage;
    }

    public void setFrameIndex(int index) {
        this.frameIndex = index;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setActionResult(ActionResult result) {
        this.actionResult = result;
    }

    public void setLivenessResult(LivenessResult result) {
        this.livenessResult = result;
    }

    public void setCurrentFrame(FaceFrame frame) {
        this.currentFrame = frame;
    }

    /**
     * 设置逻辑开启图片有效
     *
     * @param state true允许收集有效图片
     */
    public void setEnabled(boolean state) {
        this.enabled = state;
    }

    /**
     * 设置失败次数
     *
     * @param fail 失败次数
     */
    public void setFailCount(int fail) {
        this.failCount = fail;
    }

    /**
     * 设置是否有人脸
     *
     * @param detected true有人脸
     */
    public void setDetected(boolean detected) {
        this.detected = detected;
    }

    /**
     * 获取临时的bundle
     *
     * @return 临时bundle
     */
    public Bundle getTempBundle() {
        // Recreated on demand, so reset can always call clear() on the result without a null
        // check.
        if (tempBundle == null) {
            tempBundle = new Bundle();

        }
        return this.tempBundle;

    }

    public void setYawAngle(int angle) {
        this.yawAngle = angle;
    }

    public void setFinished(boolean fish) {
        this.finished = fish;
    }

    public Bundle getResultBundle() {
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        return this.resultBundle;
    }

    public void setPitchAngle(int angle) {
        this.pitchAngle = angle;
    }

    /**
     * 重置faceContext
     *
     * @param onlyState 是否只重置状态
     */
    public void reset(boolean onlyState) {
        // reset does not touch stage, finished, enabled, quality, rotation, bitmap, startTime,
        // errorCode, extraBundle or the stored action and liveness results.
        LogUtil.d("FaceContext.reset");
        // A fresh ActionState puts the action index back at its starting value, which
        // getActionCount and getNextActionIndex read.
        actionState = new ActionState();
        getTempBundle().clear();
        getResultBundle().clear();
        detected = false;
        failCount = 0;
        // Both angles go to -100, not back to their initial value of 0.
        yawAngle = -100;
        pitchAngle = -100;
        frameIndex = 0;
        progress = 0;

        // With onlyState true, currentFrame and lastFrame survive so processing can continue on
        // the frames already held.
        if (!onlyState) {
            currentFrame = null;
            lastFrame = null;
        }
    }

    public FaceContext setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * 是否有人脸
     *
     * @return true有人脸
     */
    public boolean isDetected() {
        return this.detected;
    }

    public FaceContext setRotation(int rotation) {
        this.rotation = rotation;
        return this;

    }

    public boolean isFinished() {
        return this.finished;
    }

    public FaceContext setStage(int s) {
        this.stage = s;
        return this;
    }

    public FaceFrame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * Returns the ActionState's current index, so the "count" is whatever index that state is at.
     */
    public int getActionCount() {
        return actionState.getActionIndex();
    }

    public FaceContext setAngle(int oriention) {
        this.angle = oriention;
        return this;
    }

    /**
     * Always one above getActionCount; for example, index 0 gives 1.
     */
    public int getNextActionIndex() {
        return actionState.getActionIndex() + 1;
    }

    public int getFrameIndex() {
        return (this.frameIndex);
    }

    /**
     * Never returns null: a blank LivenessResult is created on first read. getActionResult, by
     * contrast, returns null until setActionResult is called.
     */
    public LivenessResult getLivenessResult() {
        if (livenessResult == null) {
            livenessResult = new LivenessResult();
        }
        return livenessResult;
    }

    public ActionResult getActionResult() {
        return actionResult;
    }


    public int getFailCount() {
        return this.failCount;
    }

    /**
     * The count only goes up here or through setFailCount; reset sets it back to 0.
     */
    public void incrementFailCount() {
        this.failCount++;
    }


    public ActionState getActionState() {
        return this.actionState;
    }

    public int getYawAngle() {
        return (this.yawAngle);
    }

    public int getProgress() {
        return this.progress;
    }

    public int getPitchAngle() {
        return (this.pitchAngle);
    }

    public Bundle getExtraBundle() {
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        return extraBundle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Reads the same startTime field as getStartTime.
     */
    public long getStartTimeMillis() {
        return startTime;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * Full reset: the state plus both frame references.
     */
    public void resetAll() {
        reset(false);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isDeviceUpright() {
        return deviceUpright;
    }

    public void setDeviceUpright(boolean deviceUpright) {
        this.deviceUpright = deviceUpright;
    }
}
