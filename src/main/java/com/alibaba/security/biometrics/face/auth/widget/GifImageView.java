/*
 * Plays a Movie inside an ImageView by redrawing itself continuously. onDraw calls drawFrame only
 * while a movie is set and playing is true, and drawFrame ends with invalidate(), so each draw
 * asks for the next one. startTime marks the start of the current loop, and 0 means a loop has not
 * started yet.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Gif动画
 *
 */
public class GifImageView extends ImageView {

    private Movie movie;
    private long startTime;
    private long pauseTime = -1L;
    private int duration;
    private int movieWidth;
    private boolean playing;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks the frame from the uptime elapsed since startTime and scales the movie to the canvas
     * width; for example, a 150-pixel-wide movie on a 300-pixel canvas is scaled by 2.
     */
    private void drawFrame(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0L) {
            startTime = now;
        }
        int spentTime = (int) (now - startTime);
        float scale = movieWidth > 0 ? ((float) canvas.getWidth()) / ((float) movieWidth) : 1.0f;
        canvas.scale(scale, scale);
        if (now - startTime < duration) {
            movie.setTime(spentTime);
            movie.draw(canvas, 0f, 0f);
        } else {
            // 播放结束后停在第一帧，暂停时间过后重新开始
            movie.setTime(0);
            movie.draw(canvas, 0f, 0f);

            // With duration 1000 and pauseTime 500, frame 0 is held from 1000 ms to 1500 ms, then
            // startTime resets and the next draw begins a new loop; a negative pauseTime holds
            // frame 0 indefinitely.
            if (pauseTime >= 0L && now - startTime >= duration + pauseTime) {
                startTime = 0L;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any failure while drawing is printed and swallowed, so the view's draw pass still
        // completes.
        try {
            if (movie != null && playing) {
                drawFrame(canvas);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
