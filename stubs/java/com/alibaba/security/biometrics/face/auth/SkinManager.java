// Stand-in for the face SDK's skin (theme) manager: each skin key names a drawable of the app, used when it exists.
package com.alibaba.security.biometrics.face.auth;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SkinManager {
    public static final String DEFAULT_SKIN = "default";
    public static final String NAV_BACK_BUTTON = "face_nav_back_button";
    public static final String NAV_TEXT = "face_nav_text";
    public static final String NAV_BUTTON = "face_nav_button";
    public static final String backIcon = "face_back_icon";
    public static final String closeIcon = "face_close_icon";
    public static final String innerCircleBgIcon = "face_inner_circle_bg";
    public static final String innerCircleFgIcon = "face_inner_circle_fg";
    public static final String outerCircleBgIcon = "face_outer_circle_bg";
    public static final String outerCircleFgIcon = "face_outer_circle_fg";
    public static final String innerSuccessIcon = "face_inner_success";
    public static final String innerFailIcon = "face_inner_fail";
    public static final String processingIcon = "face_processing";
    public static final String promptImageBgIcon = "face_prompt_image_bg";
    public static final String resultBgSuccess = "face_result_bg_success";
    public static final String resultBgFail = "face_result_bg_fail";
    public static final String promptTextStyle = "face_prompt_text";
    public static final String tipsTextStyle = "face_tips_text";
    public static final String errorTextStyle = "face_error_text";
    public static final String errorButtonStyle = "face_error_button";

    private static final SkinManager INSTANCE = new SkinManager();
    private Context context;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Nothing is cached, so there is nothing to reload. */
    public void refresh() {
    }

    private int resource(String name, String type) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public void setIcon(ImageView view, String key) {
        int id = resource(key, "drawable");
        if (view != null && id != 0) {
            view.setImageResource(id);
        }
    }

    public void setBackground(View view, String key) {
        int id = resource(key, "drawable");
        if (view != null && id != 0) {
            view.setBackgroundResource(id);
        }
    }

    public void setTextColor(TextView view, String key) {
        int id = resource(key, "color");
        if (view != null && id != 0) {
            view.setTextColor(context.getResources().getColor(id, null));
        }
    }

    public void setTextStyle(TextView view, String key) {
        int id = resource(key, "style");
        if (view != null && id != 0) {
            view.setTextAppearance(id);
        }
    }
}
