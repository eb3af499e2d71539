/*
 * Opens LoginActivity, ContactCustomerServiceActivity, CommonPromblemActivity and the protocol
 * pages the way their callers start them. start reads the Intent the caller last started, checks
 * the class it names, and hands it to BackendRule.open, so a caller that starts the wrong screen
 * fails there. Each test then checks what the opened screen shows: the visible login form and the
 * extras it passes on, the URL a WebView loaded, or text built from stored preferences.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.LoginFragment;
import com.peltavio.rsigncloudapp.fragment.SubaccountLoginFragment;
import com.peltavio.rsigncloudapp.fragment.WantToDelayFragment;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The screens that host others, opened from the callers that start them: each lays out its
 * content and runs its data set-up (the lifecycle names the base classes call).
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivitiesTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void loginOpensWithItsFormAndLinks() {
        // A bare Activity is the caller, so the only started intent is the one Navigator.openLogin
        // records.
        Activity caller = backend.open(Activity.class, null, null);
        Navigator.openLogin(caller);
        LoginActivity login = start(caller, LoginActivity.class);
        LoginFragment loginFragment = login.findFragment(LoginFragment.class);
        // The form is a child of LoginFragment, so it is looked up through that fragment.
        SubaccountLoginFragment form = loginFragment.findChildFragment(SubaccountLoginFragment.class);
        assertTrue(form.isVisible());

        ((EditText) form.getView().findViewById(R.id.et_enterprise_num)).setText("913301000000000001");
        ((EditText) form.getView().findViewById(R.id.et_cell_phone)).setText("13800000002");
        form.getView().findViewById(R.id.tv_forget_the_password).performClick();
        Intent retrieve = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePasswordActivity.class.getName(), retrieve.getComponent().getClassName());
        assertEquals("913301000000000001", retrieve.getStringExtra("id"));
        assertEquals("13800000002", retrieve.getStringExtra("num"));

        // Privacy and agreement both start ProtoclActivity; only the asset URL its WebView loads
        // tells them apart.
        form.getView().findViewById(R.id.tv_privacy).performClick();
        assertEquals("file:///android_asset/privacy.html", pageOf(start(login, ProtoclActivity.class)));
        form.getView().findViewById(R.id.tv_agreement).performClick();
        assertEquals("file:///android_asset/agreement.html", pageOf(start(login, ProtoclActivity.class)));
    }

    @Test
    public void contactServiceOpensFromTheDelayScreenWithTheAdministrator() {
        // The contact screen builds its text from these preferences, so they are written before
        // the delay screen opens.
        PrefsHelper.writePref(RuntimeEnvironment.getApplication(), "ceo", "王建国");
        PrefsHelper.writePref(RuntimeEnvironment.getApplication(), "companyName", "杭州青禾科技有限公司");
        // The Apply extra set to delay opens ApplyActivity on WantToDelayFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("Apply", "delay");
        ApplyActivity apply = backend.open(ApplyActivity.class, intent);
        WantToDelayFragment delay = apply.findFragment(WantToDelayFragment.class);
        delay.getView().findViewById(R.id.bt_call_the_administrator).performClick();

        ContactCustomerServiceActivity contact = start(apply, ContactCustomerServiceActivity.class);
        String text = ((TextView) contact.findViewById(R.id.tv_name)).getText().toString();
        // Both stored values must appear in the name line.
        assertTrue(text.contains("杭州青禾科技有限公司") && text.contains("王建国"));
    }

    @Test
    public void commonProblemsShowTheirPage() throws IOException {
        CommonPromblemActivity problems = backend.open(CommonPromblemActivity.class, null, null);
        WebView page = problems.findViewById(R.id.wb_common_problem);
        // Robolectric's WebView does not render pages, so the loaded URL is checked here and the
        // asset's content is read on its own below.
        assertEquals("file:///android_asset/common_problem.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = problems.getAssets().open("common_problem.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>常见问题</h1>"));
        }
        // The back icon finishes the activity.
        problems.findViewById(R.id.iv_back).performClick();
        assertTrue(problems.isFinishing());
    }

    /** Starts the activity the caller last asked for, as Android would. */
    private <T extends Activity> T start(Activity caller, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the next
        // one; the login test relies on this to open ProtoclActivity twice.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return backend.open(expected, intent);
    }

    private static String pageOf(ProtoclActivity activity) {
        // Reads the URL that the protocol screen's WebView last loaded.
        return shadowOf((WebView) activity.findViewById(R.id.wb_user_agreement)).getLastLoadedUrl();
    }
}
