// Stand-in for the native liveness detector's types.
package com.alibaba.security.biometrics.liveness.face;

public class LivenessDetector {

    public enum DetectType {
        AIMLESS, POS_PITCH_DOWN, POS_PITCH_UP, PITCH_STILL, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, YAW_STILL,
        BLINK, BLINK_STILL, MOUTH, MOUTH_STILL
    }

    public enum DetectFailedType {
        ACTIONBLEND(1), NOTVIDEO(2), NOTLIVE(3), TIMEOUT(4), BAD3D(5);

        private final int value;

        DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
