/*
 * Loads the memory-dump plug-in twice into a fake runtime to check that a heap-dump command
 * outlives a restart. On the first load it registers one controller. Handing that controller an
 * instruction stores the command, answers it and installs a background joint point. The second
 * load reads the stored command back and installs the joint point again; firing it dumps the heap,
 * uploads the file and reports each step through response. A successful upload ends with a final
 * response, a once-only flag and no stored command.
 */
package com.taobao.tao.log.godeye.memorydump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.taobao.android.tlog.protocol.model.joint.point.BackgroundJointPoint;
import com.taobao.tao.log.godeye.api.command.ResponseData;
import com.taobao.tao.log.godeye.api.command.TraceTask;
import com.taobao.tao.log.godeye.api.control.AbsCommandController;
import com.taobao.tao.log.godeye.api.control.IGodeye;
import com.taobao.tao.log.godeye.api.control.IGodeyeJointPointCenter;
import com.taobao.tao.log.godeye.api.file.FileUploadListener;
import com.taobao.tao.log.godeye.core.plugin.runtime.BuildInPlugin;
import com.taobao.tao.log.godeye.core.plugin.runtime.PluginData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MemoryDumpControllerTest {

    /** The godeye runtime that loads the plug-in: takes controllers, answers and uploads. */
    private static class Godeye implements IGodeye, IGodeyeJointPointCenter {
        final List<AbsCommandController> controllers = new CopyOnWriteArrayList<AbsCommandController>();
        final List<ResponseData> responses = new CopyOnWriteArrayList<ResponseData>();
        /**
         * Only the start callbacks are kept; the stop callback and the immediately flag are
         * ignored.
         */
        final List<GodeyeJointPointCallback> backgroundCallbacks = new CopyOnWriteArrayList<GodeyeJointPointCallback>();
        /**
         * Opened by the first upload call, so the test can wait up to ten seconds for the dump.
         */
        final CountDownLatch uploaded = new CountDownLatch(1);
        /**
         * Set in upload and read by the test thread, hence volatile.
         */
        volatile String uploadFile;
        volatile FileUploadListener uploadListener;

        @Override public void registerCommandController(AbsCommandController controller) { controllers.add(controller); }
        @Override public void response(AbsCommandController controller, ResponseData data) { responses.add(data); }
        @Override public IGodeyeJointPointCenter defaultGodeyeJointPointCenter() { return this; }
        /**
         * A fixed page name that ends up at the end of the final report's data.
         */
        @Override public String getLastVisitedPage() { return "HomeActivity"; }

        @Override
        public void upload(AbsCommandController controller, String fileName, FileUploadListener listener) {
            uploadFile = fileName;
            uploadListener = listener;
            uploaded.countDown();
        }

        @Override
        public void installJointPoints(BackgroundJointPoint start, GodeyeJointPointCallback startCallback,
                                       BackgroundJointPoint stop, GodeyeJointPointCallback stopCallback, boolean immediately) {
            backgroundCallbacks.add(startCallback);
        }

        Godeye load(Application app) throws Exception {
            // Runs the plug-in's initializer with this object as its runtime; that run is what
            // registers the controllers and joint points.
            new BuildInPlugin(new PluginData(MemoryDumpInitializer.class.getName(), app, this)).execute();
            return this;
        }
    }

    @Test
    public void heapDumpCommandSurvivesRestartAndDumpsWhenAppGoesToBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0.1";
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));

        Godeye first = new Godeye().load(app);
        assertEquals(1, first.controllers.size());
        // Loading installs no joint point while no command is stored.
        assertTrue(first.backgroundCallbacks.isEmpty());
        AbsCommandController controller = first.controllers.get(0);
        // No heap reaches the level in bytes, so only the share of the heap in use can start the dump.
        controller.getInstructionHandler().handleInstruction(JSON.parseObject(
                "{requestId:'r-1',uploadId:'u-1',start:{type:'background'},allocMemoryLevel:" + Long.MAX_VALUE
                        + ",threshold:0.001}", TraceTask.class), true);
        // The instruction's request id becomes the controller's.
        assertEquals("r-1", controller.getRequestId());
        // The first response acknowledges the new command.
        assertEquals("receive-new-dump-command", first.responses.get(0).message);
        // The background start type installs exactly one joint point.
        assertEquals(1, first.backgroundCallbacks.size());

        // The app restarts: the saved command installs the joint point again and is read back.
        Godeye second = new Godeye().load(app);
        assertEquals(1, second.backgroundCallbacks.size());
        // Acts as the app going to the background.
        second.backgroundCallbacks.get(0).doCallback();
        // The dump runs asynchronously, so the test waits for its upload call.
        assertTrue(second.uploaded.await(10, TimeUnit.SECONDS));
        LocalCommandSyncUtil commands = new LocalCommandSyncUtil(app, MemoryDumpController.SPGROUPNAME);
        // Polls up to 100 × 50 ms (5 s) for the stored command to be removed; the loop itself
        // never fails, the final assertNull does.
        for (int i = 0; i < 100 && commands.getRawCommandString(controller) != null; i++) {
            Thread.sleep(50);
        }
        assertTrue(second.uploadFile.endsWith("_android_heap.hprof"));
        // The new controller took its upload id from the stored command.
        assertEquals("u-1", second.controllers.get(0).getUploadId());
        StringBuilder steps = new StringBuilder();
        for (ResponseData response : second.responses) {
            // Trailing digits are stripped from each message, so messages that end in a number
            // still compare equal.
            steps.append(response.message.replaceAll("\\d+$", "")).append(';');
        }
        // In the recorded order, start-upload-file comes before end-dump-hproffile.
        assertEquals("start-dump-hproffile;start-upload-file;end-dump-hproffile;", steps.toString());

        // Reports the upload as done, with a storage path the final response must carry.
        second.uploadListener.onSucess(second.uploadFile, "tfs/heap-1");
        ResponseData done = second.responses.get(second.responses.size() - 1);
        // The last response has code 5 and carries the path, plus data ending with the page name.
        assertEquals(5, done.code);
        assertEquals("tfs/heap-1", done.data.getString("tfsPath"));
        assertTrue(done.data.getString("data").endsWith("|HomeActivity"));

        // Dumped once per command: the flag is set and the saved command is gone.
        assertEquals("1", app.getSharedPreferences(MemoryDumpController.SPGROUPNAME, 0).getString("MemoryDumpflag", null));
        assertNull(commands.getRawCommandString(controller));
    }
}
