package com.peltavio.rsigncloudapp;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates the screens' layouts in an activity of the app's theme, so a view class, attribute or
 * resource reference that does not resolve fails. Layouts holding views of libraries or project
 * classes that do not compile yet are inflated through their binders once those compile.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static void inflateAll(int... layouts) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, new FrameLayout(activity), false));
        }
    }

    @Test
    public void mainHomeMyLoginAndHistoryScreensInflate() {
        inflateAll(R.layout.fragment_main, R.layout.fragment_my, R.layout.fragment_login,
                R.layout.subaccount_login_fragment, R.layout.fragment_about, R.layout.fragment_user_protocol,
                R.layout.fragment_history, R.layout.fragment_popup_menu, R.layout.adapter_popmenu_multi,
                R.layout.fragment_time_selection, R.layout.pickerview_time, R.layout.fragment_search,
                R.layout.fragment_seal_view, R.layout.item_sealview, R.layout.fragment_certificate_details_page,
                R.layout.fragment_application_scene, R.layout.item_guide, R.layout.fragment_guide, R.layout.guide_item,
                R.layout.fragment_retrieve_password, R.layout.activity_choice);
    }
}
