/*
 * Turns camera frames held in FaceFrame into Bitmaps and compressed image bytes.
 * getImageFromFaceFrame converts the frame's YUV buffer to ARGB through toBitmap and rotates it
 * when the frame angle is 90 or 270. getGlobalImage crops a square band around the face's vertical
 * centre and scales it to 160 px. extractUploadImage and getUploadImage instead crop the face box
 * with margins, capping the face width at 256 px. toFaceUpBitmap is a separate path: it encodes
 * NV21 to JPEG, decodes it again and rotates by the display rotation rather than the frame angle.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.face.auth.detect.DataReporter;
import com.alibaba.security.biometrics.face.auth.util.BitmapUtil;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.YuvConverter;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FaceImageUtil {

    /**
     * Margins are multiples of the face width: 0.5 on the left, right and bottom, and 1.0 on top.
     * resizeFaceImage rewrites the Rect it receives so that it describes the face inside the
     * returned bitmap.
     */
    public static Bitmap extractUploadImage(FaceFrame frame) {

        Bitmap faceBitmap = getImageFromFaceFrame(frame);

        return resizeFaceImage(faceBitmap, frame.getDetectInfo().getFaceSize(), 0.5f, 1, 0.5f, 0.5f,
                256);

    }

    /**
     * 获取全局图
     */
    public static byte[] getGlobalImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {

        Bitmap bitmap = null;
        Bitmap globalImage = null;
        try {
            // Crops a square as wide as the image's shorter side. Its top edge sits 3/5 of that side
            // above the face centre, clamped to 0 and to the bottom, and is then scaled to 160 px. Example:
            // width 480, height 640 and centerY 600 give y 312, clamped to 160, with scale 1/3.
            globalImage = FaceImageUtil.getImageFromFaceFrame(frame);
            int heightThreshold = 160;
            int centerY = frame.getFaceSize().centerY();
            int size = Math.min(globalImage.getWidth(), globalImage.getHeight());
            // 裁剪起点在人脸中心上方 3/5 边长处
            int offset = size * 3;
            int y = centerY - offset / 5 > 0 ? centerY - offset / 5 : 0;
            // The bottom clamp matters when the image is wider than tall. For example, width 640
            // and height 480 give size 480, so any y above 0 overflows and y becomes 0.
            y = y + size > globalImage.getHeight() ? globalImage.getHeight() - size : y;

            float scale = heightThreshold / (float) size;

            LogUtil.d("getGlobalImage x=" + 0 + ",y=" + y + ",w=" + size + ",h=" + size +
                    ", centerY=" + centerY + ",facesize=" + frame.getFaceSize());
            bitmap = BitmapUtil.cropAndScale(globalImage, 0, y, size, size,
                    scale);
            return BitmapUtil.compress(bitmap, format, quality);
        } catch (Throwable e) {
            DataReporter.getInstance().reportException(e);
        } finally {
            // Both bitmaps are recycled even on success; this is safe because compress has already
            // produced the returned byte array.
            if (globalImage != null) {
                globalImage.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return null;
    }

    public static Bitmap getImageFromFaceFrame(FaceFrame frame) {
        Bitmap globalImage;
        byte[] imageData = frame.getImageData();
        int w = frame.getImageWidth();
        int h = frame.getImageHeight();
        int angle = frame.getImageAngle();

        globalImage = FaceImageUtil.toBitmap(imageData, w, h);
        // 将图像转向
        if (null != globalImage && globalImage.getWidth() > 0 && globalImage.getHeight()
                > 0) {
            Matrix m;
            // Only 90 and 270 rotate, which swaps width and height. Angles 0, 180 and any other
            // value return the bitmap as converted.
            switch (angle) {
                case 270:
                    m = new Matrix();
                    m.preRotate(270);
                    globalImage = Bitmap.createBitmap(globalImage, 0, 0, globalImage.getWidth(),
                            globalImage.getHeight(), m, true);
                    break;
                case 90:
                    m = new Matrix();
                    m.preRotate(90);
                    globalImage = Bitmap.createBitmap(globalImage, 0, 0, globalImage.getWidth(),
                            globalImage.getHeight(), m, true);
                    break;
                default:

                    break;
            }

        }
        return globalImage;
    }

    /**
     * 获取用于上传的人脸图片
     *
     * @param frame   人脸帧
     * @param format  图片格式
     * @param quality 图片质量
     * @return 压缩后的图片数据
     */
    public static byte[] getUploadImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {
        // extractUploadImage runs outside the try, so its exceptions reach the caller. Only a
        // failure inside compress turns into a null result.
        Bitmap faceBitmap = extractUploadImage(frame);
        try {
            return BitmapUtil.compress(faceBitmap, format, quality);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (faceBitmap != null) {
                faceBitmap.recycle();
            }
        }
    }

    /**
     * 以人脸为中心裁剪并缩放图片
     */
    public static Bitmap resizeFaceImage(Bitmap srcBitmap, Rect rect, float lm, float tm,
                                         float rm, float bm, int size) {
        // 增加面部区域 * margin
        int rsize = rect.width();
        // The box grows by margin times the face width, then is clamped to the image. For example,
        // face 100,120–300,320 (width 200) with lm 0.5 and tm 1 gives left max(0, 0) = 0 and top
        // max(-80, 0) = 0.
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int left = (int) (Math.max((int) (rect.left - rsize * lm), 0));
        int right = (int) (Math.min(w, (int) (rect.right + rsize * rm)));
        int top = (int) (Math.max((int) (rect.top - rsize * tm), 0));
        int bottom = (int) (Math.min(h, (int) (rect.bottom + rsize * bm)));

        //计算缩放比例
        //缩小尺寸，宽高缩小比例一样所以以宽为标准边进行缩放。
        float scale = 1.0f;
        // The image is only ever shrunk. A face width of 200 with size 256 keeps scale 1.0; a face
        // width of 512 gives 0.5.
        if (rsize > size) {
            scale = (float) size / rsize;
        }

        LogUtil.d("resizing, w=" + w + ",h=" + h + ",left=" + rect.left + ", top=" + rect.top +
                ",right=" + rect.right +
                ", bottom" + rect.bottom);
        LogUtil.d("resizing left=" + left + ", top=" + top + ",right=" + right +
                ", bottom=" + bottom + ",scale=" + scale);
        Bitmap resize = BitmapUtil.cropAndScale(srcBitmap, left, top, right - left,
                bottom - top, scale);

        // Moves the face rect into the cropped and scaled bitmap's coordinates. For example, face
        // left 300 with crop left 200 gives dl 100; at scale 0.5 the new left becomes 50, and
        // width and height are kept before scaling.
        if (null != resize) {
            int dl = rect.left > left ? rect.left - left : 0;
            int dt = rect.top > top ? rect.top -
                    top : 0;
            int dr = dl + rect.width();
            int db = dt + rect.height();
            rect.left = (int) ((dl) * scale);
            rect.right = (int) ((dr) * scale);
            rect.top = (int) ((dt) * scale);
            rect.bottom = (int) ((db) * scale);
        }
        return resize;
    }

    /**
     * Converts YUV data to an ARGB_8888 Bitmap
     *
     * @param yuv  byte data array
     * @param W    width
     * @param H    height
     * @return an ARGB_8888 Bitmap
     */
    public static Bitmap toBitmap(byte[] yuv, int W, int H) {
        // pad each row when W*3 is not a multiple of 4
        final int PixBytes = ((W * 3) % 4 == 0) ? 0 : 4 - (W * 3) % 4;
        // Allocates 4 bytes per pixel plus the row padding, so the buffer is at least W*H*4, which
        // copyPixelsFromBuffer needs for ARGB_8888. For example, W 640 gives 1920 % 4 = 0, so
        // there is no padding; W 642 gives a padding of 2.
        final int L = ((W * 4 + PixBytes) * H);
        final int WS = W;
        byte rgb[] = new byte[L];
        YuvConverter.toRgba(rgb, yuv, W, H);
        ByteBuffer bb = ByteBuffer.wrap(rgb);
        Bitmap bitmap = Bitmap.createBitmap(WS, H, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(bb);
        return bitmap;
    }

    /**
     * Unlike toBitmap, this goes through JPEG at quality 100 and orients by
     * DisplayUtil.getRotationAngle, not by a frame angle. Any Throwable returns null, and the
     * stream is closed in finally.
     */
    public static Bitmap toFaceUpBitmap(byte[] yuv, int W, int H) {
        Bitmap bitmap = null;
        LogUtil.d("toBitmap " + W + ", h=" + H + ", angle=" + DisplayUtil.getRotationAngle());
        YuvImage image = new YuvImage(yuv, ImageFormat.NV21, W, H, null);
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, W, H), 100, os);
            // 此处需要将竖屏旋转过来
            bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
            // The rotation angle is read again for each check, and only 270 or 90 trigger a
            // rotation.
            if (DisplayUtil.getRotationAngle() == 270) {

                Matrix m = new Matrix();
                m.preRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            }
            if (DisplayUtil.getRotationAngle() == 90) {
                Matrix m = new Matrix();
                m.preRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }


}
