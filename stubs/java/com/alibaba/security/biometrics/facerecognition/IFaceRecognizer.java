// Stand-in for the face SDK's native face recognizer.
package com.alibaba.security.biometrics.facerecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface IFaceRecognizer {
    int init(Context context, Bundle params);

    String getVersion();

    FaceFeature extractFeature(Bitmap bitmap);
}
