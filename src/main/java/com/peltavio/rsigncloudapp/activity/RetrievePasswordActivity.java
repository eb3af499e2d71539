/*
 * Starts the password reset fragment with the two account values from the intent. It then starts
 * each later step that it receives on the event bus.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;

import org.simple.eventbus.Subscriber;

/**
 * Hosts the forgotten-password flow: starts with the account the login screen passed in extras
 * "id" (enterprise number) and "num" (phone), then shows each step posted under "Retrieve".
 */
public class RetrievePasswordActivity extends BaseActivity<BasePresenter> {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (findFragment(RetrievePasswordFragment.class) == null) {
            // The extras are passed through unchecked, so a caller that omits them hands null to
            // the fragment. Loading only when no fragment exists stops a restore from adding a
            // duplicate.
            loadRootFragment(R.id.content, RetrievePasswordFragment.newInstance(
                    getIntent().getStringExtra("id"), getIntent().getStringExtra("num")));
        }
    }

    @Subscriber(tag = "Retrieve")
    public void messageEventBus(DataWrapperA data) {
        // Starts whatever fragment the event carries. Only events posted under the matching tag
        // reach this method.
        startFragment(data.data);
    }
}
