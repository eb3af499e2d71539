// Stand-in for godeye's method-trace command: traces from the command until the app goes to the background, then uploads.
package com.taobao.tao.log.godeye.methodtrace;

import android.os.Debug;

import com.taobao.android.tlog.protocol.model.joint.point.BackgroundJointPoint;
import com.taobao.tao.log.godeye.api.command.InstructionHandler;
import com.taobao.tao.log.godeye.api.command.ResponseData;
import com.taobao.tao.log.godeye.api.command.TraceTask;
import com.taobao.tao.log.godeye.api.control.AbsCommandController;
import com.taobao.tao.log.godeye.api.control.IGodeyeJointPointCenter;
import com.taobao.tao.log.godeye.api.file.FileUploadListener;

import java.io.File;

public class MethodTraceController extends AbsCommandController implements InstructionHandler, FileUploadListener {
    private TraceTask traceTask;
    private boolean tracing;

    public MethodTraceController() {
        super("RDWP_METHOD_TRACE");
    }

    @Override
    public InstructionHandler getInstructionHandler() {
        return this;
    }

    @Override
    public String getRequestId() {
        return traceTask == null ? null : traceTask.requestId;
    }

    @Override
    public String getUploadId() {
        return traceTask == null ? null : traceTask.uploadId;
    }

    @Override
    public void handleInstruction(TraceTask task, boolean isCreated) {
        if (traceTask != null || task == null) {
            return;
        }
        traceTask = task;
        final String fileName = new File(MethodTraceInitializer.sApplication.getExternalFilesDir(null),
                System.currentTimeMillis() + "_method.trace").getPath();
        Debug.startMethodTracing(fileName);
        tracing = true;
        MethodTraceInitializer.sGodeye.response(this, new ResponseData(2, "start-method-trace", null));
        BackgroundJointPoint background = new BackgroundJointPoint();
        IGodeyeJointPointCenter.GodeyeJointPointCallback stop = new IGodeyeJointPointCenter.GodeyeJointPointCallback() {
            @Override
            public void doCallback() {
                if (!tracing) {
                    return;
                }
                tracing = false;
                Debug.stopMethodTracing();
                MethodTraceInitializer.sGodeye.upload(MethodTraceController.this, fileName, MethodTraceController.this);
            }

            @Override
            public boolean isDisposable() {
                return true;
            }
        };
        MethodTraceInitializer.sGodeye.defaultGodeyeJointPointCenter().installJointPoints(background, stop, background, stop, false);
    }

    @Override
    public void onError(String fileName, String errCode, String errMsg) {
        new File(fileName).delete();
        MethodTraceInitializer.sGodeye.response(this, new ResponseData(7, errMsg, null));
    }

    @Override
    public void onSucess(String fileName, String tfsKey) {
        new File(fileName).delete();
        MethodTraceInitializer.sGodeye.response(this, new ResponseData(5, "trace-file-upload-success-" + tfsKey, null));
    }
}
