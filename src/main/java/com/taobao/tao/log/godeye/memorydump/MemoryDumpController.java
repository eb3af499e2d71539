/*
 * Takes a background heap-dump command, saves it locally and registers a callback on the
 * background joint point. When that callback fires, tryDumpHprof checks Wi-Fi, a saved "already
 * dumped" flag, the memory thresholds in the command and a dump limit, then dumps an hprof file on
 * a worker thread. A successful dump sets the flag, uploads the file and reports each step through
 * the shared godeye instance. The upload callbacks delete the local file and report the result.
 * traceTask is the shared state: handleInstruction sets it, or it is reloaded from the saved
 * command, and once it is set no new command is accepted.
 */
package com.taobao.tao.log.godeye.memorydump;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.tlog.protocol.model.joint.point.BackgroundJointPoint;
import com.taobao.tao.log.godeye.api.command.InstructionHandler;
import com.taobao.tao.log.godeye.api.command.ResponseData;
import com.taobao.tao.log.godeye.api.command.TraceTask;
import com.taobao.tao.log.godeye.api.control.AbsCommandController;
import com.taobao.tao.log.godeye.api.control.IGodeyeJointPointCenter;
import com.taobao.tao.log.godeye.api.file.FileUploadListener;
import com.taobao.tao.log.godeye.memorydump.dump.MemoryDump;
import com.taobao.tao.log.godeye.memorydump.dump.MemoryFileZip;

import java.io.File;

public class MemoryDumpController extends AbsCommandController implements InstructionHandler, MemoryDump.MemoryDumpCallBack, FileUploadListener {

    /**
     * Name of the preferences group, also used by MemoryDumpInitializer so it can find a command
     * saved in an earlier run.
     */
    public static final String SPGROUPNAME = "memory_dump_sdk";
    private static final String defaultSequence = "gated_dump";

    private static final String opCode = "RDWP_HEAP_DUMP";

    /**
     * Set to "1" after a successful dump, which blocks later dumps; a new background command
     * resets it to "0".
     */
    private static final String KEY_SP_HAS_DUMP_Flag = "MemoryDumpflag";
    private static final String KEY_ALLOC_MEMORY_LEVEL = "allocMemoryLevel";
    private static final String KEY_THRESHOLD = "threshold";

    private Context context;
    private TraceTask traceTask;
    private LocalCommandSyncUtil mLocalCommandSyncUtil;
    /**
     * Both handleInstruction and the initializer call installJointPoints, so this keeps the
     * callbacks from being registered twice.
     */
    private boolean hasRegister = false;
    /**
     * maxMemory and allocMemory are captured by the last threshold check and reused later in
     * response messages and in the upload's extra data.
     */
    private long maxMemory;
    private long allocMemory;

    public MemoryDumpController(Context context) {
        super(opCode);
        mLocalCommandSyncUtil = new LocalCommandSyncUtil(context, SPGROUPNAME);
        this.context = context;
    }

    /**
     * Example: max 512 MB, total 400 MB, free 100 MB gives alloc 300 MB and a ratio of about 0.59,
     * so a threshold of 0.5 returns true even if alloc is below allocMemoryLevel.
     */
    private boolean isOverThreshold() {

        maxMemory = Runtime.getRuntime().maxMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        allocMemory = Runtime.getRuntime().totalMemory() - freeMemory;

        // After a restart handleInstruction may not have run, so the command is rebuilt from the
        // saved string; if parsing fails it stays null and the check returns false.
        if (traceTask == null) {
            String command = mLocalCommandSyncUtil.getRawCommandString(this);
            try {
                traceTask = JSON.parseObject(command, TraceTask.class);
            } catch (Throwable throwable) {
                //ignore
            }
        }

        if (traceTask == null) {
            return false;
        }

        // Either limit is enough: the absolute allocated size, or the share of the heap limit in
        // use.
        if (allocMemory > traceTask.allocMemoryLevel || ((double) allocMemory / maxMemory) > traceTask.threshold) {
            return true;
        }
        return false;
    }

