// Stand-in for the godeye plug-in entry: the runtime calls init with the application and itself.
package com.taobao.tao.log.godeye.api.plugin;

import android.app.Application;

import com.taobao.tao.log.godeye.api.control.IGodeye;

public interface IPluginInitializerContextAware {
    void init(Application application, IGodeye godeye);
}
