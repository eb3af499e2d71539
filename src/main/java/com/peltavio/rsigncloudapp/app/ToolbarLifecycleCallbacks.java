/*
 * Sets up the toolbar of each activity when it first starts and logs every lifecycle callback with
 * Timber. onActivityStarted marks the activity's intent with the isInitToolbar extra so later
 * starts skip the setup, and onActivityDestroyed removes that extra again.
 */
package com.peltavio.rsigncloudapp.app;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peltavio.rsigncloudapp.R;

import timber.log.Timber;

import java.util.Objects;

/**
 * 使框架在进入任何一个 Activity 时,都能帮助初始化 Toolbar
 */
public class ToolbarLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Timber.i("%s - onActivityCreated", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.i("%s - onActivityStarted", activity);
        // Checked first so the toolbar, title and back button are bound only once per intent, not
        // on every return from the background.
        if (!activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
            activity.getIntent().putExtra("isInitToolbar", true);
            if (activity.findViewById(R.id.toolbar) != null) {
                // AppCompat activities use the support toolbar; others get the framework toolbar
                // only on API 21 and above, and below that the action bar step is skipped.
                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
                    // Throws if no action bar was set, since requireNonNull rejects null; the
                    // action bar title is hidden, and the activity title is put into the tittle
                    // view below.
                    Objects.requireNonNull(((AppCompatActivity) activity).getSupportActionBar( )).setDisplayShowTitleEnabled(false);
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        activity.setActionBar((android.widget.Toolbar) activity.findViewById(R.id.toolbar));
                        Objects.requireNonNull(activity.getActionBar( )).setDisplayShowTitleEnabled(false);
                    }
                }
            }
            if (activity.findViewById(R.id.tittle) != null) {
                ((TextView) activity.findViewById(R.id.tittle)).setText(activity.getTitle( ));
            }

            if (activity.findViewById(R.id.back) != null) {
                // The back view then behaves like the system back key.
                activity.findViewById(R.id.back).setOnClickListener(v -> activity.onBackPressed( ));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.i("%s - onActivityResumed", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.i("%s - onActivityPaused", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.i("%s - onActivityStopped", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Timber.i("%s - onActivitySaveInstanceState", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.i("%s - onActivityDestroyed", activity);
        activity.getIntent().removeExtra("isInitToolbar");
    }

}
