/*
 * Sets up the memory-dump plugin. It first checks the host app's version name, then stores the
 * godeye instance in a static field that MemoryDumpController uses for every response and upload.
 * It then registers the controller and, if a command was saved in an earlier run, installs its
 * joint points right away.
 */
package com.taobao.tao.log.godeye.memorydump;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.tao.log.godeye.api.control.IGodeye;
import com.taobao.tao.log.godeye.api.control.IGodeyeJointPointCenter;
import com.taobao.tao.log.godeye.api.plugin.IPluginInitializerContextAware;

public class MemoryDumpInitializer implements IPluginInitializerContextAware {

    public static IGodeye mGodeye;
    Application mApplication;
    LocalCommandSyncUtil mLocalCommandSyncUtil;
    private MemoryDumpController mMemoryDumpController;
    private IGodeyeJointPointCenter mGodeyeJointPointCenter;
    private static MemoryDumpInitializer mInstance;

    @Override
    public void init(Application application, IGodeye godeye) {
        if (application == null) {
            return;
        }
        if (godeye == null) {
            return;
        }
        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (versionName.split("\\.").length <= 3){
                return;
            }

        }catch (Throwable throwable){
            return;
        }

        this.mApplication = application;
        mGodeye = godeye;
        mMemoryDumpController = new MemoryDumpController(application);
        mLocalCommandSyncUtil = new LocalCommandSyncUtil(mApplication, MemoryDumpController.SPGROUPNAME);
        godeye.registerCommandController(mMemoryDumpController);

        // Without a saved command the joint points are not installed until handleInstruction
        // receives a background command.
        if (mLocalCommandSyncUtil.getRawCommandString(mMemoryDumpController) == null) {
            return;
        }

        mMemoryDumpController.installJointPoints();
    }
}
