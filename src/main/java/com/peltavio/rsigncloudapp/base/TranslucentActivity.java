/*
 * Activity base that hosts fragments through a SupportActivityDelegate the same way BaseActivity
 * does, but without the loading dialog, the keep-screen-on flag or the portrait lock. Lifecycle,
 * touch and back events go to the one delegate field. onCreate then makes the status and
 * navigation bars translucent once super has set up the window.
 */
package com.peltavio.rsigncloudapp.base;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jess.arms.mvp.BasePresenter;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class TranslucentActivity<P extends BasePresenter> extends com.jess.arms.base.BaseActivity<P>
        implements ISupportActivity
{
    final SupportActivityDelegate fragmentDelegate = new SupportActivityDelegate(this);

    @Override
    public void a() {
        fragmentDelegate.e();
    }

    @Override
    public FragmentAnimator b() {
        return fragmentDelegate.f();
    }

    @Override
    public SupportActivityDelegate d() {
        return fragmentDelegate;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate returns true, super.dispatchTouchEvent is not called and the event
        // counts as handled.
        return fragmentDelegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public FragmentAnimator h() {
        return fragmentDelegate.b();
    }

    /**
     * 设置透明状态栏
     */
    public void setTranslucentStatusBar() {
        // KITKAT is API 19; below that the method does nothing. addFlags keeps any window flags
        // already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public final void onBackPressed() {
        // Final, so every back press in subclasses goes through the delegate.
        fragmentDelegate.d();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragmentDelegate.a(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Applied after the delegate and super.onCreate. The public method can be called again
        // later, since addFlags only sets bits that may already be set.
        setTranslucentStatusBar();
    }

    @Override
    protected void onDestroy() {
        fragmentDelegate.g();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentDelegate.b(savedInstanceState);
    }
}
