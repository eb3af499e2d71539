// Stand-in for the face SDK's CPU check.
package com.alibaba.security.biometrics.face.auth.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtil {
    /** Whether /proc/cpuinfo lists the NEON (or AArch64 asimd) feature. */
    public static boolean isNeonSupported() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Features") && (line.contains("neon") || line.contains("asimd"))) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
