// Stand-in for the face SDK's stack-trace formatter.
package com.alibaba.security.biometrics.face.auth.common;

public class StackTraceUtil {
    public static String getStackTrace(Throwable e, String separator) {
        StringBuilder text = new StringBuilder(String.valueOf(e));
        for (StackTraceElement element : e.getStackTrace()) {
            text.append(separator).append(element);
        }
        return text.toString();
    }
}
