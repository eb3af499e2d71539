// Stand-in for the face SDK's prompt-sound player, on SoundPool.
package com.alibaba.security.biometrics.face.auth.module.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayerImpl implements SoundPlayer {
    private final Context context;
    private final SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private boolean muted;

    public SoundPlayerImpl(Context context) {
        this.context = context;
        pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (status == 0) {
                soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
    }

    @Override
    public void play(int rawRes) {
        if (!muted) {
            pool.load(context, rawRes, 1);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void release() {
        pool.release();
    }
}
