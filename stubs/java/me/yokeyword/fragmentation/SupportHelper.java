// Stand-in for Fragmentation's SupportHelper.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public final class SupportHelper {

    private SupportHelper() {
    }

    /** findFragment: the newest fragment of exactly this class in the manager, or null. */
    public static <T extends ISupportFragment> T a(FragmentManager fragmentManager, Class<T> fragmentClass) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == fragmentClass) {
                return fragmentClass.cast(fragments.get(i));
            }
        }
        return null;
    }

    /** The newest shown fragment of the manager that takes part in this navigation, or null. */
    static ISupportFragment top(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    /** Adds a fragment to a container as a root (not on the back stack). */
    static void loadRoot(FragmentManager fragmentManager, int containerId, ISupportFragment root, boolean show) {
        root.d().containerId = containerId;
        Fragment fragment = (Fragment) root;
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName());
        if (!show) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Shows a fragment over the one in front in the same container; back takes it away again. */
    static void start(FragmentManager fragmentManager, int containerId, Fragment from, ISupportFragment to) {
        to.d().containerId = containerId;
        Fragment fragment = (Fragment) to;
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName());
        if (from != null) {
            transaction.hide(from);
        }
        transaction.addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Back press, deepest shown fragment first: a fragment may take it, else the innermost manager
     * with something on its back stack goes back one step. False when nothing took it.
     */
    static boolean dispatchBack(FragmentManager fragmentManager) {
        ISupportFragment top = top(fragmentManager);
        if (top != null && (dispatchBack(((Fragment) top).getChildFragmentManager()) || top.a())) {
            return true;
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
