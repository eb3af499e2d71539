// Stand-in for MVPArms' BaseApplication and AppDelegate: runs the manifest's ConfigModules and builds the AppComponent.
package com.jess.arms.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.h.e_2;
import com.jess.arms.b.b.n;
import com.jess.arms.d.g;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class BaseApplication extends Application implements App {
    private final List<g> modules = new ArrayList<>();
    private final List<e_2> appLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> activityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles = new ArrayList<>();
    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        modules.addAll(configModules(base));
        for (g module : modules) {
            module.b(base, appLifecycles);
        }
        for (e_2 lifecycle : appLifecycles) {
            lifecycle.a(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        n.b_2 options = new n.b_2();
        for (g module : modules) {
            module.a(this, options);
            module.c(this, activityLifecycles);
            module.a(this, fragmentLifecycles);
        }
        appComponent = new Component(this, options);
        // Only fragment callbacks are registered by the stub itself; nothing here records
        // activities in the AppManager, as the library's own activity callbacks do.
        registerActivityLifecycleCallbacks(new FragmentLifecycleRegistrar());
        for (Application.ActivityLifecycleCallbacks callbacks : activityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }
        for (e_2 lifecycle : appLifecycles) {
            lifecycle.a(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (e_2 lifecycle : appLifecycles) {
            lifecycle.b(this);
        }
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** The manifest names each ConfigModule as a meta-data entry whose value is "ConfigModule". */
    private static List<g> configModules(Context context) {
        List<g> found = new ArrayList<>();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if ("ConfigModule".equals(metaData.get(key))) {
                        found.add((g) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to load the ConfigModules", e);
        }
        return found;
    }

    private static final class Component implements AppComponent {
        private final Application application;
        private final AppManager appManager = new AppManager();
        private final IRepositoryManager repositoryManager;
        private final RxErrorHandler rxErrorHandler;

        Component(Application application, n.b_2 options) {
            this.application = application;
            this.repositoryManager = new RepositoryManager(options.globalHttpHandler);
            this.rxErrorHandler = new RxErrorHandler(application, options.responseErrorListener);
        }

        @Override
        public Application application() {
            return application;
        }

        @Override
        public AppManager appManager() {
            return appManager;
        }

        @Override
        public IRepositoryManager repositoryManager() {
            return repositoryManager;
        }

        @Override
        public RxErrorHandler rxErrorHandler() {
            return rxErrorHandler;
        }
    }

    /** Gives every activity's fragment manager the ConfigModules' fragment callbacks. */
    private final class FragmentLifecycleRegistrar implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                for (FragmentManager.FragmentLifecycleCallbacks callbacks : fragmentLifecycles) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(callbacks, true);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
