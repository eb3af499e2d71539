/*
 * Hosts the common problems fragment in the shared content layout, with no presenter to build.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.fragment.CommonProblemFragment;

/**
 * Hosts the common problems page.
 */
public class CommonPromblemActivity extends BaseActivity<BasePresenter> {

    /**
     * Empty because this screen has no presenter or other dependencies to inject.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After a restore the fragment manager already holds the fragment, so it is loaded only
        // when none is found, which avoids stacking a second copy.
        if (findFragment(CommonProblemFragment.class) == null) {
            loadRootFragment(R.id.content, CommonProblemFragment.newInstance());
        }
    }
}
