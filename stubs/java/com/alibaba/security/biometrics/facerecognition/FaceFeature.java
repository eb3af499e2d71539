// Stand-in for the face recognizer's feature vector.
package com.alibaba.security.biometrics.facerecognition;

public interface FaceFeature {
    byte[] getFeature();
}
