// Stand-in for godeye's plug-in description: the main class, and what the runtime hands to it.
package com.taobao.tao.log.godeye.core.plugin.runtime;

import android.app.Application;

import com.taobao.tao.log.godeye.api.control.IGodeye;

public class PluginData {
    private final String mainClass;
    final Application application;
    final IGodeye godeye;

    public PluginData(String mainClass, Application application, IGodeye godeye) {
        this.mainClass = mainClass;
        this.application = application;
        this.godeye = godeye;
    }

    public String getMainClass() {
        return mainClass;
    }
}
