/*
 * Starts the application. The framework's base class sets up first, then AppInitializer starts the
 * services once per process.
 */
package com.peltavio.rsigncloudapp.activity;

import com.jess.arms.base.BaseApplication;
import com.peltavio.rsigncloudapp.util.AppInitializer;

/**
 * The application: BaseApplication runs the ConfigModule named in the manifest
 * (app.GlobalConfiguration) and holds the AppComponent; then push, face check and crash reporting
 * are started once.
 */
public class App extends BaseApplication {

    /** Set by AppInitializer once push and the SDKs it starts are initialised. */
    public static boolean pushInitialized;

    @Override
    public void onCreate() {
        // Must come first, so the base set-up is done before AppInitializer.init runs with this
        // application.
        super.onCreate();
        AppInitializer.init(this);
    }
}
