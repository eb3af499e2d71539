/*
 * Runs a built-in plugin by loading the class named in its plugin data and handing it to the
 * inherited main-class executor.
 */
package com.taobao.tao.log.godeye.core.plugin.runtime;

public class BuildInPlugin extends Plugin {


    /**
     * create new plugin.
     */
    public BuildInPlugin(PluginData pluginData) {
        super(pluginData);
    }

    @Override
    public void execute() throws Exception {

        Class<?> mainClazz = Class.forName(pluginData.getMainClass());

        this.executePluginMainClass(mainClazz);
    }

}
