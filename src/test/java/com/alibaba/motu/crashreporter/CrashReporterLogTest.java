/*
 * Runs the crash reporter's logger and tombstone directory under Robolectric. Log.log must join
 * its arguments into one ERROR line under the tag CrashReport, and TombstoneDir must turn a plain
 * file into a directory and refuse names that leave it.
 */
package com.alibaba.motu.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterLogTest {

    @Test
    public void logJoinsArgumentsSkippingNullsAndWritesMapsAsJson() {
        Log.log("uncaughtException", "main", null, Collections.singletonMap("pid", 42));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("CrashReport").get(0);
        assertEquals(android.util.Log.ERROR, item.type);
        // The first argument is followed by ": ", each later one by "->"; the null is dropped and
        // the map is written as JSON.
        assertEquals("uncaughtException: ->main->{\"pid\":42}", item.msg);
    }

    @Test
    public void tombstoneDirReplacesAPlainFileAndKeepsNamesInside() throws Exception {
        File tombstones = RuntimeEnvironment.getApplication().getDir("tombstone", 0);
        // A plain file named "native" is created first, so TombstoneDir must replace it with a
        // directory.
        assertTrue(new File(tombstones, "native").createNewFile());

        TombstoneDir dir = new TombstoneDir(RuntimeEnvironment.getApplication(), "native");
        assertTrue(dir.dir.isDirectory());
        assertEquals(new File(dir.dir, "crash.log").getPath(), dir.getFile("crash.log").getPath());
        // A blank name and a name climbing out with ".." must both throw IllegalArgumentException.
        for (String bad : new String[]{" ", "../crash.log"}) {
            try {
                dir.getFile(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
