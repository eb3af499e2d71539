/*
 * When the plugin initializer runs, stores the application and godeye instance in static fields
 * and registers a new MethodTraceController with godeye.
 */
package com.taobao.tao.log.godeye.methodtrace;

import android.app.Application;

import com.taobao.tao.log.godeye.api.control.IGodeye;
import com.taobao.tao.log.godeye.api.plugin.IPluginInitializerContextAware;

public class MethodTraceInitializer implements IPluginInitializerContextAware {

    public static IGodeye sGodeye;

    static Application sApplication;

    @Override
    public void init(Application application, IGodeye godeye) {
        sApplication = application;
        sGodeye = godeye;
        godeye.registerCommandController(new MethodTraceController());
    }
}
