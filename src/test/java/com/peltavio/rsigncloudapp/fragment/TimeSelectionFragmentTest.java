/*
 * Hosts TimeSelectionFragment in a blank activity, with an initial range from seven days before
 * today to today. The test then drives its DatePicker and reads the tv_log message. Clicking the
 * start or end label chooses which end of the range the next pick sets. Each pick updates the
 * picker and idles the looper so the fragment's listener runs. Both Java's and ICU's default zones
 * are forced to GMT+08:00 before the fragment exists and are restored after each test.
 */
package com.peltavio.rsigncloudapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peltavio.rsigncloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

/**
 * The history date range picker's rules (RequestUtils.compareDate and getDateBefore on the
 * screen's path): a range starts no more than 30 days back and not after it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectionFragmentTest {
    /**
     * Computed once, in the same zone the setup forces, so the dates picked and the dates the
     * screen checks fall on the same calendar day.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("GMT+08:00"));
    /**
     * Both defaults are captured when the test instance is created, before openPicker changes
     * them, so restoreZone can put them back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private final android.icu.util.TimeZone deviceIcuZone = android.icu.util.TimeZone.getDefault();
    private View screen;

    /**
     * The picker's calendars follow the device's zone (Java's and ICU's) and the screen's rules
     * GMT+08, which agree on the users' phones; the test's device is put in that zone so the two
     * agree at any hour.
     */
    @Before
    public void openPicker() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone("GMT+08:00"));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        // A fragment transaction needs a container with an id; generateViewId supplies a unique
        // one.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        TimeSelectionFragment fragment = TimeSelectionFragment.newInstance(
                TODAY.minusDays(7).toString(), TODAY.toString());
        // commitNow adds the fragment synchronously, so getView below is already non-null.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        screen = fragment.getView();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
        android.icu.util.TimeZone.setDefault(deviceIcuZone);
    }

    @Test
    public void rangeRulesShowTheirMessages() {
        // Thirty days back is the earliest start allowed, and an end of yesterday lies after it,
        // so no message shows.
        pick(TODAY.minusDays(30));
        chooseEnd();
        pick(TODAY.minusDays(1));
        assertEquals(View.GONE, log().getVisibility());

        chooseStart();
        // Thirty-one days back is one day past the limit.
        pick(TODAY.minusDays(31));
        assertEquals(View.VISIBLE, log().getVisibility());
        assertEquals("目前仅支持查找30天跨度的账单", log().getText().toString());

        // The start moves to two days back and the end to three days back, so the end now falls
        // before the start.
        pick(TODAY.minusDays(2));
        chooseEnd();
        pick(TODAY.minusDays(3));
        assertEquals("开始时间不得大于结束时间！", log().getText().toString());
    }

    @Test
    public void anEndChosenBeforeAnyStartShowsNoMessage() {
        // Before any start is picked, choosing an end of yesterday leaves the message hidden.
        chooseEnd();
        pick(TODAY.minusDays(1));
        assertEquals(View.GONE, log().getVisibility());
    }

    private void chooseStart() {
        screen.findViewById(R.id.tv_time_star).performClick();
    }

    private void chooseEnd() {
        screen.findViewById(R.id.tv_time_end).performClick();
    }

    private void pick(LocalDate date) {
        DatePicker picker = screen.findViewById(R.id.timepicker);
        // DatePicker months count from 0 while LocalDate's count from 1, so December (12) is
        // passed as 11.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView log() {
        return screen.findViewById(R.id.tv_log);
    }
}
