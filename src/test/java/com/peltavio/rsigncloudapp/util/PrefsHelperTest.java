/*
 * Checks that PrefsHelper writes values of several types under string keys, reads each back with a
 * default of the matching type, and that clearPrefs empties them so reads return the default
 * again.
 */
package com.peltavio.rsigncloudapp.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void writesReadsAndClearsTypedPreferences() {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.writePref(ctx, "unToken", "t-1");
        PrefsHelper.writePref(ctx, "count", 3);
        // A StringBuilder value is read back below as its text, with a String default.
        PrefsHelper.writePref(ctx, "when", new StringBuilder("2026-12-15"));

        assertEquals("t-1", PrefsHelper.readPref(ctx, "unToken", ""));
        assertEquals(3, PrefsHelper.readPref(ctx, "count", 0));
        assertEquals("2026-12-15", PrefsHelper.readPref(ctx, "when", ""));

        PrefsHelper.clearPrefs(ctx);
        assertEquals("", PrefsHelper.readPref(ctx, "unToken", ""));
    }
}
