/*
 * Decides on each launch whether the privacy prompt is needed, by reading the stored
 * "privacyAgreed" flag. If it is set, the activity forwards to the choice screen at once.
 * Otherwise it shows PrivacyPolicyDialog. Confirming stores the flag and then forwards. Declining
 * closes this activity without storing anything, so the dialog appears again on the next launch.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.component.DaggerWelcomeComponent;
import com.peltavio.rsigncloudapp.contract.AuthBaseView;
import com.peltavio.rsigncloudapp.dialog.PrivacyPolicyDialog;
import com.peltavio.rsigncloudapp.mvp.presenter.WelcomePresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;

/**
 * The launcher. On first run the user must accept the privacy policy and user agreement; then the
 * main screen opens.
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements AuthBaseView {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the welcome component with this activity as its view and injects the presenter
        // before the base class continues setup.
        DaggerWelcomeComponent.builder().setModule(this).setAppComponent(appComponent).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The default of false means a fresh install, or cleared preferences, always reach the
        // dialog.
        if ((Boolean) PrefsHelper.readPref(this, "privacyAgreed", false)) {
            openChoice();
            return;
        }
        new PrivacyPolicyDialog(this, R.style.CustomDialog,
                "欢迎使用！请您阅读并同意《隐私政策》和《用户协议》后开始使用。",
                (dialog, isConfirm) -> {
                    if (isConfirm) {
                        // The flag is written before navigating, so a later launch skips the
                        // dialog even if the choice screen fails.
                        PrefsHelper.writePref(this, "privacyAgreed", true);
                        openChoice();
                    } else {
                        finish();
                    }
                }).show();
    }

    private void openChoice() {
        Navigator.openChoice(this);
        // Finishing removes this screen from the back stack, so pressing back on the choice screen
        // does not return here.
        finish();
    }
}
