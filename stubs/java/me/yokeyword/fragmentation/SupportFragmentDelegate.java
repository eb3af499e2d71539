// Stand-in for Fragmentation's SupportFragmentDelegate (members under the names the app calls): child roots, start, results, pop.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    /** The container this fragment was placed in by loadRootFragment or start; 0 if placed otherwise. */
    int containerId;
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private ISupportFragment resultTarget;
    private int requestCode;
    private Bundle resultData;
    private Integer resultCode;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** onAttach */
    public void a(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    /** The activity this fragment is attached to. */
    public FragmentActivity a() {
        return activity;
    }

    /** onCreate */
    public void b(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt("containerId");
        }
    }

    /** onActivityCreated */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateAnimation: no transitions. */
    public Animation a(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** onSaveInstanceState */
    public void f(Bundle outState) {
        outState.putInt("containerId", containerId);
    }

    /** onResume */
    public void m() {
    }

    /** onPause */
    public void l() {
    }

    /** onDestroyView */
    public void k() {
    }

    /** onDestroy: a fragment started for a result hands the result it set to its starter. */
    public void j() {
        if (resultTarget != null && resultCode != null) {
            resultTarget.a(requestCode, resultCode, resultData);
        }
        resultTarget = null;
    }

    /** onHiddenChanged */
    public void a(boolean hidden) {
    }

    /** setUserVisibleHint */
    public void b(boolean isVisibleToUser) {
    }

    /** onLazyInitView */
    public void e(Bundle savedInstanceState) {
    }

    /** onNewBundle */
    public void c(Bundle args) {
    }

    /** putNewBundle */
    public void d(Bundle newBundle) {
    }

    /** onSupportVisible */
    public void n() {
    }

    /** onSupportInvisible */
    public void o() {
    }

    /** isSupportVisible */
    public boolean g() {
        return fragment.isResumed() && !fragment.isHidden();
    }

    /** onBackPressedSupport: a fragment takes no back press unless it says so. */
    public boolean h() {
        return false;
    }

    /** loadRootFragment into this fragment's own container view. */
    public void a(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(fragment.getChildFragmentManager(), containerId, toFragment, true);
    }

    /** loadMultipleRootFragment: all into one container, only the one at showPosition shown. */
    public void a(int containerId, int showPosition, ISupportFragment... toFragments) {
        for (int i = 0; i < toFragments.length; i++) {
            SupportHelper.loadRoot(fragment.getChildFragmentManager(), containerId, toFragments[i], i == showPosition);
        }
    }

    /** showHideFragment: shows one child and hides the other shown children. */
    public void showHideFragment(ISupportFragment showFragment) {
        androidx.fragment.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child != showFragment && !child.isHidden()) {
                transaction.hide(child);
            }
        }
        transaction.show((Fragment) showFragment).commitAllowingStateLoss();
    }

    /**
     * start: over this fragment, in its container. A fragment not placed in a container by this
     * navigation (a pager's page) starts through its parent, or else the activity's front fragment.
     */
    public void a(ISupportFragment toFragment) {
        if (containerId != 0) {
            SupportHelper.start(fragment.getParentFragmentManager(), containerId, fragment, toFragment);
        } else if (fragment.getParentFragment() instanceof ISupportFragment) {
            ((ISupportFragment) fragment.getParentFragment()).d().a(toFragment);
        } else {
            ((ISupportActivity) activity).d().a(toFragment);
        }
    }

    /** startWithPop: puts the new fragment in this one's place, in its container. */
    public void b(ISupportFragment toFragment) {
        toFragment.d().containerId = containerId;
        fragment.getParentFragmentManager().beginTransaction().remove(fragment)
                .add(containerId, (Fragment) toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** startForResult */
    public void b(ISupportFragment toFragment, int requestCode) {
        toFragment.d().resultTarget = support;
        toFragment.d().requestCode = requestCode;
        a(toFragment);
    }

    /** setFragmentResult: handed to the starter when this fragment closes. */
    public void a(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** onFragmentResult */
    public void a(int requestCode, int resultCode, Bundle data) {
    }

    /** pop: one step back on the stack this fragment is in. */
    public void p() {
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }

    /** showSoftInput */
    public void b(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** hideSoftInput */
    public void f() {
        View view = fragment.getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** setFragmentAnimator */
    public void a(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator i() {
        return fragmentAnimator;
    }
}
