/*
 * Wraps one android.hardware.Camera behind a lazily created shared instance. openCamera(Context)
 * opens the back camera when DisplayUtil.isRotationMode() is true and the front camera otherwise.
 * startPreview then sets picture and preview sizes, display orientation and focus mode, and starts
 * streaming into a SurfaceHolder; takePicture and autoFocus act on that running preview. The
 * expected order is setListener, openCamera, setPreviewCallback, startPreview, then takePicture or
 * autoFocus, and finally stopCamera. Failures while opening or configuring are reported to the
 * CameraListener as error 1014 instead of being thrown. mCamera, mParams and isPreviewing are
 * shared across these calls without locking.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Build;
import android.view.SurfaceHolder;

import com.alibaba.security.biometrics.face.auth.detect.DataReporter;
import com.alibaba.security.biometrics.face.auth.util.CameraSizeSelector;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.List;

/**
 * @Description 摄像头管理类
 */
@SuppressLint("InlinedApi")
public class CameraMgr {

    protected Context context;

    /**
     * The single shared instance, created on the first getInstance call; the constructor is
     * private so no other instance can exist.
     */
    private static CameraMgr mCameraInterface;

    /**
     * Makes startPreview a no-op while set. It becomes true only after a preview starts
     * successfully or a picture restarts the preview, and stopCamera clears it.
     */
    private boolean isPreviewing = false; // 记录是否预览

    /**
     * Holds the ratio passed to the last successful startPreview; stopCamera resets it to -1.
     */
    private float mPreviwRate = -1f; // 存储预览时比例

    private Camera.Size pictureSize;

    private Camera.Size previewSize;

    // 1: 需要手动自动对焦, 2: 连续对焦
    private int mFocusMode;

    public static String KEY_EXPECTWIDTH = "KEY_EXPECTWIDTH";

    public static String KEY_EXPECTHEIGHT = "KEY_EXPECTHEIGHT";

    protected int cameraId;

    protected int expectWidth = 1280; // 预期宽度

    protected int expectHeight = 720; // 预期高度

    private CameraListener mAndroidCameraListener; // 相机的回调接口

    /**
     * Set by takePicture and handed the JPEG bytes when mJpegPictureCallback fires.
     */
    PictureListener mCameraPictureCallback;

    private Camera mCamera;

    /**
     * Cached camera parameters, refreshed by startPreview and getCameraParams; the preview size
     * getters read from it.
     */
    private Camera.Parameters mParams;

