// Stand-in for Fragmentation's SupportActivityDelegate (members under the names the app calls): root fragments, start, back.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        // The animator is kept only to be returned by getFragmentAnimator, and no transition in
        // this stub uses it. Fragmentation animates starts and pops with it.
        fragmentAnimator = support.h();
    }

    /** onPostCreate */
    public void b(Bundle savedInstanceState) {
    }

    /** onDestroy */
    public void g() {
    }

    /** dispatchTouchEvent: no transition runs, so touches are never held back. */
    public boolean a(MotionEvent ev) {
        return false;
    }

    /** onBackPressed: the fragments first, then the activity's own back. */
    public void d() {
        if (!SupportHelper.dispatchBack(activity.getSupportFragmentManager())) {
            support.a();
        }
    }

    /** onBackPressedSupport: one step back on the activity's stack, or close the activity. */
    public void e() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    /** loadRootFragment */
    public void a(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(activity.getSupportFragmentManager(), containerId, toFragment, true);
    }

    /** start: over the fragment in front, in its container. */
    public void a(ISupportFragment toFragment) {
        ISupportFragment top = SupportHelper.top(activity.getSupportFragmentManager());
        SupportHelper.start(activity.getSupportFragmentManager(), top.d().containerId, (Fragment) top, toFragment);
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator b() {
        return new DefaultHorizontalAnimator();
    }

    /** getFragmentAnimator */
    public FragmentAnimator f() {
        return fragmentAnimator;
    }
}
