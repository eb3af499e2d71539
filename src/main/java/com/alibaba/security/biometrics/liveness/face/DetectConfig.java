/*
 * Holds the tunable parameters of a face liveness check as mutable fields, each with a getter and
 * a setter, plus a Bundle for extra options. Values start at the field defaults and change only
 * through the setters, which store each argument as given. Callers read them back through the
 * getters or print a partial summary with toString.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.os.Bundle;

/**
 * 活体检测的配置类
 */
public class DetectConfig {
    /**
     * 是否需要调试
     */
    protected boolean debug = false;
    /**
     * 活体失败阈值
     * <p>
     * 只有达到该阈值才算检测结束
     * [0.0 ~ 1.0]
     */
    protected float notActiveThreshold;
    /**
     * 活体成功阈值
     * <p>
     * 只有达到该阈值才算检测结束
     * [0.0 ~ 1.0]
     */
    protected float activeThreshold;
    /**
     * 无人脸阈值, 用于判定在未检测到人脸情况下的超时检测
     */
    protected int notFaceThreshold = 3;
    /**
     * 拍照的压缩质量：用于控制拍照图片的大小，范围 0 ~ 100
     */
    protected int photoCompressQuality = 80;
    /**
     * 拍摄超时时间
     */
    protected long timeout = 10000L;
    /**
     * 其他配置参数
     */
    protected Bundle configs = new Bundle();
    /**
     * yaw角度， 例如输入0.3，表示摇头的yaw角区间为【+0.3 ~ -0.3】
     */
    protected float yawAngle = 0.17f;
    /**
     * pitch角度， 例如输入0.3，表示点头的pitch角区间为【+0.3 ~ -0.3】
     */
    protected float pitchAngle = 0.17f;
    /**
     * 光亮度检测参数，设置值越小，检测要求相对宽松；取值范围为 0 ~ 255
     */
    protected int minBrightness = 80;
    /**
     * 光亮度检测参数，设置值越大，检测要求相对宽松；取值范围为 0 ~ 255
     */
    protected int maxBrightness = 170;
    /**
     * 运动模糊阈值
     */
    protected float motionBlur = 0.1f;
    /**
     * 高斯模糊阈值
     */
    protected float gaussianBlur = 0.08f;
    /**
     * 最小有效的人脸尺寸，单位为像素
     */
    protected float minFaceSize = 150;
    /**
     * 睁眼与闭眼的临界值， 小于该值判定为闭眼
     * [0.0 ~ 1.0]
     */
    protected float eyeOpenThreshold = 0.3f;
    /**
     * 嘴巴张开的临界值，大于说明张嘴
     * [0.0 ~ 1.0]
     */
    protected float mouthOpenThreshold = 0.4f;
    /*
        完整度阈值
     */
    protected float integrity = 0.9f;

    {
        // Instance initializers run in source order after the field initializers and before the
        // constructor body, so this sets notFaceThreshold to 3 again, the same value its
        // declaration already gave it.
        notFaceThreshold = 3;
    }

    /**
     * Leaves every field at its declared default; activeThreshold and notActiveThreshold have no
     * initializer and so start at 0.0f.
     */
    public DetectConfig() {
    }


    /**
     * Returns 0.0f until setActiveThreshold is called, since the field has no default of its own.
     */
    public float getActiveThreshold() {
        return activeThreshold;
    }

    /**
     * Returns the Bundle this object holds rather than a copy, so entries a caller puts into it
     * are seen by every later reader of this config.
     */
    public Bundle getConfigs() {
        return configs;
    }

    public float getEyeOpenThreshold() {
        return eyeOpenThreshold;
    }

    public float getGaussianBlur() {
        return gaussianBlur;
    }

    public float getIntegrity() {
        return integrity;
    }

    public int getMaxBrightness() {
        return maxBrightness;
    }

    public int getMinBrightness() {
        return minBrightness;
    }

    public float getMinFaceSize() {
        return minFaceSize;
    }

    public float getMotionBlur() {
        return motionBlur;
    }

    public float getMouthOpenThreshold() {
        return mouthOpenThreshold;
    }

    /**
     * Like the success threshold, this stays 0.0f until setNotActiveThreshold is called.
     */
    public float getNotActiveThreshold() {
        return notActiveThreshold;
    }

    public int getNotFaceThreshold() {
        return notFaceThreshold;
    }

    public int getPhotoCompressQuality() {
        return photoCompressQuality;
    }

    public float getPitchAngle() {
        return pitchAngle;
    }

    public long getTimeout() {
        return timeout;
    }

