// Stand-in for MVPArms' ConfigModule (known to the app only by this name): the app's configuration, named in the manifest.
package com.jess.arms.d;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.h.e_2;
import com.jess.arms.b.b.n;

import java.util.List;

public interface g {

    /** applyOptions */
    void a(Context context, n.b_2 builder);

    /** injectFragmentLifecycle */
    void a(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);

    /** injectAppLifecycle */
    void b(Context context, List<e_2> lifecycles);

    /** injectActivityLifecycle */
    void c(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);
}
