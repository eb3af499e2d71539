package com.alibaba.security.biometrics.face.auth.camera;

/**
 * @Description 拍照监听
 */
public interface PictureListener {

    // 拍照成功的回调
    void onPictureTaken(byte[] data);
}
