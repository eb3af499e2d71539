// Stand-in for the face SDK's face-detect-only callback: hands a detected face to onFaceDetected.
package com.alibaba.security.biometrics.face;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

public abstract class FaceDetectCallback implements AuthContext.AuthCallback {
    protected int state;
    protected FaceDetectResult faceDetectResult;

    public abstract void onFaceDetected(AuthContext context, FaceDetectResult result, FaceFrame frame);

    public int getState() {
        return state;
    }

    public FaceDetectResult getFaceDetectResult() {
        return faceDetectResult;
    }

    @Override
    public void onSuccess(AuthContext context, Bundle data) {
        onFaceDetected(context, (FaceDetectResult) data.getSerializable(KEY_CALLBACK_RESULTDATA), null);
    }

    @Override
    public void onMessage(AuthContext context, String msg, Bundle data) {
    }
}
