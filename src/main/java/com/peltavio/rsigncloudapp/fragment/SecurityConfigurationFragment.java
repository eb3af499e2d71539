/*
 * Security settings page with a fingerprint checkbox and rows for certificate password and login
 * password. initData mirrors the stored "fingerprint" flag in the checkbox and registers the click
 * handlers. The certificate-password row posts a CertificatePasswordFragment on the EventBus tag
 * "Apply". The login-password row asks the presenter for the stored user's lock state.
 * showLockState receives that answer and either posts one of two fragments under the same "Apply"
 * tag, logs out, or shows the message. Back finishes the hosting activity rather than popping.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.LockStateView;
import com.peltavio.rsigncloudapp.component.SecurityConfigurationComponentImpl;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;

import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;

/**
 * 安全设置
 */

public class SecurityConfigurationFragment extends BaseFragment<SecurityConfigurationPresenter> implements View.OnClickListener, LockStateView {

    @BindView(R.id.ll_Back)
    LinearLayout llBack;
    @BindView(R.id.rl_certificate_password)
    RelativeLayout rlCertificatePassword;
    @BindView(R.id.rl_login_password)
    RelativeLayout rlLoginPassword;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout rlFingerprint;

    public static SecurityConfigurationFragment newInstance() {
        return new SecurityConfigurationFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_configuration, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The default false is used when the flag was never stored. Comparing against a boxed true
        // means only a stored true checks the box.
        if (PrefsHelper.readPref(getContext(), "fingerprint", false).equals(true)) {
            cbSwitch.setChecked(true);
        } else {
            cbSwitch.setChecked(false);
        }
        llBack.setOnClickListener(this);
        rlCertificatePassword.setOnClickListener(this);
        rlLoginPassword.setOnClickListener(this);
        rlFingerprint.setOnClickListener(this);
    }

    /**
     * 是否能修改证书密码
     */
    @Override
    public void showLockState(LockStateInfo lockSState) {
        if (lockSState.getHead().getCode().equals("0000")) {
            //不有锁定
            if (lockSState.getBody().equals("0")) {
                EventBus.getDefault().post(new DataWrapperA(ModifyingCertificatePasswordFragment.newInstance()), "Apply");
                // 锁定
            } else {
                EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("1", "1")), "Apply");
            }
        } else if (lockSState.getHead().getCode().equals("0302")) {
            // On "0302" the message is shown, Navigator.logout runs and the hosting activity is
            // finished, so the user leaves this screen entirely.
            ToastUtils.show(getContext(), lockSState.getHead().getMessage());
            Navigator.logout(getContext());
            mActivity.finish();
            // 接口异常 或者 其他信息
        } else {
            // Any other code only shows the server message and keeps the page open.
            ToastUtils.show(getContext(), lockSState.getHead().getMessage());
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the component from the app component with this fragment as the view, then injects
        // this fragment. Nothing else in this class assigns the mPresenter that onClick uses.
        SecurityConfigurationComponentImpl.builder()
                .appComponent(appComponent)
                .viewModule(this)
                .build()
                .inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_certificate_password:
                // The fragment does not navigate itself. It wraps the next page in DataWrapperA
                // and posts it for whichever subscriber listens on "Apply".
                EventBus.getDefault().post(new DataWrapperA(CertificatePasswordFragment.newInstance()), "Apply");
                break;

            case R.id.ll_Back:
                mActivity.finish();
                break;

            case R.id.rl_login_password:
                // The result arrives later through showLockState, not as a return value.
                mPresenter.fetchLockState(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
                break;

            default:
                break;
        }
    }
}
