package com.alibaba.security.biometrics.face.auth.camera;

/**
 * @Description 相机状态的监听
 */
public interface CameraListener {

    // Camera预览开始的回调
    void onPreviewStarted();

    // Camera异常的回调
    void onError(int error);
}
