// Stand-in for the face SDK's recognizer factory: the native recognizer and its models are not in this build, so there is none.
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognizerFactory {
    public static IFaceRecognizer getInstance() {
        return null;
    }
}
