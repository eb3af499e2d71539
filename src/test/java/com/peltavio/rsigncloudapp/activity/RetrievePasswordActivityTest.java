package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The forgotten-password screen as the login screen opens it: the presenter its Dagger component
 * injects looks the account up on the server, and a found account goes on to the face step.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start().useForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFoundAccountGoesOnToTheFaceStep() {
        RetrievePasswordActivity activity = open("913301000000000001", "13800000002");
        activity.findViewById(R.id.bt_starIdentification).performClick();
        awaitServer();

        assertEquals("1002", PrefsHelper.readPref(activity, "userId", ""));
        assertNotNull(activity.findFragment(FaceRecognitionFragment.class));
    }

    @Test
    public void anUnknownAccountShowsTheServersMessageAndAnEmptyFieldIsAskedFor() {
        RetrievePasswordActivity activity = open("913301000000000001", "13900000000");
        activity.findViewById(R.id.bt_starIdentification).performClick();
        awaitServer();
        assertEquals(null, activity.findFragment(FaceRecognitionFragment.class));
        assertEquals(false, ShadowToast.getTextOfLatestToast().isEmpty());

        ((EditText) activity.findViewById(R.id.et_cellPhone)).setText("");
        activity.findViewById(R.id.bt_starIdentification).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    private RetrievePasswordActivity open(String enterprise, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class)
                .putExtra("id", enterprise).putExtra("num", phone);
        RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class, intent).setup().get();
        assertNotNull(activity.findFragment(RetrievePasswordFragment.class));
        return activity;
    }

    /** The reply comes back on an I/O thread and is handed to the view on the main thread. */
    static void awaitServer() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
