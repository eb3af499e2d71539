package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.jess.arms.base.App;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.LoginTokenInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.ResultChapterWithdrawalFragment;
import com.peltavio.rsigncloudapp.mvp.model.LoginModel;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The QR-code jobs: the screen of each scanned action, started with the extras and the "Token"
 * pref the scan result leaves, against the stand-in backend with the administrator logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQuestActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void logIn() throws IOException {
        server = StandInServer.start().useForApp();
        app = RuntimeEnvironment.getApplication();
        LoginInfo reply = new LoginModel(((App) app).getAppComponent().repositoryManager())
                .login("913301000000000001", "13800000001", RequestUtils.encryptPassword("Admin123"),
                        DeviceUtils.getDeviceId(app), true).blockingFirst();
        LoginTokenInfo login = new Gson().fromJson(reply.getBody(), LoginTokenInfo.class);
        PrefsHelper.writePref(app, "unToken", login.getToken());
        PrefsHelper.writePref(app, "userId", login.getUserId());
        PrefsHelper.writePref(app, "pin", "112233");
        CertManager.initMKey();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void authorizedLogin() {
        String authIdent = server.backend().newQrRequest("1", null);
        ScanQuestActivity activity = scan("1", authIdent);

        activity.findViewById(R.id.tvLogin).performClick();
        await(activity::isFinishing);

        assertTrue(server.backend().qrConfirmed(authIdent));
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sealWithdrawalShowsItsResult() {
        String authIdent = server.backend().newQrRequest("5", "7");
        ScanQuestActivity activity = scan("5", authIdent);

        enterPin(activity, "112233");
        await(() -> activity.findFragment(ResultChapterWithdrawalFragment.class) != null);

        assertTrue(server.backend().qrConfirmed(authIdent));
        TextView result = activity.findFragment(ResultChapterWithdrawalFragment.class).getView().findViewById(R.id.tv_title2);
        assertEquals(activity.getString(R.string.apply_reset_approved), result.getText().toString());
    }

    /** As the scan result leaves it: pref "Token" holds authIdent, the extras name the action. */
    private ScanQuestActivity scan(String action, String authIdent) {
        PrefsHelper.writePref(app, "Token", authIdent);
        Intent intent = new Intent(app, ScanQuestActivity.class).putExtra("action", action)
                .putExtra("authIdent", authIdent).putExtra("USSCode", (String) null);
        return Robolectric.buildActivity(ScanQuestActivity.class, intent).setup().get();
    }

    /** Types the certificate PIN into the open PIN dialog once the screen's own requests are answered. */
    private static void enterPin(ScanQuestActivity activity, String pin) {
        await(() -> false);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        EditText field = dialog.getDialog().findViewById(R.id.password);
        field.setText(pin);
    }

    /** Replies arrive on the main thread: run its queue until the condition holds. */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
