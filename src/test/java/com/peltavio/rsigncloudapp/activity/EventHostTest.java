/*
 * Uses RetrievePasswordActivity as a host that takes DataWrapperA events from EventBus under the
 * Retrieve tag. The same fragment type is posted under Retrieve and under Apply, and the host must
 * show it over its first screen. After back removes it, the host is unregistered and a further
 * post must add nothing. The last back then finds no added screen to pop and finishes the
 * activity.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltavio.rsigncloudapp.fragment.CommonProblemFragment;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.server.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

/**
 * A screen posted under a host's tag is shown over the host's current one, back returns to it,
 * and a host that has unregistered gets no more.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHostTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void postedFragmentIsShownUntilBackAndNotAfterUnregister() {
        RetrievePasswordActivity host = backend.open(RetrievePasswordActivity.class, null, null);
        RetrievePasswordFragment first = host.findFragment(RetrievePasswordFragment.class);

        EventBus.getDefault().post(new DataWrapperA(CommonProblemFragment.newInstance()), "Retrieve");
        EventBus.getDefault().post(new DataWrapperA(CommonProblemFragment.newInstance()), "Apply");
        // Delivery and the fragment transaction run on the main looper, so it is idled before
        // anything is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CommonProblemFragment shown = host.findFragment(CommonProblemFragment.class);
        assertTrue(shown.isVisible());
        // The first screen stays in the host, hidden, rather than being removed.
        assertTrue(first.isHidden());

        // Back pops the added screen and leaves the activity open, because the first screen is
        // still below it.
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.findFragment(CommonProblemFragment.class));
        assertTrue(first.isVisible());
        assertFalse(host.isFinishing());

        EventBus.getDefault().unregister(host);
        // Once the host is unregistered, this post must not reach it.
        EventBus.getDefault().post(new DataWrapperA(CommonProblemFragment.newInstance()), "Retrieve");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.findFragment(CommonProblemFragment.class));

        // With only its first screen left, back finishes the host.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
