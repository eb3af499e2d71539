/*
 * Caches images and files on the device and packs them into small JPEG or decrypted byte arrays.
 * Bitmaps and raw bytes are written under a "verify" folder with random 8-digit names, and
 * downloads go to a "gesture" folder named by the MD5 of their URL. Both folders sit in the
 * external cache when external storage is mounted, otherwise in internal files. initVerifyDir and
 * initGestureDir recompute each folder path on every save or download and store it in a static
 * field. getVerifyDir and getGestureDir therefore return null until a save or download has run.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;

import com.alibaba.security.biometrics.face.auth.util.DESCoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存文件工具类
 */

public class CacheFileUtils {
    private static String tag = "e";

    /**
     * Returns a power-of-two sample factor that keeps both decoded sides at least the requested
     * size. For example, a 4000x3000 source with a requested 800x600 gives halves of 2000x1500.
     * The factor goes 1, then 2 (1500>600 and 2000>800), then 4 (750>600 and 1000>800), and stops
     * at 375. The result is 4, which decodes to 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the requested box keeps factor 1, so images are never upscaled
        // here.
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 取最大的2的幂作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
     * with the computed sample factor. It returns null for a null or missing path and for any
     * exception during decoding.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        if (filePath == null || !(new File(filePath).exists())) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
            // allocating pixels, which calculateInSampleSize then reads.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel and drops alpha, which halves memory compared with
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeStream(new FileInputStream(filePath), null, options);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Holds the last path computed by initVerifyDir; it is null before the first save through this
     * class.
     */
    private static String verifyDir;

    public static String getVerifyDir() {
        return verifyDir;
    }

