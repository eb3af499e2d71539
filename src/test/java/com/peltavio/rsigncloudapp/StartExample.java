/*
 * Drives the app end to end against a local StandInServer: each activity is built from the intent
 * the previous one started, as Android chains them, and the main looper is pumped while network
 * answers arrive on other threads. After each step show prints the visible texts of the current
 * window and renders it to a numbered PNG, with shots carrying the numbering across the whole run.
 * The server is stopped in a finally block, so a failure midway still releases it.
 */
package com.peltavio.rsigncloudapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.activity.LoginActivity;
import com.peltavio.rsigncloudapp.activity.WelcomeActivity;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService;
import com.peltavio.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example (README: how to start the app): starts the stand-in server, launches the
 * launcher as Android would, accepts the first-run consent, opens the main screen, closes its
 * update offer, opens its My tab, logs in there and comes back to the main screen logged in; for
 * each screen reached it prints its visible texts and saves a picture of it under target/screens/.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /**
     * Counts saved screens; show increments it before use, so the first file is numbered 01.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        // The server is started before any activity, so the app's very first requests already
        // reach it.
        StandInServer server = StandInServer.start().useForApp();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            show("welcome", welcome.getWindow().getDecorView());
            // The consent dialog is taken as the latest dialog, so nothing may show another dialog
            // between setup and this line.
            Dialog consent = ShadowDialog.getLatestDialog();
            show("consent", consent.getWindow().getDecorView());
            consent.findViewById(R.id.confirm_button).performClick();
            // Robolectric creates no service on bindService: the main screen gets the push
            // service's binder as Android would hand it over.
            JWebSocketClientService service = Robolectric.setupService(JWebSocketClientService.class);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                    service.onBind(new Intent()));

            // The intent that confirming consent started, with whatever extras it carries into
            // ChoiceActivity.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            ActivityController<ChoiceActivity> main = Robolectric.buildActivity(ChoiceActivity.class, next).setup();
            // Lets the main screen's first requests answer before its window is captured.
            settle();
            show("main", main.get().getWindow().getDecorView());
            // The update check offers the stand-in's release; 取消 closes the offer.
            Dialog update = ShadowDialog.getLatestDialog();
            show("update", update.getWindow().getDecorView());
            // Cancelling the update offer comes before the My tab click, so the next shot shows
            // the tab and not the dialog.
            update.findViewById(R.id.cancel).performClick();
            main.get().findViewById(R.id.rl_me).performClick();
            settle();
            show("my", main.get().getWindow().getDecorView());

            // Log in from the My tab as the stand-in's seeded administrator.
            main.get().findViewById(R.id.tv_login).performClick();
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(main.get()).getNextStartedActivity());
            // The main screen is paused and stopped before the login screen is set up, the order
            // Android follows when a new activity covers an old one.
            main.pause().stop();
            LoginActivity form = login.setup().get();
            ((TextView) form.findViewById(R.id.et_enterprise_num)).setText(BackendRule.COMPANY);
            ((TextView) form.findViewById(R.id.et_cell_phone)).setText(BackendRule.ADMIN_MOBILE);
            ((TextView) form.findViewById(R.id.et_password)).setText(BackendRule.ADMIN_PASSWORD);
            // ck_ture is ticked before the login button is clicked.
            form.findViewById(R.id.ck_ture).performClick();
            show("login", form.getWindow().getDecorView());
            form.findViewById(R.id.tv_login).performClick();
            // Each settle lasts about a second, so the login answer gets up to roughly ten
            // seconds; the loop stops early once the login screen finishes itself.
            for (int i = 0; i < 10 && !form.isFinishing(); i++) {
                settle();
            }
            login.pause().stop().destroy();
            // Returns to the main screen through restart, start and resume, the callbacks Android
            // runs when the covering activity goes away.
            main.restart().start().resume();
            settle();
            show("my-logged-in", main.get().getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Alternates twenty main-looper idles with 50 ms sleeps, about one second in all, so results
     * that background threads post later are still run; a single idle would miss answers that
     * arrive after it.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; the loop still runs to its
                // end.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void show(String name, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + (++shots) + ": " + name);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A root that was never laid out reports 0 by 0, so a 720 by 1280 frame is assumed
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Only a root with zero width is measured and laid out: exact width, height at most 1280,
        // and the bitmap takes the measured height, kept at least 1 because createBitmap rejects a
        // zero size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, width, root.getMeasuredHeight());
            height = Math.max(1, root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE, drawing really rasterises the view tree into the bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third shot of the main screen, for example, becomes 03-main.png.
        File file = new File(dir, String.format("%02d-%s.png", shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // as the screen shows it: a password as dots
            texts.add(text.getTransformationMethod() == null ? text.getText().toString()
                    : text.getTransformationMethod().getTransformation(text.getText(), text).toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
