package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.server.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The forgotten-password screen as the login screen opens it: the presenter its Dagger component
 * injects looks the account up on the server (a found account goes on to the face step:
 * FaceRecognitionFragmentTest); an unknown one is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void anUnknownAccountShowsTheServersMessageAndAnEmptyFieldIsAskedFor() {
        RetrievePasswordActivity activity = open("913301000000000001", "13900000000");
        activity.findViewById(R.id.bt_starIdentification).performClick();
        backend.waitFor("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, activity.findFragment(FaceRecognitionFragment.class));

        ((EditText) activity.findViewById(R.id.et_cellPhone)).setText("");
        activity.findViewById(R.id.bt_starIdentification).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    /** Turned at the face step, the screen keeps the step. */
    @Test
    public void aTurnedScreenKeepsTheFaceStep() {
        RetrievePasswordActivity activity = open("913301000000000001", "13800000001");
        activity.findViewById(R.id.bt_starIdentification).performClick();
        backend.waitFor("the face step", () -> activity.findFragment(FaceRecognitionFragment.class) != null);
        assertNotNull(backend.recreate(activity).findFragment(FaceRecognitionFragment.class));
    }

    private RetrievePasswordActivity open(String enterprise, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class)
                .putExtra("id", enterprise).putExtra("num", phone);
        RetrievePasswordActivity activity = backend.open(RetrievePasswordActivity.class, intent);
        assertNotNull(activity.findFragment(RetrievePasswordFragment.class));
        return activity;
    }

}
