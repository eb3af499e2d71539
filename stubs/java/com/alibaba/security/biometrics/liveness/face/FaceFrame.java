// Stand-in for the liveness detector's frame: one NV21 camera image and what was found in it.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;

public class FaceFrame {

    /** What the detector measured in a frame. */
    public static class DetectInfo {
        private final float brightness;
        private final Rect faceSize;

        public DetectInfo(float brightness, Rect faceSize) {
            this.brightness = brightness;
            this.faceSize = faceSize;
        }

        public float getBrightness() {
            return brightness;
        }

        public Rect getFaceSize() {
            return faceSize;
        }
    }

    private final byte[] imageData;
    private final int imageWidth;
    private final int imageHeight;
    private final int imageAngle;
    private final DetectInfo detectInfo;

    public FaceFrame(byte[] imageData, int imageWidth, int imageHeight, int imageAngle, DetectInfo detectInfo) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        this.detectInfo = detectInfo;
    }

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public Rect getFaceSize() {
        return detectInfo == null ? null : detectInfo.getFaceSize();
    }

    public boolean hasFace() {
        return getFaceSize() != null;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageAngle() {
        return imageAngle;
    }
}
