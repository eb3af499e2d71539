// Stand-in for the face SDK's camera orientation helper.
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

public class DisplayUtil {
    /** Rotation of the captured frames, set when the preview starts. */
    public static int captureRotation;
    private static boolean rotationMode;
    private static int rotationAngle = -1;

    /** The configuration lists models (comma separated) that must use the back camera. */
    public static void setBackCameraConfig(String config) {
        rotationMode = listsThisModel(config) != null;
    }

    /** The configuration lists "model:angle" pairs that override the frame rotation. */
    public static void setRotationAngleConfig(String config) {
        String entry = listsThisModel(config);
        rotationAngle = entry != null && entry.contains(":") ? Integer.parseInt(entry.substring(entry.indexOf(':') + 1).trim()) : -1;
    }

    private static String listsThisModel(String config) {
        if (config == null) {
            return null;
        }
        for (String entry : config.split(",")) {
            if (entry.trim().split(":")[0].equals(Build.MODEL)) {
                return entry.trim();
            }
        }
        return null;
    }

    public static boolean isRotationMode() {
        return rotationMode;
    }

    public static int getRotationAngle() {
        return rotationAngle >= 0 ? rotationAngle : captureRotation;
    }

    private static int displayDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Degrees by which a captured frame must turn clockwise to stand upright. */
    public static int getCaptureRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayDegrees(context);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Degrees for Camera.setDisplayOrientation; a mirrored front preview turns the other way. */
    public static int getDisplayOrientation(Context context, boolean mirror, int cameraId) {
        int rotation = getCaptureRotation(context, cameraId);
        return mirror ? (360 - rotation) % 360 : rotation;
    }
}
