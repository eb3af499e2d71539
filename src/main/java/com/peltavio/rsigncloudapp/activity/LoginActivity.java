/*
 * Hosts the login fragment in the shared content layout. It injects nothing and holds no
 * presenter.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.fragment.LoginFragment;

/**
 * Hosts the login screen; a successful login closes it by a back press from the fragment.
 */
public class LoginActivity extends BaseActivity<BasePresenter> {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the fragment only when none is present, so recreating the activity after a restore
        // does not add a second login fragment.
        if (findFragment(LoginFragment.class) == null) {
            loadRootFragment(R.id.content, LoginFragment.newInstance());
        }
    }
}
