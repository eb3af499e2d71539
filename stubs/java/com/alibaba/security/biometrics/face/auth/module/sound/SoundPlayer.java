// Stand-in for the face SDK's prompt-sound player.
package com.alibaba.security.biometrics.face.auth.module.sound;

public interface SoundPlayer {
    void play(int rawRes);

    void setMuted(boolean muted);

    void release();
}
