/*
 * Base activity that hosts fragments through a SupportActivityDelegate and adds a loading dialog.
 * Lifecycle callbacks, touch dispatch and the back key are each forwarded to the one delegate
 * field, in a fixed order around the super calls. The loading dialog lives in a single field.
 * showLoading replaces it, and dismissLoading, the "stop" event handler and a five-minute timer
 * each close it. Every instance also keeps the screen on and locks the orientation to portrait in
 * onCreate.
 */
package com.peltavio.rsigncloudapp.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.util.LoadingDialogUtil;
import com.jess.arms.mvp.BasePresenter;

import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.simple.eventbus.Subscriber;

public abstract class BaseActivity<P extends BasePresenter> extends com.jess.arms.base.BaseActivity<P> implements ISupportActivity
{
    /**
     * Created together with the activity, so it already exists when onCreate passes it the first
     * lifecycle call.
     */
    final SupportActivityDelegate fragmentDelegate = new SupportActivityDelegate(this);
    private Dialog loadingDialog;

    public <T extends ISupportFragment> T findFragment(Class<T> tClass) {
        return SupportHelper.a(getSupportFragmentManager(), tClass);
    }

    @Override
    public void a() {
        fragmentDelegate.e();
    }

    public void loadRootFragment(int containerId, ISupportFragment rootFragment)
    {
        fragmentDelegate.a(containerId, rootFragment);
    }

    public void showLoading(String hints)
    {
        // A null hint falls back to a fixed default text; any other string is shown as given.
        if (hints == null)
            hints = "\u52a0\u8f7d\u4e2d...";
        // Each call closes any earlier dialog before replacing the field, so dismissLoading
        // and the "stop" event always close the current one.
        if (loadingDialog != null)
            LoadingDialogUtil.dismissDialog(loadingDialog);
        loadingDialog = LoadingDialogUtil.createDialog(BaseActivity.this,hints,false);
        //开启超时定时器
        TimerTask task= new TimerTask() {
            @Override
            public void run () {
                // The task reads the field when it fires, so it closes whichever dialog is current
                // at that moment, not necessarily the one made by this call.
                if (loadingDialog != null)
                    LoadingDialogUtil.dismissDialog(loadingDialog);
            }
        };
        Timer timer=new Timer();
        // 5 * 60 * 1000 = 300000 ms, so a dialog still open five minutes after the call is closed
        // by the timer.
        timer.schedule(task,5*60*1000);
    }

    public void startFragment(ISupportFragment topFragment) {
        fragmentDelegate.a(topFragment);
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
        // Short-circuit: when the delegate returns true, the event counts as handled and
        // super.dispatchTouchEvent is skipped.
        return fragmentDelegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public FragmentAnimator h() {
        return fragmentDelegate.b();
    }

    public void dismissLoading()
    {
        // The field is not cleared, so it keeps pointing at the closed dialog until the next
        // showLoading replaces it.
        if (loadingDialog != null)
        {
            LoadingDialogUtil.dismissDialog(loadingDialog);
        }
    }

    /*从外部停止当前loading对话框(通过eventbus通知)*/
    @Subscriber(tag = "stop")
    public void messageEventBus(final TextHolder info) {
        // The holder's text must equal "stop" as well as the subscriber tag; other texts on this
        // tag leave the dialog open.
        if (info.getText().equals("stop"))
        {
            if (loadingDialog != null)
            {
                LoadingDialogUtil.dismissDialog(loadingDialog);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Final, so subclasses cannot replace this, and every back press goes through the
        // delegate.
        fragmentDelegate.d();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate gets the saved state before super.onCreate, and onPostCreate hands it over
        // again after super. Keep this order when editing either method.
        fragmentDelegate.a(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // portrait vertical 竖屏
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
