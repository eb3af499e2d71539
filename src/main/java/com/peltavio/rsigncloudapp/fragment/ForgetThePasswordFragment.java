/*
 * Handles a password or PIN change screen where the same two fields, new and confirm, feed one of
 * three paths picked by changeType. Types "1" and "2" send the encrypted new password to the
 * presenter, and the result comes back through showForgetThePassword. Type "0" starts the
 * certificate path instead. That path continues in messageEventBus, which changes the stored key
 * PIN from savedPin to the confirmed text and saves it on success. modifyStep carries state
 * between event callbacks so a corporate CA card gets a second PIN change.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordView;
import com.peltavio.rsigncloudapp.di.component.DaggerForgetThePasswordComponent;
import com.peltavio.rsigncloudapp.component.ForgetThePasswordComponent;
import com.peltavio.rsigncloudapp.mvp.presenter.ForgetThePasswordPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @name 忘记密码
 */
@SuppressLint("ValidFragment")
public class ForgetThePasswordFragment extends BaseFragment<ForgetThePasswordPresenter> implements ForgetPasswordView, View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;

    /**
     * Holds "0", "1" or "2". It picks the input style in initData and the action in onClick, and
     * must be non-null because both call equals on it.
     */
    private String changeType;//pin修改类型
    /**
     * Loaded once in initData from the "pin" preference and passed as the old PIN to each
     * modifyPIN call.
     */
    private String savedPin;//保存的pin
    /**
     * Nothing in the fragment changes this, so for types "1" and "2" both fields get the password
     * variation and stay masked.
     */
    private boolean passwordMasked = true; //true:掩藏输入
    /**
     * Starts at 1 and is raised to 2 only after a successful first PIN change on a corporate CA
     * card, so the next callback takes the else branch.
     */
    private int modifyStep= 1; //标识工商CA时修改2次pin


    public static ForgetThePasswordFragment newInstance(String changeType) {
        return new ForgetThePasswordFragment(changeType);
    }

    public ForgetThePasswordFragment() {
    }

    /**
     * Stores the type in the arguments too, so onCreate can read it back after the system
     * recreates the fragment through the no-argument constructor.
     */
    public ForgetThePasswordFragment(String changeType) {
        this.changeType = changeType;
        Bundle args = new Bundle();
        args.putString("changeType", changeType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field from the arguments, so a fragment built with the no-argument
        // constructor and no arguments fails here.
        changeType = getArguments().getString("changeType");
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_the_password, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        //取出保存的pin码
        savedPin = PrefsHelper.readPref(getContext(), "pin","").toString();
        if (changeType.equals("1") || changeType.equals("2")){
            etNewPassword.setInputType(!passwordMasked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etConfirmPassword.setInputType(!passwordMasked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else {
            //限制输入6位数
            InputFilter[] filters = {new InputFilter.LengthFilter(6)};
            etNewPassword.setFilters(filters);
            etConfirmPassword.setFilters(filters);
        }
        //新密码
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is only ever shown here; clearing the field by hand leaves it
                // visible until the delete click hides it.
                if (s.toString().trim().length() > 0) {//判断输入框是否有输入
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        //确认密码
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Only changes to the confirm field refresh the button background. It looks active
                // only when both fields hold non-blank text.
                if (etNewPassword.getText().toString().trim().length() > 0
                        && etConfirmPassword.getText().toString().trim().length() > 0) {
                    tvChangePassword.setBackgroundResource(R.drawable.bg_btn_combshape);
                } else {
                    tvChangePassword.setBackgroundResource(R.drawable.bg_btn_no_combshape);
                }
            }
        });
    }


    /**
     * @Name: 修改/忘记密码接口返回
     */
    @Override
    public void showForgetThePassword(ForgetThePasswordInfo forgetThePasswordInfo) {
        // Both matched codes close the activity below after the toast, and the second also logs
        // out first. Any other code shows the message and returns, so the screen stays open for
        // another try.
        if (forgetThePasswordInfo.getHead().getCode().equals("0000")) {//服务器修改成功的返回
            dismissLoading();
            ToastUtils.show(getContext(), forgetThePasswordInfo.getHead().getMessage(), true);
        } else if (forgetThePasswordInfo.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), forgetThePasswordInfo.getHead().getMessage());
            Navigator.logout(getContext());
        } else {
            dismissLoading();
            ToastUtils.show(getContext(), forgetThePasswordInfo.getHead().getMessage(), false);
            return;
        }
        mActivity.finish();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component and this view, then injects this
        // fragment's dependencies.
        ForgetThePasswordComponent.Builder builder = DaggerForgetThePasswordComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    @Subscriber(tag = "initializeCallBack")
    public void messageEventBus(TextHolder response) {
        // On step 1 the old PIN is savedPin and the new one is the trimmed confirm text, which
        // onClick has already matched against the new field.
        if (modifyStep == 1) {//先修改PIN码
            CertManager.mKey.setContext(getContext()).modifyPIN(savedPin, etConfirmPassword.getText().toString().trim());
            // A failed change returns silently. It shows no toast, keeps the stored pin and leaves
            // the screen open.
            if (!CertManager.mKey.getLastError().getResultDesc().equals("成功")) {
                return;
            }
            // Example with corporateCA true: callback 1 changes the PIN, calls
            // initBusinessUser222, sets step 2 and returns. Callback 2 changes it again, then
            // falls through to save and finish. With corporateCA false, callback 1 goes straight
            // to saving.
            if (PrefsHelper.readPref(getContext(), "corporateCA", false).equals(true)) {//CA卡为工商CA
                CertManager.initBusinessUser222(getContext());
                modifyStep++;
                return;
            }
        } else {
            //修改密码
            CertManager.mKey.setContext(getContext()).modifyPIN(savedPin, etConfirmPassword.getText().toString().trim());
            if (!CertManager.mKey.getLastError().getResultDesc().equals("成功")) {
                return;
            }
        }
        //签字工具修改pin成功后，替换原PIN
        PrefsHelper.writePref(getContext(), "pin", etConfirmPassword.getText().toString().trim());
        ToastUtils.show(getContext(), "手机证书密码更改成功", true);
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popChildFragment();
                break;
            case R.id.iv_delete:
                // Setting empty text runs afterTextChanged with blank input, which does not show
                // the icon, so the hide below sticks.
                etNewPassword.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_change_password://修改密码 的3种方法
                // Checks run in order: new field blank, confirm field blank, then mismatch. Each
                // compares trimmed text, so leading and trailing spaces are ignored and only the
                // first failure is shown.
                if (etNewPassword.getText().toString().trim().length() <= 0) {
                    ToastUtils.show(getContext(), "请输入密码", false);
                    return;
                } else if (etConfirmPassword.getText().toString().trim().length() <= 0) {
                    ToastUtils.show(getContext(), "确认密码不能为空", false);
                    return;
                } else if (!etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "两次密码不一样", false);
                    return;
                }
                // A changeType outside "0", "1" and "2" passes validation but does nothing.
                if (changeType.equals("1")) {
                    showLoading();
                    // Sends the stored userId, or an empty string if none is saved, with the
                    // encrypted new password. The reply arrives through showForgetThePassword.
                    mPresenter.resetPassword(getContext(),PrefsHelper.readPref(getContext(), "userId","").toString(),
                            RequestUtils.encryptPassword(etNewPassword.getText().toString().trim()));
                } else if (changeType.equals("0")) {
                    // This path shows no loading indicator, and its outcome is handled in
                    // messageEventBus rather than showForgetThePassword.
                    CertManager.initBusinessUser333(getContext());
                    // Posts with the tag "Password", which differs from the "initializeCallBack"
                    // tag this fragment subscribes to.
                    EventBus.getDefault().post(new TextHolder("Password"), "Password");
                } else if (changeType.equals("2")) {
                    showLoading();
                    mPresenter.verifyResetCode(getContext(), PrefsHelper.readPref(getContext(), "userId","").toString(),
                            RequestUtils.encryptPassword(etNewPassword.getText().toString().trim()));
                }
                break;
        }
    }
}
