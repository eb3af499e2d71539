// Stand-in for MVPArms' AppLifecycles (known to the app only by this name): hooks into the Application's life.
package com.jess.arms.a.h;

import android.app.Application;
import android.content.Context;

public interface e_2 {

    /** attachBaseContext */
    void a(Context base);

    /** onCreate */
    void a(Application application);

    /** onTerminate */
    void b(Application application);
}
