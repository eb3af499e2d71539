// Stand-in for the face SDK's camera preview view: opens the front camera through CameraMgr and hands on its frames.
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.security.biometrics.face.auth.camera.CameraListener;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, CameraListener,
        Camera.PreviewCallback {

    public interface SurfaceListener {
        void onSurfaceChanged(int width, int height);

        void onFrameInfo(int frameInfoNum);

        void onSurfaceCreated();

        void onSurfaceDestroyed();

        void onPreviewStarted();

        void onPreviewFrame(byte[] data, Camera camera);
    }

    /** Width/height of the preview asked of the camera. */
    private static final float PREVIEW_RATE = 4f / 3f;
    private SurfaceListener listener;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setSurfaceViewListener(SurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (listener != null) {
            listener.onSurfaceCreated();
        }
        CameraMgr camera = CameraMgr.getInstance();
        camera.setListener(this);
        camera.openCamera(getContext());
        camera.startPreview(holder, PREVIEW_RATE);
        camera.setPreviewCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null) {
            listener.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraMgr.getInstance().stopCamera();
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    @Override
    public void onPreviewStarted() {
        if (listener != null) {
            listener.onPreviewStarted();
        }
    }

    @Override
    public void onError(int error) {
        LogUtil.e("camera error " + error);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) {
            listener.onPreviewFrame(data, camera);
        }
    }
}
