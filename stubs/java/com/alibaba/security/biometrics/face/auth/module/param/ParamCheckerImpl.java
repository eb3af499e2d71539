// Stand-in for the face SDK's check before detection starts: the camera permission (dialog 102 when missing).
package com.alibaba.security.biometrics.face.auth.module.param;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ParamCheckerImpl implements ParamChecker {
    private final Context context;
    private int errorCode;

    public ParamCheckerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean check(Bundle params) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            errorCode = 102;
            return false;
        }
        return true;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
