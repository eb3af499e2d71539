/*
 * Drives a screen for changing a password that is confirmed with an SMS code. Four text fields set
 * filled-state flags that repaint the submit button, clicks go through onClick to the presenter,
 * and the presenter reports back through the PasswordView callbacks. A submit runs local checks
 * (the new and confirm entries match, a code is present, and the encrypted new password differs
 * from the value stored under "oldpassword"), then sends the encrypted old and new passwords. On
 * the third 0103 response this instance asks the presenter to lock the account, and a successful
 * lock posts a face-recognition screen on the event bus.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.PasswordView;
import com.peltavio.rsigncloudapp.component.ModifyingCertificatePasswordComponent;
import com.peltavio.rsigncloudapp.component.ModifyingCertificatePasswordFragmentComponent;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.ModifyingCertificatePasswordPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.ToastUtils;

import org.simple.eventbus.EventBus;
import com.jess.arms.di.component.AppComponent;

/**
 * The generic argument fixes mPresenter's type; the fragment is both the click listener for its
 * own views and the target of presenter results.
 */
public class ModifyingCertificatePasswordFragment extends BaseFragment<ModifyingCertificatePasswordPresenter> implements View.OnClickListener, PasswordView {


    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_verificationCode)
    EditText etVerificationCode;
    @BindView(R.id.tv_verificationCode)
    TextView tvVerificationCode;
    @BindView(R.id.et_newpassword)
    EditText etNewPassword;
    @BindView(R.id.et_confirmpassword)
    EditText etConfirmPassword;
    @BindView(R.id.tv_changepassword)
    TextView tvChangePassword;
    @BindView(R.id.et_oldpassword)
    EditText etOldPassword;
    @BindView(R.id.tv_forgetpassword)
    TextView tvForgetPassword;


    /**
     * Holds the most recently started countdown so onDestroyView can cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Counts 0103 responses to modify requests for the life of this instance; it is never reset,
     * so after the third such response every later 0103 also triggers a lock request.
     */
    private int loginFailCount = 0;
    /**
     * Each of these four flags records whether its field holds non-blank text after trimming;
     * updateChangeButtonBackground reads all four together.
     */
    private boolean oldPasswordFilled = false;
    private boolean verificationCodeFilled = false;
    private boolean newPasswordFilled = false;
    private boolean confirmPasswordFilled = false;

    /**
     * 创建新实例
     *
     * @return 新的 ModifyingCertificatePasswordFragment
     */
    public static ModifyingCertificatePasswordFragment newInstance() {
        // No Bundle arguments are set, so the fragment starts with no input.
        ModifyingCertificatePasswordFragment fragment = new ModifyingCertificatePasswordFragment();
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated by numeric resource id with attachToRoot false, since the
        // fragment framework attaches the returned view itself.
        return inflater.inflate(2131361889, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All five clickable views share onClick, which dispatches on view id.
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);

        //限制密码输入12位
        etNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        // Caps the new and confirmation entries at 12 characters; the old-password and code fields
        // have no length filter.
        etConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // These watchers act only in afterTextChanged, so flags and button state follow the final
        // text of every edit, including programmatic setText calls such as the one from the clear
        // icon.
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, a field holding only spaces counts as empty.
                if (s.toString().trim().length() > 0) {
                    oldPasswordFilled = true;
                } else {
                    oldPasswordFilled = false;
                }

                updateChangeButtonBackground();
            }
        });

        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    verificationCodeFilled = true;
                } else {
                    verificationCodeFilled = false;
                }

                updateChangeButtonBackground();
            }
        });

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    // The clear icon becomes visible once the new password has non-blank text;
                    // only the iv_delete click hides it again.
                    ivDelete.setVisibility(View.VISIBLE);
                    newPasswordFilled = true;
                } else {
                    newPasswordFilled = false;
                }

                updateChangeButtonBackground();
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    confirmPasswordFilled = true;
                } else {
                    confirmPasswordFilled = false;
                }

                updateChangeButtonBackground();
            }
        });
    }

    /**
     * 更新更改按钮背景
     */
    private void updateChangeButtonBackground() {
        // The non-short-circuit & on booleans is true only when all four fields are non-blank; the
        // result only chooses a background and does not block the submit click.
        if ((oldPasswordFilled & newPasswordFilled) & (verificationCodeFilled & confirmPasswordFilled)) {
            tvChangePassword.setBackgroundResource(2131165439);
        } else {
            tvChangePassword.setBackgroundResource(2131165440);
        }
    }

    /**
     * 修改登录密码响应
     */
    @Override
    public void showModifyingLoginPassword(ModifyingLoginPasswordRequestInfo modifyingLoginPassword) {
        // Branches on the response head code, and each branch dismisses the loading indicator
        // first. Codes 0000 and 0302 fall through to finishing the activity, while 0103 and any
        // other code return and keep the screen open.
        if (modifyingLoginPassword.getHead().getCode().equals("0000")) {
            dismissLoading();
            ToastUtils.show(getContext(), modifyingLoginPassword.getHead().getMessage(), true);
            // Stores the encrypted confirmation entry, which onClick has checked equals the new
            // password, so the next submit compares against this value.
            PrefsHelper.writePref(getContext(), "oldpassword", RequestUtils.encryptPassword(etConfirmPassword.getText().toString().trim()));

        } else if (modifyingLoginPassword.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), modifyingLoginPassword.getHead().getMessage());
            Navigator.logout(getContext());

        } else if (modifyingLoginPassword.getHead().getCode().equals("0103")) {
            dismissLoading();
            ToastUtils.show(getContext(), modifyingLoginPassword.getHead().getMessage(), false);
            // Example: the first and second 0103 responses leave the count at 1 and 2 and only
            // show messages; the third makes it 3, passes the > 2 test, shows the lock notice and
            // asks the presenter to lock the account for the stored userId.
            loginFailCount++;
            if (loginFailCount > 2) {
                ToastUtils.show(getContext(), "账号已锁定，请进行人脸识别解锁账号", false);
                mPresenter.lockPassword(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
                return;
            }
            ToastUtils.show(getContext(), modifyingLoginPassword.getHead().getMessage(), false);
            return;

        } else {
            dismissLoading();
            ToastUtils.show(getContext(), modifyingLoginPassword.getHead().getMessage(), false);
            return;
        }
        // Reached only from the 0000 and 0302 branches.
        mActivity.finish();

    }

    /**
     * 账号锁定响应
     */
    @Override
    public void showPasswordLocking(PasswordLockingInfo passwordLocking) {
        // Only code 0000 leads to face recognition, opened with the arguments "1", "1".
        if (passwordLocking.getHead().getCode().equals("0000")) {
            ToastUtils.show(getContext(), passwordLocking.getHead().getMessage(), true);

            // The switch re-reads the code already matched above, so inside this branch it always
            // takes the 0000 case and posts the event.
            switch (passwordLocking.getHead().getCode()) {
                case "0000":
                    // Posting DataWrapperA with the tag "Apply" hands the new fragment to
                    // whichever subscriber listens on that tag, instead of navigating from here.
                    EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("1", "1")), "Apply");
                    break;
            }

        } else if (passwordLocking.getHead().getCode().equals("0302")) {
            // On 0302 this callback opens the login screen and finishes the activity, whereas the
            // other two callbacks call Navigator.logout.
            ToastUtils.show(getContext(), passwordLocking.getHead().getMessage());
            Navigator.openLogin(getContext());
            mActivity.finish();

        } else {
            ToastUtils.show(getContext(), passwordLocking.getHead().getMessage(), false);
        }
    }

    /**
     * 发送短信响应
     */
    @Override
    public void showShortMessage(ShortMessageInfo shortMessage) {
        // The countdown starts in onClick before this response arrives, so a failure response does
        // not reset it.
        if (shortMessage.getHead().getCode().equals("0000")) {
            dismissLoading();
            ToastUtils.show(getContext(), shortMessage.getHead().getMessage(), true);

        } else if (shortMessage.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), shortMessage.getHead().getMessage());
            Navigator.logout(getContext());
            mActivity.finish();

        } else {
            dismissLoading();
            ToastUtils.show(getContext(), shortMessage.getHead().getMessage(), false);
        }

    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the injection component from the app component with this fragment as the module's
        // view, then injects fields such as mPresenter; this must happen before any click reaches
        // mPresenter.
        ModifyingCertificatePasswordComponent.Builder builder = ModifyingCertificatePasswordFragmentComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }



    @Override
    public void onClick(View v) {

        // Each case handles one clickable view; any other id is ignored.
        switch (v.getId()) {

            //返回键
            case R.id.iv_back:
                popChildFragment();

                break;
            //重新输入新密码
            case R.id.iv_delete:
                // Clearing the text fires the new-password watcher, which resets newPasswordFilled
                // and repaints the submit button.
                etNewPassword.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            //获取验证码
            case R.id.tv_verificationCode:
                // A code is requested only when a mobile phone number is stored in preferences;
                // sendCode receives only the context, not the number.
                if (!TextUtils.isEmpty(PrefsHelper.readPref(getContext(), "mobilePhone", "").toString())) {

                    showLoading();

                    //发送短信验证码接口
                    mPresenter.sendCode(getContext());

                    // A 60000 ms run with 1000 ms ticks keeps the button disabled and shows the
                    // seconds left, using integer division (59500 ms gives "59s"); onFinish
                    // enables it again and changes the label.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onFinish() {
                            tvVerificationCode.setEnabled(true);
                            tvVerificationCode.setText("重新获取验证码");
                            tvVerificationCode.setBackgroundResource(2131165447);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvVerificationCode.setEnabled(false);
                            tvVerificationCode.setTextColor(getResources().getColor(2131034387));
                            tvVerificationCode.setBackgroundResource(2131165448);
                            tvVerificationCode.setText("重新获取" + millisUntilFinished / 1000 + "s");
                        }
                    };
                    countDownTimer.start();
                } else {
                    ToastUtils.show(getContext(), "手机号不能为空");
                }

                break;
            //确认修改
            case R.id.tv_changepassword:



                // The checks run in order: matching entries, then a non-blank code, then a new
                // password that differs from the stored one. The first failed check shows its
                // message and nothing is sent.
                if (etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
                    if (etVerificationCode.getText().toString().trim().length() > 0) {

                        // Compares encrypted strings, so this depends on encryptPassword returning
                        // the same output for the same input.
                        if (!RequestUtils.encryptPassword(etConfirmPassword.getText().toString().trim()).equals(PrefsHelper.readPref(getContext(), "oldpassword", "").toString())) {

                            // showModifyingLoginPassword dismisses the loading indicator whatever
                            // code comes back.
                            showLoading();

                            //修改登录密码接口
                            mPresenter.modifyPassword(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString(), RequestUtils.encryptPassword(etOldPassword.getText().toString().trim()), RequestUtils.encryptPassword(etNewPassword.getText().toString().trim()), etVerificationCode.getText().toString().trim());
                        } else {
                            ToastUtils.show(getContext(), "不能和以前的密码一样", false);
                        }

                    } else {
                        ToastUtils.show(getContext(), "验证码不能为空", false);

                    }
                } else {
                    ToastUtils.show(getContext(), "两次密码不一样", false);

                }
                break;

            case R.id.tv_forgetpassword:
                // The forgotten-password flow posts the face-recognition screen with "2" as its
                // first argument, while the post-lock path uses "1".
                EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("2", "1")), "Apply");
                break;
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer is null until the first code request; cancelling it stops onTick from touching
        // views that have been torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
