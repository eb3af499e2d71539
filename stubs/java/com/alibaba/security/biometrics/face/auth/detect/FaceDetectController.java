// Stand-in for the face SDK's native liveness engine: a scripted detector that steps through the adjust phase and the asked actions on camera frames and builds the result from them.
package com.alibaba.security.biometrics.face.auth.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.FaceContext;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.module.sound.SoundPlayer;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

public class FaceDetectController implements CameraSurfaceView.SurfaceListener {

    public interface DetectCallback {
        void onFrameDetected(FaceFrame frame);

        void onActionStart(DetectType type, int currentActionIndex, int count);

        void onActionEnd(DetectType type, int currentActionIndex, int count);

        void onDetectError(int code, Bundle data);

        void onDetectEvent(int code);

        void onDetectStart();

        void onMirrorHint();

        void onAdjustEnd();

        void onClearPreview();

        void onDetectSuccess();
    }

    /** Frames each step (the adjust phase and every action) takes. */
    static final int STEP_FRAMES = 8;
    /** Below this mean luma a frame is too dark to count (event 1001). */
    static final int MIN_BRIGHTNESS = 40;
    /** Action codes asked for, in turn, when the parameters give no strategy. */
    private static final int[] DEFAULT_ACTIONS = {1, 2, 3, 10};

    private final AuthContext authContext;
    private DetectCallback callback;
    private SoundPlayer soundPlayer;
    private Bundle params;
    private int[] actions;
    private boolean running;
    private int stepFrames;
    private long stepStart;
    private LivenessResult result;

    public FaceDetectController(Context context, AuthContext authContext, DetectCallback callback) {
        this.authContext = authContext;
        this.callback = callback;
    }

