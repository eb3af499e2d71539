// Stand-in for godeye's plug-in base: creates the plug-in's main class and initialises it.
package com.taobao.tao.log.godeye.core.plugin.runtime;

import com.taobao.tao.log.godeye.api.plugin.IPluginInitializerContextAware;

public abstract class Plugin {
    protected final PluginData pluginData;

    public Plugin(PluginData pluginData) {
        this.pluginData = pluginData;
    }

    public abstract void execute() throws Exception;

    protected void executePluginMainClass(Class<?> mainClass) throws Exception {
        Object main = mainClass.getDeclaredConstructor().newInstance();
        if (main instanceof IPluginInitializerContextAware) {
            ((IPluginInitializerContextAware) main).init(pluginData.application, pluginData.godeye);
        }
    }
}
