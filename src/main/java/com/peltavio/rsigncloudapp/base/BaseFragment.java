/*
 * Base fragment that forwards its lifecycle, animation and navigation calls to one
 * SupportFragmentDelegate and adds a loading dialog. Framework callbacks are passed to the
 * delegate before the super call in onDestroy and onDestroyView, and after it in the other
 * callbacks. The public helpers only wrap delegate or SupportHelper calls. onAttach stores the
 * host activity in mActivity for subclasses. The loading dialog is one field. showLoading replaces
 * it, and dismissLoading, the "stop" event, a one-minute timer and onDestroy each close it.
 */
package com.peltavio.rsigncloudapp.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.util.LoadingDialogUtil;
import com.jess.arms.mvp.BasePresenter;

import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.simple.eventbus.Subscriber;

public abstract class BaseFragment<P extends BasePresenter> extends com.jess.arms.base.BaseFragment<P> implements ISupportFragment
{
    final SupportFragmentDelegate fragmentDelegate = new SupportFragmentDelegate(this);
    private Dialog loadingDialog;
    /**
     * Set only in onAttach, so it is null until the fragment is attached.
     */
    protected FragmentActivity mActivity;

    public <T extends ISupportFragment> T findChildFragment(Class<T> tClass) {
        // Searches the child fragment manager, so it finds fragments nested inside this one.
        // findFragment below searches the manager this fragment itself belongs to.
        return SupportHelper.a(getChildFragmentManager(), tClass);
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        fragmentDelegate.a(requestCode, resultCode, data);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        fragmentDelegate.a(containerId, showPosition, toFragments);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        fragmentDelegate.a(resultCode, bundle);
    }

    public void loadRootFragment(int containerId, ISupportFragment rootFragment)
    {
        fragmentDelegate.a(containerId, rootFragment);
    }

    protected void initFragmentBackground(View view) {
        fragmentDelegate.b(view);
    }

    public void setFragmentAnimator(FragmentAnimator animator) {
        fragmentDelegate.a(animator);
    }

    public void start3(ISupportFragment topFragment) {
        fragmentDelegate.a(topFragment);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        fragmentDelegate.showHideFragment(showFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        fragmentDelegate.b(toFragment, requestCode);
    }

    @Override
    public boolean a() {
        return fragmentDelegate.h();
    }

    @Override
    public FragmentAnimator b() {
        return fragmentDelegate.i();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> tClass) {
        return SupportHelper.a(getFragmentManager(), tClass);
    }

    @Override
    public void b(Bundle bundle) {
        fragmentDelegate.e(bundle);
    }

    public void startWithPop(ISupportFragment topFragment) {
        fragmentDelegate.b(topFragment);
    }

    @Override
    public void c(Bundle newBundle) {
        fragmentDelegate.c(newBundle);
    }

    @Override
    public SupportFragmentDelegate d() {
        return fragmentDelegate;
    }

    @Override
    public void d(Bundle newBundle) {
        fragmentDelegate.d(newBundle);
    }

    @Override
    public final boolean f() {
        // Final, so subclasses cannot change this result.
        return fragmentDelegate.g();
    }

    @Override
    public void h() {
        fragmentDelegate.n();
    }

    @Override
    public void i() {
        fragmentDelegate.o();
    }

    protected void onEnterAnimationEnd() {
        fragmentDelegate.f();
    }

    public void popChildFragment() {
        fragmentDelegate.p();
    }

    public void showLoading()
    {
        // Uses getContext(), so this must be called while the fragment is attached. Each call
        // closes any earlier dialog before replacing the field.
        if (loadingDialog != null)
            LoadingDialogUtil.dismissDialog(loadingDialog);
        // Always shows the same fixed hint. Unlike BaseActivity, there is no parameter to change
        // it.
        loadingDialog = LoadingDialogUtil.createDialog(this.getContext(),"\u52a0\u8f7d\u4e2d...",false);
        //开启超时定时器
        TimerTask task= new TimerTask() {
            @Override
            public void run () {
                // Reads the field when it fires, so if a later showLoading replaced this call's
                // dialog, the later dialog is the one closed.
                if (loadingDialog != null)
                    LoadingDialogUtil.dismissDialog(loadingDialog);
            }
        };
        Timer timer=new Timer();
        // 1 * 60 * 1000 = 60000 ms, a one-minute limit, against five minutes in BaseActivity.
        timer.schedule(task,1*60*1000);
    }

    public void dismissLoading()
    {
        if (loadingDialog != null)
        {
            LoadingDialogUtil.dismissDialog(loadingDialog);
        }
    }

    /*从外部停止当前loading对话框(通过eventbus通知)*/
    @Subscriber(tag = "stop")
    public void messageEventBus(final TextHolder info) {
        // Only a holder whose text equals "stop" closes the dialog; the tag alone is not enough.
        if (info.getText().equals("stop"))
        {
            if (loadingDialog != null)
            {
                LoadingDialogUtil.dismissDialog(loadingDialog);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passed on after super, once the host activity has finished being created.
        fragmentDelegate.a(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate receives the activity first, and mActivity is then read back from the
        // delegate rather than taken from the parameter.
        fragmentDelegate.a(activity);
        this.mActivity = fragmentDelegate.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because onCreate follows onAttach. Every fragment of
        // this type sets keep-screen-on on the host window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The horizontal animator is handed to the delegate before the delegate's saved-state call
        // on the next line.
        setFragmentAnimator(new DefaultHorizontalAnimator());
        fragmentDelegate.b(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return fragmentDelegate.a(transit,enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        // The delegate runs first, then super. An open loading dialog is closed last, when the
        // fragment is destroyed.
        fragmentDelegate.j();
        super.onDestroy();
        if (loadingDialog != null)
        {
            LoadingDialogUtil.dismissDialog(loadingDialog);
        }
    }

    @Override
    public void onDestroyView() {
        // As in onDestroy, the delegate runs before super here, the reverse of the other
        // callbacks.
        fragmentDelegate.k();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentDelegate.a(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentDelegate.l();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentDelegate.m();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super, so the delegate writes into the same bundle the framework has
        // already filled.
        fragmentDelegate.f(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentDelegate.b(isVisibleToUser);
    }
}