    public void setDetectCallback(DetectCallback callback) {
        this.callback = callback;
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    /** Reads the actions to ask for: K_STRATEGY's codes, else KEY_ACTION_COUNT of the default ones. */
    public void init() {
        params = FaceParamsHelper.explain(authContext.getAuthParams()).getParams();
        actions = params.getIntArray("K_STRATEGY");
        if (actions == null) {
            actions = new int[Math.max(params.getInt("KEY_ACTION_COUNT", 2), 0)];
            for (int i = 0; i < actions.length; i++) {
                actions[i] = DEFAULT_ACTIONS[i % DEFAULT_ACTIONS.length];
            }
        }
    }

    public void startDetect() {
        FaceContext face = FaceContext.getInstance();
        face.reset(false);
        face.setStartTime(System.currentTimeMillis());
        face.getActionState().setCurrentPhase(1);
        result = new LivenessResult();
        result.setK(params.getString("verifyToken"));
        stepFrames = 0;
        stepStart = System.currentTimeMillis();
        running = true;
        callback.onDetectStart();
        callback.onMirrorHint();
    }

    public void stopDetect() {
        running = false;
    }

    public void retryDetect() {
        FaceContext.getInstance().setStage(FaceContext.getInstance().getStage() + 1);
        startDetect();
    }

    public void release() {
        running = false;
        soundPlayer = null;
    }

    /** Tilt is judged by the screen from the same events and read back through FaceContext.isDeviceUpright. */
    public void handleSensorEvent(SensorEvent event) {
    }

    static DetectType toDetectType(int actionCode) {
        switch (actionCode) {
            case 1:
            case 21:
                return DetectType.BLINK;
            case 2:
            case 22:
                return DetectType.MOUTH;
            case 3:
            case 7:
            case 8:
            case 23:
                return DetectType.POS_YAW;
            case 4:
            case 9:
            case 10:
            case 24:
                return DetectType.POS_PITCH_DOWN;
            default:
                return DetectType.AIMLESS;
        }
    }

    /** Mean luma of an NV21 image, sampled every 16th pixel. */
    static float brightness(byte[] nv21, int width, int height) {
        long sum = 0;
        int count = 0;
        for (int i = 0; i < width * height; i += 16) {
            sum += nv21[i] & 0xff;
            count++;
        }
        return count == 0 ? 0 : (float) sum / count;
    }

    /** The frame with the face taken to sit in the middle of the upright image, half its shorter side wide. */
    private FaceFrame frame(byte[] data, int width, int height) {
        int angle = DisplayUtil.captureRotation;
        boolean turned = angle == 90 || angle == 270;
        int uprightWidth = turned ? height : width;
        int uprightHeight = turned ? width : height;
        int half = Math.min(uprightWidth, uprightHeight) / 4;
        Rect face = new Rect(uprightWidth / 2 - half, uprightHeight / 2 - half, uprightWidth / 2 + half,
                uprightHeight / 2 + half);
        return new FaceFrame(data, width, height, angle, new FaceFrame.DetectInfo(brightness(data, width, height), face));
    }

    private ImageResult image(String name, FaceFrame source, boolean global) {
        FaceFrame frame = frame(source.getImageData(), source.getImageWidth(), source.getImageHeight());
        Rect face = new Rect(frame.getFaceSize());
        int quality = params.getInt("KEY_COMPRESS_QUALITY", 75);
        byte[] jpeg = global ? FaceImageUtil.getGlobalImage(frame, Bitmap.CompressFormat.JPEG, quality)
                : FaceImageUtil.getUploadImage(frame, Bitmap.CompressFormat.JPEG, quality);
        return new ImageResult(name, jpeg, new int[]{face.left, face.top, face.width(), face.height()});
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = CameraMgr.getInstance().getPreviewWidth();
        int height = CameraMgr.getInstance().getPreviewHeight();
        if (!running || data == null || width == 0 || data.length < width * height * 3 / 2) {
            return;
        }
        FaceContext face = FaceContext.getInstance();
        FaceFrame frame = frame(data, width, height);
        face.setCurrentFrame(frame);
        face.setFrameIndex(face.getFrameIndex() + 1);
        callback.onFrameDetected(frame);
        int phase = face.getActionState().getCurrentPhase();
        if (System.currentTimeMillis() - stepStart > params.getInt("K_TIMEOUT", 40) * 1000L) {
            // a step not done within K_TIMEOUT seconds fails: adjusting (1058) or the action (1059)
            running = false;
            face.incrementFailCount();
            callback.onDetectError(phase == 1 ? 1058 : 1059, null);
            return;
        }
        if (!face.isDeviceUpright()) {
            callback.onDetectEvent(1054);
            return;
        }
        if (frame.getDetectInfo().getBrightness() < MIN_BRIGHTNESS) {
            callback.onDetectEvent(1001);
            return;
        }
        if (++stepFrames < STEP_FRAMES) {
            return;
        }
        stepFrames = 0;
        stepStart = System.currentTimeMillis();
        int index = face.getActionState().getActionIndex();
        if (phase == 1) {
            face.getActionState().setCurrentPhase(2);
            callback.onAdjustEnd();
            result.setQi(image("bigImage", frame, false));
            result.setGi(image("globalImage", frame, true));
            result.setLi(image("localImage", frame, false));
            if (actions.length > 0) {
                face.getActionState().setCurrentPhase(3);
                callback.onActionStart(toDetectType(actions[0]), 0, actions.length);
                return;
            }
        } else if (phase == 3) {
            ActionResult action = new ActionResult(actions[index]);
            action.getIs().add(image("action" + index, frame, false));
            result.getAs().add(action);
            face.setActionResult(action);
            callback.onActionEnd(toDetectType(actions[index]), index, actions.length);
            if (index + 1 < actions.length) {
                face.getActionState().setActionIndex(index + 1);
                callback.onActionStart(toDetectType(actions[index + 1]), index + 1, actions.length);
                return;
            }
        } else {
            return;
        }
        succeed(face);
    }

    /** Marks the session done (phase 7) before the result goes out and the screen closes. */
    private void succeed(FaceContext face) {
        running = false;
        face.getActionState().setCurrentPhase(7);
        face.setFinished(true);
        face.setLivenessResult(result);
        Bundle data = new Bundle();
        data.putSerializable("K_RESULT_DATA", result);
        if (authContext.getAuthCallback() != null) {
            authContext.getAuthCallback().onSuccess(authContext, data);
        }
        callback.onClearPreview();
        callback.onDetectSuccess();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onFrameInfo(int frameInfoNum) {
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceDestroyed() {
        running = false;
    }

    @Override
    public void onPreviewStarted() {
    }
}
