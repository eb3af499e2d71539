/*
 * Starts push messaging, RPSDK and crash reporting once per process. init runs all three under the
 * App.pushInitialized guard. initAliHa builds the crash-report configuration and starts reporting
 * with the tlog plugin.
 */
package com.peltavio.rsigncloudapp.util;

import android.app.Application;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.security.rp.RPSDK;
import com.peltavio.rsigncloudapp.activity.App;

public class AppInitializer {


    public static void init(Application application){

        // A second call finds the flag already set and does nothing, so push, RPSDK and crash
        // reporting each start only once.
        if(!App.pushInitialized) {
            JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
            JPushInterface.init(application);
            JPushInterface.getRegistrationID(application);
            App.pushInitialized=true;

            RPSDK.initialize(application);
            initAliHa(application);
        }

    }
    private static void initAliHa(Application configContext) {

        AliHaAdapter.getInstance().openPublishEmasHa();

        // 移动研发平台 emas
        AliHaConfig config = new AliHaConfig();
        config.appKey = "YOUR_EMAS_APP_KEY";
        // The reported version is the app's version code as text, and the channel is the device
        // brand.
        config.appVersion = String.valueOf(DeviceUtils.getVersionCode(configContext));
        config.appSecret = "YOUR_EMAS_APP_SECRET";
        config.channel = Build.BRAND;
        config.userNick = null;
        config.application = configContext;
        config.context = configContext.getApplicationContext();
        config.isAliyunos = false;
        config.rsaPublicKey = "YOUR_EMAS_RSA_PUBLIC_KEY";

        // Crash reporting and the tlog plugin are registered before start is called with the same
        // config object.
        AliHaAdapter.getInstance().startCrashReport(config);
        AliHaAdapter.getInstance().addPlugin(Plugin.tlog);
        AliHaAdapter.getInstance().openDebug(true);
        AliHaAdapter.getInstance().start(config);
    }

}