    /**
     * Any failed check returns without a message, and all exceptions are swallowed, so the
     * callback that calls this never sees an error.
     */
    private void tryDumpHprof() {

        try {
            if (!DumpCheckUtil.isWifi(context)) {
                return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(SPGROUPNAME, 0);
            String dumped = sharedPreferences.getString(KEY_SP_HAS_DUMP_Flag, null);
            // "1" is written by dumpSuccess, so after one dump no further dump happens until a new
            // command resets the flag.
            if ("1".equals(dumped)) {
                return;
            }
            // The threshold check also refreshes maxMemory and allocMemory, which dumpHprof and
            // the callbacks then report.
            if (!isOverThreshold()) {
                return;
            }

            if (DumpCheckUtil.isLimitDump()) {
                return;
            }

            // The dump itself runs on an AsyncTask, not on the thread of the joint-point callback.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        dumpHprof();
                    } catch (Throwable e) {
                        //ignore
                    }
                    return null;
                }
            }.execute();

        } catch (Throwable throwable) {
            //ignore
        }
    }

    public void dumpHprof() {
        if (context == null) {
            return;
        }
        // The path is the external files dir, a separator, then for example
        // "1234567890123_android_heap.hprof", from the current millisecond time.
        StringBuilder filename = new StringBuilder(64);
        filename.append(context.getExternalFilesDir(null)).append(File.separator).append(System.currentTimeMillis()).append("_android_heap.hprof");
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"start-dump-hproffile" + allocMemory,null));
        // MemoryDump calls dumpSuccess or dumpError on this same thread before returning, so the
        // upload has already been started when the end message is sent.
        MemoryDump.dumpHprof(filename.toString(), this);
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"end-dump-hproffile",null));
        // The saved command is removed whether or not the dump succeeded, so after a restart
        // neither the initializer nor isOverThreshold will find it.
        mLocalCommandSyncUtil.removeLocalCommand(this);
    }

    @Override
    public InstructionHandler getInstructionHandler() {
        return this;
    }

    @Override
    public String getRequestId() {
        if (traceTask != null) {
            return traceTask.requestId;
        }
        return null;
    }

    @Override
    public String getUploadId() {
        if (traceTask != null) {
            return traceTask.uploadId;
        }
        return null;
    }

    /**
     * Only the first command is kept: traceTask is stored even when start or type is missing, and
     * any later call returns at the first check.
     */
    @Override
    public void handleInstruction(TraceTask traceTask, boolean isCreated) {

        try {
            if (this.traceTask != null) {
                return;
            }

            if (traceTask == null) {
                return;
            }
            this.traceTask = traceTask;
            if (traceTask.start == null) {
                return;
            }

            String type = traceTask.start.type;
            if (type == null) {
                return;
            }
            Boolean allowForeground = traceTask.allowForeground;

            // Only commands whose start type is "background" go on to reset the flag, save the
            // command and install the joint points.
            if (!type.equals("background")) {
                return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(SPGROUPNAME, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The flag is reset so that a fresh command can trigger a dump again even after an
            // earlier one succeeded.
            editor.putString(KEY_SP_HAS_DUMP_Flag, "0");
            editor.apply();
            MemoryDumpInitializer.mGodeye.response(this, new ResponseData(2, "receive-new-dump-command", null));

            // WriteClassName keeps the type information in the JSON, and this saved string is read
            // back by isOverThreshold and MemoryDumpInitializer.
            mLocalCommandSyncUtil.saveRawCommandString(this, JSON.toJSONString(traceTask, SerializerFeature.WriteClassName));
            installJointPoints();
        } catch (Throwable thr) {
            //ignore
        }
    }

    /**
     * Registers tryDumpHprof on the first background joint point and an empty callback on the
     * second; hasRegister is set only after registration, so later calls do nothing.
     */
    public void installJointPoints() {
        BackgroundJointPoint backgroundVisitPoint = new BackgroundJointPoint();
        if (hasRegister) {
            return;
        }
        MemoryDumpInitializer.mGodeye.defaultGodeyeJointPointCenter().installJointPoints(backgroundVisitPoint, new IGodeyeJointPointCenter.GodeyeJointPointCallback() {
            @Override
            public void doCallback() {
                tryDumpHprof();
            }

            @Override
            public boolean isDisposable() {
                return false;
            }
        }, backgroundVisitPoint, new IGodeyeJointPointCenter.GodeyeJointPointCallback() {
            @Override
            public void doCallback() {

            }

            @Override
            public boolean isDisposable() {
                return false;
            }
        },false);
        hasRegister = true;
    }


    /**
     * Upload failed: the local hprof file is deleted and the error message is reported with code
     * 7.
     */
    @Override
    public void onError(String fileName, String errCode, String errMsg) {
        MemoryFileZip.deleteFile(fileName);
        MemoryDumpInitializer.mGodeye.response(this, new ResponseData(7, errMsg, null));
    }

    /**
     * Upload succeeded: the local file is deleted and the remote key is reported with code 5.
     */
    @Override
    public void onSucess(String fileName, String tfsKey) {
        MemoryFileZip.deleteFile(fileName);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fileName",fileName);
        jsonObject.put("tfsPath",tfsKey);
        try{
            // data has the form "max|alloc|lastPage", for example "536870912|314572800|" followed
            // by the last visited page; if building it throws, data is left out.
            StringBuilder extendInfo = new StringBuilder();
            extendInfo.append(maxMemory);
            extendInfo.append("|");
            extendInfo.append(allocMemory);
            extendInfo.append("|");
            extendInfo.append(MemoryDumpInitializer.mGodeye.defaultGodeyeJointPointCenter().getLastVisitedPage());
            jsonObject.put("data",extendInfo.toString());
        }catch (Throwable throwable){
            //ignore
        }
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(5,"hprof-file-upload-success-"+allocMemory,jsonObject));
    }

    @Override
    public void dumpError() {
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"hprof-file-dumpError"+allocMemory,null));
    }

    /**
     * The flag is set before the upload starts, so a failed upload still blocks later dumps for
     * this command.
     */
    @Override
    public void dumpSuccess(String fileName) {
        if (fileName == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPGROUPNAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SP_HAS_DUMP_Flag, "1");
        editor.apply();
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"start-upload-file",null));
        MemoryDumpInitializer.mGodeye.upload(this, fileName, this);
    }


}
