// Stand-in for the face SDK's view animation helper.
package com.alibaba.security.biometrics.face.auth.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationHelper {
    public static void animateAlpha(View view, float from, float to, int duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void fadeIn(View view, int duration) {
        animateAlpha(view, 0f, 1f, duration, null);
    }

    public static void show(View view) {
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }
}
