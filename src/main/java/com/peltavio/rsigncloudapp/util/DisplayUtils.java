/*
 * Converts dp to pixels using the screen density.
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // The +0.5 rounds: 10dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
