/*
 * Short toasts in three forms, all ending in the two-argument show.
 */
package com.peltavio.rsigncloudapp.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message to the user.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * ok tells a success from a failure at the call site; the toast shows the message either way.
     */
    public static void show(Context context, CharSequence message, boolean ok) {
        show(context, message);
    }

    public static void show(Context context, int messageId, boolean ok) {
        // getText keeps any styling in the string resource, and an unknown id throws
        // Resources.NotFoundException.
        show(context, context.getText(messageId), ok);
    }
}
