// Stand-in for the face SDK's tilt angle helper.
package com.alibaba.security.biometrics.face.auth.util;

public class AngleUtil {
    /** The angle in degrees, 0 to 360, by which gravity leans from the axis a towards the axis b. */
    public static double getAngle(float a, float b) {
        double angle = Math.toDegrees(Math.atan2(b, a));
        return angle < 0 ? angle + 360 : angle;
    }
}
