/*
 * Shows a back button and one text view built from the company name and administrator name read
 * from preferences.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.util.PrefsHelper;

/**
 * Tells the user whom to contact: the company's administrator that login stored.
 */
public class ContactCustomerServiceActivity extends BaseActivity<BasePresenter> {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_contact_customer_service;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        TextView tvName = findViewById(R.id.tv_name);
        // The company name fills the first line and the administrator label and name the second.
        // Empty strings are the defaults passed for both keys when nothing was stored.
        tvName.setText(PrefsHelper.readPref(this, "companyName", "").toString() + "\n管理员："
                + PrefsHelper.readPref(this, "ceo", "").toString());
    }
}
