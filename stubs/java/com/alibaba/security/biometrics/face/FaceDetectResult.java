// Stand-in for the face SDK's face-detect-only result.
package com.alibaba.security.biometrics.face;

import java.io.Serializable;

public class FaceDetectResult implements Serializable {
}