    public float getYawAngle() {
        return yawAngle;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置活体检测成功的阈值
     *
     * @param activeThreshold 活体检测成功的阈值, 范围 [0.0 ~ 1.0]
     */
    public void setActiveThreshold(float activeThreshold) {
        // Stored as given with no range check, so a value outside [0.0, 1.0] such as 1.5 is kept
        // unchanged.
        this.activeThreshold = activeThreshold;
    }

    /**
     * 设置其他配置参数
     *
     * @param configs 配置参数
     */
    public void setConfigs(Bundle configs) {
        // Replaces the held Bundle reference outright and drops any entries in the previous one;
        // passing null makes getConfigs return null.
        this.configs = configs;
    }

    /**
     * 设置debug模式
     *
     * @param debug 是否开启debug模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 设置睁眼的阈值
     *
     * @param eyeOpenThreshold 睁眼的阈值, 范围 [0.0 ~ 1.0]
     */
    public void setEyeOpenThreshold(float eyeOpenThreshold) {
        this.eyeOpenThreshold = eyeOpenThreshold;
    }

    /**
     * 设置高斯模糊的阈值
     *
     * @param gaussianBlur 高斯模糊的阈值，范围 [0.0 ~ 1.0]
     */
    public void setGaussianBlur(float gaussianBlur) {
        this.gaussianBlur = gaussianBlur;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    /**
     * 设置亮度的最大阈值
     *
     * @param maxBrightness 亮度的最大阈值，范围 [0 ~ 255]
     */
    public void setMaxBrightness(int maxBrightness) {
        // Neither brightness setter checks the other bound, so a maximum below the minimum, for
        // example 60 against the default minimum of 80, is accepted.
        this.maxBrightness = maxBrightness;
    }

    /**
     * 设置亮度的最小阈值
     *
     * @param minBrightness 亮度的最小阈值，范围 [0 ~ 255]
     */
    public void setMinBrightness(int minBrightness) {
        this.minBrightness = minBrightness;
    }

    /**
     * 设置人脸大小尺寸
     *
     * @param minFaceSize 最小人脸尺寸的阈值，默认是150像素
     */
    public void setMinFaceSize(float minFaceSize) {
        // The field is a float even though it is documented in pixels, so a fractional size such
        // as 150.5 is kept as is.
        this.minFaceSize = minFaceSize;
    }

    /**
     * 设置运动模糊的阈值
     *
     * @param motionBlur 运动模糊的阈值，范围 [0.0 ~ 1.0]
     */
    public void setMotionBlur(float motionBlur) {
        this.motionBlur = motionBlur;
    }

    /**
     * 设置嘴巴张开的阈值
     *
     * @param mouthOpenThreshold 嘴巴张开的阈值, 范围 [0.0 ~ 1.0]
     */
    public void setMouthOpenThreshold(float mouthOpenThreshold){
        this.mouthOpenThreshold = mouthOpenThreshold;
    }



    /**
     * 设置活体检测失败的阈值
     *
     * @param failThreshold 活体检测失败的阈值, 范围 [0.0 ~ 1.0]
     */
    public void setNotActiveThreshold(float failThreshold) {
        this.notActiveThreshold = failThreshold;
    }

    /**
     * 设置非人脸的检测阈值
     *
     * @param notFaceThreshold 非人脸的阈值
     */
    public void setNotFaceThreshold(int notFaceThreshold) {
        this.notFaceThreshold = notFaceThreshold;
    }

    /**
     * 设置活体图片压缩质量
     *
     * @param photoCompressQuality 图片压缩质量, 范围 [0 ~ 100]
     */
    public void setPhotoCompressQuality(int photoCompressQuality) {
        // No clamping to [0, 100]; the value is stored exactly as passed.
        this.photoCompressQuality = photoCompressQuality;
    }

    /**
     * 设置pitch角度的阈值
     *
     * @param pitchAngle pitch角度阈值, 范围 [0.0 ~ 1.0]
     */
    public void setPitchAngle(float pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    /**
     * 设置活体检测超时时间
     *
     * @param timeout 活体检测超时时间
     */
    public void setTimeout(long timeout) {
        // Replaces the default of 10000; nothing here rejects zero or negative values.
        this.timeout = timeout;
    }

    /**
     * 设置yaw角度的阈值，用于控制活体检测要求摇头的幅度
     *
     * @param yawAngle yaw角度阈值，范围[0.0 ~ 1.0]
     */
    public void setYawAngle(float yawAngle) {
        this.yawAngle = yawAngle;
    }

    @Override
    public String toString() {
        // Includes only the image-quality, pose, timeout and face-shape thresholds; debug,
        // activeThreshold, notActiveThreshold, notFaceThreshold, photoCompressQuality and configs
        // do not appear in the string.
        return "DetectConfig [minBrightness=" + minBrightness + ", maxBrightness=" + maxBrightness + ", motionBlur="
                + motionBlur + ", gaussianBlur=" + gaussianBlur + ", timeout=" + timeout + ", "
                + "yawAngle=" + yawAngle + ", pitchAngle=" + pitchAngle + ", minFaceSize=" + minFaceSize
                + ", eyeOpenThreshold=" + eyeOpenThreshold + ", mouthOpenThreshold=" + mouthOpenThreshold
                + ", integrity=" + integrity + "]";
    }
}
