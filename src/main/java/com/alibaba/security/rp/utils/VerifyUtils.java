/*
 * Names liveness action codes and decrypts an encrypted file into the verify cache folder through
 * CacheFileUtils.saveBytesToCache.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;

import com.alibaba.security.biometrics.face.auth.util.DESCoder;

import java.io.FileInputStream;
import java.io.IOException;

public class VerifyUtils {

    public static final int TYPE_KEEP_STILL = 11;
    public static final int TYPE_NONE = 6;

    public final static int TYPE_OPEN_MOUTH = 2;
    public final static int TYPE_SHAKE_HEAD = 3;
    public final static int TYPE_RAISE_HEAD_DOWN = 10;

    /**
     * Maps codes 2, 3, 6, 10 and 11 to fixed names; any other code yields null.
     */
    public static String actionTypeName(int actionType) {
        switch (actionType) {
            case VerifyUtils.TYPE_RAISE_HEAD_DOWN:
                return "RaiseHeadDown";
            case VerifyUtils.TYPE_SHAKE_HEAD:
                return "ShakeHead";
            case VerifyUtils.TYPE_KEEP_STILL:
                return "KeepStill";
            case VerifyUtils.TYPE_NONE:
                return "None";
            case VerifyUtils.TYPE_OPEN_MOUTH:
                return "OpenMouth";
        }
        return null;
    }

    /**
     * Reads the whole file, decrypts it with a key derived from fileKey, and saves the result
     * under a random 8-digit name. It returns that path, or null if reading, decryption or saving
     * fails.
     */
    public static String loadEncryptedFileToCache(String fileKey,String path,Context context){
        String cachePath=null;
        byte[] datas;
        try {
            datas = readFileBytes(path);
            if (datas!=null) {
                byte[] fileBytes =
                        DESCoder.decrypt(datas, DESCoder.initKey(fileKey));
                cachePath = CacheFileUtils.saveBytesToCache(fileBytes,context);
            }
        } catch (Exception e) {
        }
        return cachePath;
    }

    /**
     * Exceptions while opening or reading are swallowed and give null, so only the close in
     * finally can throw IOException.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        byte[] buffer = null;
        FileInputStream fis = null;
        try {

            fis = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return buffer;
    }
}
