// Stand-in for the face SDK's check before detection starts.
package com.alibaba.security.biometrics.face.auth.module.param;

import android.os.Bundle;

public interface ParamChecker {
    boolean check(Bundle params);

    /** The dialog id of the last failed check. */
    int getErrorCode();
}
