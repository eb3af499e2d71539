/*
 * Mutable holder of face-scan settings with public fields and no behavior; RPVerifyManager fills
 * verifyToken, localModelPath, clientInfo, localAccelerateOpen and livenessConfig before handing
 * it to the liveness component.
 */
package com.alibaba.security.rp.component.scanface.beans;

/**
 * 刷脸SDK所需的参数都封装在这个类中
 */
public class GlobalParams {
    /**
     * 标识当前的刷脸类型
     */
    public int type;

    public boolean bSmallImageMode;
    public String localModelPath;
    public String userName;
    public String clientInfo;

    public int maxRetry;
    public int poseDetectInterval;
    public String verifyToken;

    public boolean needActionImage; // 是否需要返回动作验证图
    public int showTip;
    public String livenessConfig;   // 活体检测相关的控制字段
    public boolean localAccelerateOpen; //是否开启本地检测加速
}
