// Stand-in for CustomPopWindow: a PopupWindow around a content view, made by its builder c_2.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class a_2 {

    private final PopupWindow popupWindow;

    private a_2(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /** Shows the popup below the anchor, moved by the offsets. */
    public void a(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    /** Closes the popup. */
    public void a() {
        popupWindow.dismiss();
    }

    public static class c_2 {

        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean outsideTouchable;
        private PopupWindow.OnDismissListener onDismissListener;

        /**
         * The context is ignored in this stub; the library's builder keeps it to inflate a content
         * view given as a layout resource id.
         */
        public c_2(Context context) {
        }

        /** The content view. */
        public c_2 a(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** Width and height, in pixels or as layout constants. */
        public c_2 a(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Whether the popup takes focus, so that back and an outside touch close it. */
        public c_2 a(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** Whether a touch outside the popup closes it. */
        public c_2 b(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public c_2 a(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** Creates the popup. */
        public a_2 a() {
            PopupWindow popupWindow = new PopupWindow(contentView, width, height, focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // Older platforms deliver outside touches only to a popup with a background.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(onDismissListener);
            return new a_2(popupWindow);
        }
    }
}
