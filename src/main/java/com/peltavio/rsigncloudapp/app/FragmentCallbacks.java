package com.peltavio.rsigncloudapp.app;

import androidx.fragment.app.FragmentManager;

/**
 * Fragment lifecycle callbacks registered by GlobalConfiguration on every activity; it needs no
 * per-fragment work of its own.
 */
public class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
}
