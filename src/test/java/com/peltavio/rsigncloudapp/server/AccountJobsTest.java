package com.peltavio.rsigncloudapp.server;

import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_MOBILE;
import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_PASSWORD;
import static com.peltavio.rsigncloudapp.server.BackendRule.COMPANY;
import static com.peltavio.rsigncloudapp.server.BackendRule.click;
import static com.peltavio.rsigncloudapp.server.BackendRule.shown;
import static com.peltavio.rsigncloudapp.server.BackendRule.texts;
import static com.peltavio.rsigncloudapp.server.BackendRule.toast;
import static com.peltavio.rsigncloudapp.server.BackendRule.type;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.ApplyActivity;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.activity.LoginActivity;
import com.peltavio.rsigncloudapp.dialog.DownloadDialog;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.ModifyingCertificatePasswordFragment;
import com.peltavio.rsigncloudapp.fragment.MyFragment;
import com.peltavio.rsigncloudapp.mvp.model.MyModel;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenterFactory;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The account jobs from their screens against the stand-in backend: log in, log out,
 * change the login password and its lock (retrieving a forgotten password up to the face step is
 * RetrievePasswordActivityTest's). The main screen's update check offers the stand-in's release
 * and downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final BackendRule app = new BackendRule();

    @Test
    public void logsInFromTheLoginScreen() {
        LoginActivity screen = app.open(LoginActivity.class, null, null);
        click(screen, R.id.ck_ture);
        click(screen, R.id.tv_login);
        assertEquals("请输入账号", toast());

        type(screen, R.id.et_enterprise_num, COMPANY);
        type(screen, R.id.et_cell_phone, ADMIN_MOBILE);
        type(screen, R.id.et_password, "wrong");
        click(screen, R.id.tv_login);
        app.waitFor("the server's refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(app.backend().loggedIn("1001"));

        type(screen, R.id.et_password, ADMIN_PASSWORD);
        click(screen, R.id.tv_login);
        app.waitFor("the login", () -> "登录成功".equals(toast()));
        assertTrue(app.backend().loggedIn("1001"));
        assertEquals("1001", PrefsHelper.readPref(screen, "userId", ""));
        assertEquals(32, PrefsHelper.readPref(screen, "unToken", "").toString().length());
        assertEquals(RequestUtils.encryptPassword(ADMIN_PASSWORD), PrefsHelper.readPref(screen, "oldpassword", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logsOutFromTheMyScreen() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ChoiceActivity main = app.openMain();
        MyFragment screen = shown(main, MyFragment.class);
        click(main, R.id.tv_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.waitFor("the logout", () -> !app.backend().loggedIn("1001"));
        app.waitFor("the screen logged out", () -> texts(screen.getView()).contains(screen.getString(R.string.login)));
        assertEquals(false, PrefsHelper.readPref(screen.getContext(), "login", false));
    }

    /** A request of an ended login is answered 0302, and the screen sends the user to log in again. */
    @Test
    public void anEndedLoginSendsTheScreenToLogin() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        MyPresenter my = app.presenter(MyPresenterFactory.class, new MyModel(app.repository()), app.view(ApplyExitView.class));
        my.logout(app.context(), "1001", "3");
        app.await("showExit");

        ChoiceActivity main = app.openMain();
        click(main, R.id.rl_history);
        app.waitFor("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void changesTheLoginPasswordFromTheSecurityScreen() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ApplyActivity screen = app.open(ApplyActivity.class, "Apply", "security");
        click(screen, R.id.rl_login_password);
        app.waitFor("the password screen", () -> shown(screen, ModifyingCertificatePasswordFragment.class) != null);
        click(screen, R.id.tv_verificationCode);
        app.waitFor("the SMS code", () -> "验证码已发送".equals(toast()));

        type(screen, R.id.et_oldpassword, ADMIN_PASSWORD);
        type(screen, R.id.et_newpassword, ADMIN_PASSWORD);
        type(screen, R.id.et_confirmpassword, ADMIN_PASSWORD);
        type(screen, R.id.et_verificationCode, app.backend().smsCode("1001"));
        click(screen, R.id.tv_changepassword);
        assertEquals("不能和以前的密码一样", toast());
        type(screen, R.id.et_newpassword, "NewPass1");
        type(screen, R.id.et_confirmpassword, "NewPass1");
        click(screen, R.id.tv_changepassword);
        app.waitFor("the change", () -> "密码修改成功".equals(toast()));
        assertEquals(RequestUtils.encryptPassword("NewPass1"), PrefsHelper.readPref(screen, "oldpassword", ""));
        assertTrue(screen.isFinishing());
        assertEquals("1001", app.signIn(ADMIN_MOBILE, "NewPass1").getUserId());
    }

    /** The third wrong old password locks the password: face recognition follows, and the lock holds. */
    @Test
    public void wrongOldPasswordsLockThePassword() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ApplyActivity screen = app.open(ApplyActivity.class, "Apply", "security");
        click(screen, R.id.rl_login_password);
        app.waitFor("the password screen", () -> shown(screen, ModifyingCertificatePasswordFragment.class) != null);
        click(screen, R.id.tv_verificationCode);
        app.waitFor("the SMS code", () -> app.backend().smsCode("1001") != null);
        type(screen, R.id.et_newpassword, "NewPass1");
        type(screen, R.id.et_confirmpassword, "NewPass1");
        type(screen, R.id.et_verificationCode, app.backend().smsCode("1001"));
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            type(screen, R.id.et_oldpassword, "Wrong" + i);
            click(screen, R.id.tv_changepassword);
            app.waitFor("a refusal", () -> toast() != null);
        }
        app.waitFor("the lock", () -> shown(screen, FaceRecognitionFragment.class) != null);

        app.close(screen);
        ApplyActivity again = app.open(ApplyActivity.class, "Apply", "security");
        click(again, R.id.rl_login_password);
        app.waitFor("face recognition to unlock", () -> shown(again, FaceRecognitionFragment.class) != null);
        assertNull(shown(again, ModifyingCertificatePasswordFragment.class));
    }

    /** A KEY launch while logged out opens the login; the main screen's requests run on the next resume, and only then. */
    @Test
    public void aKeyLaunchChecksForTheUpdateOnTheNextResumeOnly() throws InterruptedException {
        app.bindPushService();
        ActivityController<ChoiceActivity> main = Robolectric.buildActivity(ChoiceActivity.class,
                new Intent(app.context(), ChoiceActivity.class).putExtra("KEY", "key")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        main.pause().resume();
        app.waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        main.pause().resume();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadDialog).count());
        main.pause().stop().destroy();
    }

    /**
     * The main screen sends the device id as its version: the release is offered, and 下载 writes
     * its file to storage and hands it to the installer.
     */
    @Test
    public void updateCheckOfTheMainScreenDownloadsTheRelease() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ChoiceActivity main = app.openMain();
        app.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("2.1.0", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());

        offer.findViewById(R.id.download).performClick();
        Intent[] installer = new Intent[1];
        app.waitFor("the installer", () -> (installer[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        try (InputStream release = Backend.class.getResourceAsStream("app.apk")) {
            assertArrayEquals(release.readAllBytes(), Files.readAllBytes(
                    new File(Environment.getExternalStorageDirectory(), "updateDemo.apk").toPath()));
        }
    }

    /** A download whose server can't be reached ends with the network error, after one try to resume. */
    @Test
    public void aDownloadThatCannotReachTheServerSaysSo() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ChoiceActivity main = app.openMain();
        DownloadDialog offer = new DownloadDialog(main, R.style.progress_dialog, "2.1.0",
                "http://localhost:" + closedPort + "/app.apk", false);
        offer.show();
        offer.findViewById(R.id.download).performClick();
        app.waitFor("the network error", () -> "网络异常！请重新下载！".equals(toast()));
    }

    /** A release the server answers with an error status is not installed: the server error is shown. */
    @Test
    public void aDownloadTheServerRefusesIsNotInstalled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ChoiceActivity main = app.openMain();
        DownloadDialog offer = new DownloadDialog(main, R.style.progress_dialog, "2.1.0",
                "http://" + System.getProperty("rsign.server") + "/appServer/download/gone.apk", false);
        offer.show();
        offer.findViewById(R.id.download).performClick();
        app.waitFor("the server error", () -> "服务器异常！请重新下载！".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
