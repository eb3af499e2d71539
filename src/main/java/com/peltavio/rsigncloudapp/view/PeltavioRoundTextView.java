/*
 * Draws the text over one GradientDrawable that both setters change.
 */
package com.peltavio.rsigncloudapp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn on a rounded background: setRadius gives the corner radius in pixels and
 * setBackColor the fill, which replaces any background set before.
 */
public class PeltavioRoundTextView extends TextView {

    /**
     * One drawable serves for the view's whole life, so a radius set before setBackColor still
     * applies once the color attaches it.
     */
    private final GradientDrawable roundBackground = new GradientDrawable();

    public PeltavioRoundTextView(Context context) {
        super(context);
    }

    public PeltavioRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        roundBackground.setCornerRadius(radius);
        // invalidate redraws with the new corners when the drawable is already the background.
        invalidate();
    }

    public void setBackColor(int color) {
        roundBackground.setColor(color);
        setBackground(roundBackground);
    }
}