    /**
     * Falls back to internal storage also when getExternalCacheDir returns null, which can happen
     * even while the state reports mounted.
     */
    private static String initVerifyDir(Context context) {
        // 外部存储已挂载时使用外部缓存目录，否则使用内部文件目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            verifyDir = context.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "verify";
        } else {
            verifyDir = context.getFilesDir().getAbsolutePath()
                    + File.separator + "verify";
        }
        return verifyDir;
    }

    /**
     * The name is Math.random()*9+1, in the range [1,10), times 10^7 and truncated, so it is
     * always an 8-digit number. For example, a random value of 0.5 gives 5.5 and then "55000000".
     * A name that already exists is overwritten, because FileOutputStream truncates the file. The
     * method returns null only when the file cannot be opened.
     */
    public static String saveBitmapToCache(Bitmap bitmap, Context context) {
        //设置文件名
        double fileName = Math.random() * 9 + 1;
        fileName = fileName * 10000000;
        String fileStr = String.valueOf((int) fileName);
        String dir = initVerifyDir(context);
        File filePath = new File(dir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        // The folder is created just above with mkdirs. Its result is not checked, so a failure
        // there shows up as the FileNotFoundException caught below.
        File file = new File(dir, fileStr);
        FileOutputStream outStream = null;
        String filePathName = "";
        try {
            outStream = new FileOutputStream(file);
            filePathName = file.getPath();
        } catch (FileNotFoundException e) {
            return null;
        }
        // Quality 100 is the maximum JPEG quality; the return value of compress is not checked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        try {
            outStream.flush();
        } catch (IOException e) {
        }
        try {
            outStream.close();
        } catch (IOException e) {
        }
        // Flush and close failures are ignored, so the path is returned even if those steps
        // failed.
        return filePathName;
    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes. Adding 256 turns a signed
     * byte into 0–255, so -1 becomes 255 ("ff"). Values below 16 get a leading "0", so 10 becomes
     * "0a". The result is therefore always 32 lowercase hex characters, or null if MD5 is
     * unavailable.
     */
    public static String md5(String string) {
        byte[] data;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            data = md5.digest();
            StringBuilder str = new StringBuilder("");
            for (byte b : data) {
                int value = b;
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    str.append("0");
                }
                str.append(Integer.toHexString(value));
            }
            return str.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String downloadToCache(String downloadUrl, Context context) {
        String name = md5(downloadUrl) + downloadUrl.substring(downloadUrl.lastIndexOf("."));
        String gestureDir = initGestureDir(context);
        File filePath = new File(gestureDir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(gestureDir, name);
        if (file.exists()) {
            // 文件已存在
            return file.getPath();
        }
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // This return comes before the output file is opened, so no empty file is left behind.
            if (conn.getResponseCode() != 200) {
                return "";
            }
            input = conn.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int i = 0;
            while ((i = input.read(buffer)) != -1) {
                output.write(buffer, 0, i);
            }
            return file.getPath();
        } catch (Exception e) {
            // Removes a partly written file so that a later call does not mistake it for a
            // finished download.
            file.delete();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    /**
     * Base64.DEFAULT inserts a line break every 76 characters and at the end; null input gives
     * null.
     */
    public static String encodeBase64(byte[] input) {
        if (input == null) {
            return null;
        }
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String input) {
        if (input == null) {
            return null;
        }
        return Base64.decode(input, Base64.DEFAULT);
    }

    /**
     * Uses the same random 8-digit naming and folder as saveBitmapToCache. It returns null when
     * writing fails.
     */
    public static String saveBytesToCache(byte[] bytes, Context context) {
        double fileName = Math.random() * 9 + 1;
        fileName = fileName * 10000000;
        String fileStr = String.valueOf((int) fileName);
        String dir = initVerifyDir(context);
        File filePath = new File(dir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(dir, fileStr);
        String filePathName = null;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(bytes);
            output.flush();
            output.close();
            // The path is set only after write, flush and close all succeed. The close in finally
            // repeats it only if an earlier step threw.
            filePathName = file.getPath();
        } catch (IOException e) {
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
        return filePathName;
    }

    /**
     * For a directory, deletes only its direct regular files; subdirectories and the directory
     * itself stay.
     */
    public static void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Encodes at quality 100, then retries at 90, 80 and so on down to 0 while the result exceeds
     * 50 KB. The size is floored to whole KB, so up to 51199 bytes passes. For example, if 100
     * gives 120 KB, 90 gives 60 KB and 80 gives 45 KB, the quality-80 bytes are returned. If even
     * 0 is too large, that last attempt is returned.
     */
    public static byte[] compressBitmapToLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
        i -= 10;
        while (baos.toByteArray().length / 1024 > 50 && i >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
            i -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * The first pass uses the given quality. Retries then use 90, 80 and so on, counting from 100
     * rather than from the passed value, until the output is at most 50 KB.
     */
    public static byte[] compressBitmapWithQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        quality = 100;
        while (baos.toByteArray().length / 1024 > 50) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Loads the whole file into memory in 8000-byte chunks before decrypting. It returns null for
     * an empty path, a read error, or a decryption failure from decryptBytes.
     */
    public static byte[] readDecryptedFile(String filePath, String aesKey) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        File file = new File(filePath);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[8000];
            int len = 0;
            while ((len = fis.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            byte[] videoBytes = baos.toByteArray();
            baos.close();
            fis.close();
            return decryptBytes(aesKey, videoBytes);
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * The key is derived from the string by DESCoder.initKey; null input or any exception from
     * DESCoder yields null.
     */
    public static byte[] decryptBytes(String aesKey, byte[] videoBytes) {
        byte[] decryptedBytes = null;
        try {
            if (videoBytes != null) {
                byte[] encodeKey = DESCoder.initKey(aesKey);
                decryptedBytes = DESCoder.decrypt(videoBytes, encodeKey);
            }
        } catch (Exception e) {
        }
        return decryptedBytes;
    }

    /**
     * Returns origin unchanged for angle 0 or a null bitmap. On success, origin is recycled, so
     * callers must use only the returned bitmap. An OutOfMemoryError returns the unrotated
     * original.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int alpha) {
        if (alpha == 0) {
            return origin;
        }
        if (alpha == 0 || origin == null) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha, origin.getWidth(), origin.getHeight());
        try {
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
            // createBitmap can hand back the same instance; recycling it then would destroy the
            // result.
            if (origin == newBM) {
                return origin;
            }
            origin.recycle();
            return newBM;
        } catch (OutOfMemoryError ex) {
            return origin;
        }
    }

    /**
     * Holds the last path computed by initGestureDir; it is null until downloadToCache has run.
     */
    private static String gestureDir;

    public static String getGestureDir() {
        return gestureDir;
    }

    private static String initGestureDir(Context context) {
        // 外部存储已挂载时使用外部缓存目录，否则使用内部文件目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            gestureDir = context.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "gesture";
        } else {
            gestureDir = context.getFilesDir().getAbsolutePath()
                    + File.separator + "gesture";
        }
        return gestureDir;
    }

    /**
     * 计算一个文件的 MD5 值
     * Return null if calculation failed
     */
    public static String md5OfFile(File file) {
        // Streams the file through MD5 in 8 KB blocks. Any missing-file, read or algorithm error
        // returns null.
        MessageDigest digest = null;
        InputStream inputStream = null;
        byte[] buffer = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            // The loop ends on -1 at end of file, and also on a read of 0 bytes.
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            String md5 = bigInt.toString(16);
            // BigInteger.toString(16) drops leading zeros, so a digest starting with byte 0x0a
            // prints 31 digits. %32s left-pads it with a space, which becomes "0".
            return String.format("%32s", md5).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
