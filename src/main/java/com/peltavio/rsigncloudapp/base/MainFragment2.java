/*
 * Fragment base whose a() override makes a two-step exit. A first call shows a toast and posts an
 * "over" event, and a second call within 2000 ms finishes the host activity. Its init hooks only
 * keep the screen on.
 */
package com.peltavio.rsigncloudapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;

import org.simple.eventbus.EventBus;

public class MainFragment2<P extends BasePresenter> extends BaseFragment<P>
{
    /**
     * Starts at 0, so on the first call the difference is the whole current time and the toast
     * branch is taken.
     */
    private long lastBackPressedTime = 0;

    @Override
    public void initData(Bundle saveInstanceState) {

    }

    @Override
    public View initView(LayoutInflater layoutInflater,
                      ViewGroup viewGroup, Bundle savedInstanceState)
    {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return getView();
    }

    @Override
    public boolean a() {
        // Example: a call at t=10000 stores 10000. A call at 11500 gives 1500 < 2000 and finishes
        // the activity, while one at 12500 gives 2500 and shows the toast again.
        if(System.currentTimeMillis()- lastBackPressedTime <2000){
            mActivity.finish();
        }else {
            lastBackPressedTime = System.currentTimeMillis();
            Toast.makeText(mActivity, R.string.press_again_exit,Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new TextHolder("over"), "over");
        }
        // Returned on both branches, so the call is always reported as handled.
        return true;//注意这里要返回true
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }
}
