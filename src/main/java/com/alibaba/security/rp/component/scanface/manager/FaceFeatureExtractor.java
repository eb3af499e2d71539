/*
 * Turns base64-encoded images into a face feature, keeping the last extracted feature and the key
 * of the last image seen. getRecognizer lazily creates and initializes a recognizer from the
 * factory with an optional model path. updateFeature decodes an image and extracts its feature
 * through the factory instance directly, without going through getRecognizer.
 */
package com.alibaba.security.rp.component.scanface.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alibaba.security.biometrics.facerecognition.FaceFeature;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.rp.utils.CacheFileUtils;

public class FaceFeatureExtractor {
    protected IFaceRecognizer recognizer;
    private FaceFeature feature;
    private String lastImageKey;
    private String modelPath;

    public FaceFeatureExtractor(String modelPath) {
        this.modelPath = modelPath;
    }

    public FaceFeature getFeature() {
        return feature;
    }

    /**
     * The recognizer is kept only when init succeeds: a nonzero result clears the field, so this
     * returns null and the next call asks the factory and runs init again. The model path goes
     * into the bundle only when it is non-null.
     */
    public IFaceRecognizer getRecognizer(Context context) {
        if (recognizer == null) {
            recognizer = FaceRecognizerFactory.getInstance();
            if (recognizer == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            if (modelPath != null) {
                bundle.putString("KEY_FACEMODEL_PATH", modelPath);
            }
            int ret = recognizer.init(context, bundle);
            if (ret != 0) {
                recognizer = null;
            }
        }
        return recognizer;
    }

    /**
     * Returns false without work when key equals the previous key, so the same image is not
     * processed twice in a row; a null key always proceeds.
     */
    public boolean updateFeature(String key, String imageStr) {
        if (key != null && key.equals(lastImageKey)) {
            return false;
        }
        {
            // The key is recorded before decoding, so a key whose image fails to decode or yields
            // no feature is also skipped on its next call.
            lastImageKey = key;

            byte[] bytes = CacheFileUtils.decodeBase64(imageStr);
            Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }

            if (bytes != null) {
                IFaceRecognizer faceRecognizer = FaceRecognizerFactory.getInstance();
                if (faceRecognizer == null) {
                    return false;
                }
                // A failed extraction stores null here, so getFeature stops returning the earlier
                // feature.
                feature = faceRecognizer.extractFeature(bitmap);
                if (feature == null) {
                    return false;
                }
            }
            return true;
        }
    }
}