    ShutterCallback mShutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            LogUtil.i("myShutterCallback:onShutter...");
        }
    };

    PictureCallback mJpegPictureCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The listener gets the bytes before the mCamera check, so a picture still reaches it
            // even if the camera was released in the meantime.
            if (mCameraPictureCallback != null) {
                mCameraPictureCallback.onPictureTaken(data);
            }
            LogUtil.d("myJpegCallback:onPictureTaken...");
            if (mCamera == null) {
                return;
            }
            // Android halts the preview after takePicture, so it is restarted here and
            // isPreviewing is set again; later startPreview calls still return early.
            mCamera.stopPreview();
            mCamera.startPreview();
            isPreviewing = true;
        }
    };

    AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            LogUtil.d("onAutoFocus:" + success);
        }
    };

    private CameraMgr() {

    }

    /**
     * 找到后置的摄像头的Id
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        // Camera.getCameraInfo needs API 9 or higher. On older devices the result stays -1, and
        // openCamera then reports error 1014.
        if (Build.VERSION.SDK_INT > 8) {
            // Search for the back facing camera
            cameraId = findFacingCamera(CameraInfo.CAMERA_FACING_BACK);
        }
        return cameraId;
    }

    private int findFacingCamera(int facing) {
        if (Build.VERSION.SDK_INT > 8) {
            int numberOfCameras = Camera.getNumberOfCameras();
            // for every camera check
            for (int i = 0; i < numberOfCameras; i++) {
                CameraInfo info = new CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    LogUtil.i("Camera found " + facing);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 找到前置的摄像头的Id
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        if (Build.VERSION.SDK_INT > 8) {
            cameraId = findFacingCamera(CameraInfo.CAMERA_FACING_FRONT);
        }
        return cameraId;
    }

    /**
     * Synchronized, so two threads making the first call still end up with one instance.
     */
    public synchronized static CameraMgr getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraMgr();
        }
        return mCameraInterface;
    }

    /**
     * 通过摄像头的Id打开摄像头
     */
    private void openCamera(int id) {
        LogUtil.d("CamopenCameraera open....");
        try {
            // Camera.open can throw, for example when the camera is busy, or return null. Either
            // way the listener receives 1014 and mCamera is not usable.
            mCamera = Camera.open(id);
            if (mCamera == null) {
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
                }
            }
        } catch (Throwable e) {
            DataReporter.getInstance().reportException(e);
            if (mAndroidCameraListener != null) {
                mAndroidCameraListener.onError(1014);
            }
        }
    }

    public void autoFocus() {
        // Acts only in mode 1, where auto focus is supported but continuous video focus is not.
        // Mode 2 focuses by itself, and mode 0 (no supported mode found) does nothing.
        if (mFocusMode == 1) {
            mCamera.autoFocus(mAutoFocusCallback);
        }
    }

    /**
     * 获取摄像头的ID
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 获取摄像头的参数，需要在打开相机之后调用
     */
    public Camera.Parameters getCameraParams() {
        if (mCamera != null) {
            // Also refreshes mParams, so getPreviewWidth and getPreviewHeight then reflect the
            // camera's current settings.
            return mParams = mCamera.getParameters();
        } else {
            return null;
        }
    }

    /**
     * 期望高度
     */
    public int getExpectHeight() {
        return expectHeight;
    }

    /**
     * 期望的宽度
     */
    public int getExpectWidth() {
        return expectWidth;
    }

    /**
     * 获取预览视图的高度
     */
    public int getPreviewHeight() {
        // Returns 0 until startPreview or getCameraParams has filled mParams.
        return mParams != null ? mParams.getPreviewSize().height : 0;
    }

    /**
     * 获取预览视图的宽度
     */
    public int getPreviewWidth() {
        return mParams != null ? mParams.getPreviewSize().width : 0;
    }

    /**
     * 打开相机
     */
    public void openCamera(Context context) {
        this.context = context;
        // Rotation mode selects the back camera; otherwise the front camera is used.
        this.cameraId = DisplayUtil.isRotationMode() ? findBackFacingCamera() : findFrontFacingCamera();
        if (this.cameraId != -1) {
            openCamera(this.cameraId);
        } else {
            LogUtil.e("open camera fail");
            LogUtil.e("Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            // When no camera matches, logs every camera's facing and orientation to show why the
            // search failed.
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                CameraInfo info = new CameraInfo();
                Camera.getCameraInfo(i, info);
                LogUtil.e("Camera:" + i + "face(b:0, f:1)=" + info.facing + ",oriention=" + info.orientation + " ["
                            + info + "]");
            }
            if (mAndroidCameraListener != null) {
                mAndroidCameraListener.onError(1014);
            }
        }
    }

    /**
     * 设置相机数据返回的监听
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        // Does nothing if no camera is open, so it must follow openCamera.
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(callback);
            } catch (RuntimeException e) {
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
                }
            }
        }
    }

    /**
     * 期望的高度
     */
    public void setExpectHeight(int expectHeight) {
        this.expectHeight = expectHeight;
    }

    /**
     * 期望的宽度
     */
    public void setExpectWidth(int expectWidth) {
        this.expectWidth = expectWidth;
    }

    /**
     * 设置Android Camera的监听
     */
    public void setListener(CameraListener listener) {
        this.mAndroidCameraListener = listener;
    }

    /**
     * 按宽高比例设置拍照尺寸
     */
    private void setPictureSize(float previewRate) { // 宽高比例

        if (mParams != null) {
            // Choosing the size is delegated to CameraSizeSelector, given the supported picture
            // sizes, the requested ratio and the constant 600.
            pictureSize = CameraSizeSelector.getInstance().select(mParams.getSupportedPictureSizes(), previewRate, 600);
            mParams.setPictureSize(pictureSize.width, pictureSize.height);
        }
    }

    private void setPreviewSize(float previewRate) { // 宽屏比例

        if (mParams != null) {
            // The preview size is chosen the same way from the supported preview sizes, with the
            // constants 540 and 300.
            previewSize = CameraSizeSelector.getInstance().select(mParams.getSupportedPreviewSizes(), previewRate, 540, 300);
            mParams.setPreviewSize(previewSize.width, previewSize.height);
        }
    }

    /**
     * 开启预览
     *
     * @param previewRate 预览宽高比例
     */
    public void startPreview(SurfaceHolder holder, float previewRate) {
        LogUtil.d("doStartPreview...");
        // A second call while previewing returns at once, even with a different holder or ratio.
        if (isPreviewing) {
            return;
        }

        LogUtil.d("==time doStartPreview...");

        if (mCamera != null) {
            try {
                // getParameters can throw on a failed camera; that is reported as 1014, and the
                // preview is not started.
                mParams = mCamera.getParameters();
            } catch (Exception e) {
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
                }
                return;
            }
            mParams.setPictureFormat(PixelFormat.JPEG); // 设置拍照后存储的图片格式
            setPictureSize(previewRate);
            setPreviewSize(previewRate);
            // Stores the capture rotation in a static field of DisplayUtil so other code can read
            // it.
            DisplayUtil.captureRotation = DisplayUtil.getCaptureRotation(context, cameraId);
            // 设置PreviewDisplay的方向，效果就是将捕获的画面旋转多少度显示
            boolean needMirror = !DisplayUtil.isRotationMode();
            LogUtil.d("==Display, DisplayUtil.getDisplayOrientation="
                        + DisplayUtil.getDisplayOrientation(context, needMirror, cameraId)
                        + ", getCaptureRotation="
                        + DisplayUtil.getCaptureRotation(context, cameraId));
            // needMirror is true for the front camera (non-rotation mode) and is passed along so
            // the display orientation accounts for mirroring.
            mCamera.setDisplayOrientation(DisplayUtil.getDisplayOrientation(context, needMirror, this.cameraId));
            List<String> modes = mParams.getSupportedFocusModes();
            if (modes != null) {
                // Continuous video focus is preferred (mode 2). Otherwise, if auto focus is
                // available, mode 1 lets autoFocus trigger it by hand. If neither is supported,
                // mFocusMode keeps its previous value.
                if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    mFocusMode = 2;
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    mFocusMode = 1;
                }
            }
            try {
                // Parameters and the display surface must be set before startPreview.
                // onPreviewStarted fires only once all three succeed.
                mCamera.setParameters(mParams);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                String paramsAfter = mCamera.getParameters().flatten();
                LogUtil.d("paramsAfter=" + paramsAfter);
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onPreviewStarted();
                }
            } catch (Exception ioe) {
                // On failure previewSize is cleared and isPreviewing stays false, so a later
                // startPreview call tries the whole setup again.
                previewSize = null;
                LogUtil.e(ioe.toString());
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
                }
                return;
            }
            isPreviewing = true;
            mPreviwRate = previewRate;
        }
    }

    /**
     * 停止相机
     */
    public void stopCamera() {
        // The listener is dropped first, so errors during shutdown are not reported. setListener
        // must be called again before the camera is reused.
        if (mAndroidCameraListener != null) {
            mAndroidCameraListener = null;
        }
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setOneShotPreviewCallback(null);
                mCamera.setPreviewCallback(null);
                isPreviewing = false;
                mPreviwRate = -1f;
                mCamera.release();
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                // mCamera is cleared even if stopping or releasing throws, so later calls treat
                // the camera as closed.
                mCamera = null;
            }
        }
    }

    /**
     * 拍照
     *
     * @param callback 拍照成功的图片回调
     */
    public void takePicture(PictureListener callback) {
        // Ignored unless a preview is running. The JPEG arrives later through mJpegPictureCallback
        // with no shutter or raw callback, and failures are only logged.
        if (isPreviewing && (mCamera != null)) {
            mCameraPictureCallback = callback;
            try {
                mCamera.takePicture(null, null, mJpegPictureCallback);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
    }
}
