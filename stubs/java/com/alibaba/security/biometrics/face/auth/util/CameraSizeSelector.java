// Stand-in for the face SDK's camera size chooser.
package com.alibaba.security.biometrics.face.auth.util;

import android.hardware.Camera;

import java.util.List;

public class CameraSizeSelector {
    private static final CameraSizeSelector INSTANCE = new CameraSizeSelector();

    public static CameraSizeSelector getInstance() {
        return INSTANCE;
    }

    public Camera.Size select(List<Camera.Size> sizes, float rate, int minWidth) {
        return select(sizes, rate, minWidth, 0);
    }

    /**
     * The smallest size at least minWidth wide and minHeight high whose width/height is nearest
     * rate; the largest size when none is big enough.
     */
    public Camera.Size select(List<Camera.Size> sizes, float rate, int minWidth, int minHeight) {
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (size.width < minWidth || size.height < minHeight) {
                continue;
            }
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - rate);
            float bestDiff = Math.abs((float) best.width / best.height - rate);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width < best.width)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }
}
