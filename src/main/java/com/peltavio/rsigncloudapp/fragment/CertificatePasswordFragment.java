/*
 * Lets the user change the PIN of the certificate held through CertManager.mKey, and repeats the
 * change for a corporate certificate when one is flagged. Tapping the change button shows a
 * loading indicator and calls CertManager.initBusinessUser333. The validation and the PIN change
 * itself run later in messageEventBus, when an EventBus event tagged initializeCall arrives. The
 * step field carries state between such events: step 1 checks the three input fields against each
 * other and against the stored "pin" preference, and step 2 repeats modifyPIN for the corporate
 * certificate. The stored "pin" preference is rewritten only after the last successful change,
 * just before the activity finishes.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CertificatePasswordFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    /**
     * Read from the "pin" preference once in initData and passed as the old PIN to every modifyPIN
     * call, while the step 1 checks reread the preference each time.
     */
    private String savedPin;
    // Becomes 2 when the corporate certificate also needs its PIN changed
    private int step = 1;

    public CertificatePasswordFragment() {

    }

    public static CertificatePasswordFragment newInstance() {
        CertificatePasswordFragment fragment = new CertificatePasswordFragment();
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate_password, container, false);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        // The preference value is turned into a String with toString, and the "" default keeps
        // savedPin non-null when no PIN has been stored.
        savedPin = PrefsHelper.readPref(getContext(), "pin", "").toString();
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon as soon as the new PIN has a non-blank character. It is
                // hidden only through the iv_delete click, which also empties the field.
                if (s.toString().trim().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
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
                // Uses the bt_shape2 background only when all three fields are non-blank after
                // trimming, and shape1 otherwise. This check runs on edits to the confirm field,
                // and the click handler does not depend on it.
                if (etOldPassword.getText().toString().trim().length() > 0
                        && etNewPassword.getText().toString().trim().length() > 0
                        && etConfirmPassword.getText().toString().trim().length() > 0) {
                    tvChangePassword.setBackgroundResource(R.drawable.bt_shape2);
                } else {
                    tvChangePassword.setBackgroundResource(R.drawable.shape1);
                }
            }
        });
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }


    /**
     * Handles events tagged initializeCall. The TextHolder payload is not read, so the branch
     * taken depends only on step.
     */
    @Subscriber(tag = "initializeCall")
    @Override
    public void messageEventBus(TextHolder textHolder) {
        if (step == 1) {
            // The checks run in this order: the old PIN must equal the stored "pin" preference,
            // then the new and confirm entries must match, then the new PIN must differ from the
            // stored one. Each failure hides the loading indicator and returns with a toast: old
            // password wrong, entries differ, or same as before. Example: stored 123456, old
            // 123456, new and confirm 654321 passes all three checks.
            if (!etOldPassword.getText().toString().trim().equals(PrefsHelper.readPref(getContext(), "pin", "").toString())) {
                dismissLoading();
                ToastUtils.show(getContext(), "旧密码不正确", false);
                return;
            }
            if (!etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
                dismissLoading();
                ToastUtils.show(getContext(), "两次密码不一样", false);
                return;
            }
            if (etConfirmPassword.getText().toString().trim().equals(PrefsHelper.readPref(getContext(), "pin", "").toString())) {
                dismissLoading();
                ToastUtils.show(getContext(), "不能和以前的密码一样", false);
                return;
            }

            // Changes the PIN from savedPin to the trimmed confirm value. The outcome is read back
            // through getLastError, whose description equals 成功 ("success") when the change
            // worked.
            CertManager.mKey.setContext(getContext()).modifyPIN(savedPin, etConfirmPassword.getText().toString().trim());
            ResultVo resultVo = CertManager.mKey.getLastError();
            if (resultVo.getResultDesc().equals("成功")) {
                // When the corporateCA preference is set, the stored PIN is left unchanged and the
                // loading indicator stays up. initBusinessUser222 is called and step becomes 2, so
                // the next initializeCall event takes the second branch.
                if (PrefsHelper.readPref(getContext(), "corporateCA", false).equals(true)) {
                    CertManager.initBusinessUser222(getContext());
                    step++;
                } else {
                    PrefsHelper.writePref(getContext(), "pin", etConfirmPassword.getText().toString().trim());
                    ToastUtils.show(getContext(), "手机证书密码更改成功", true);
                    mActivity.finish();
                }
            } else {
                dismissLoading();
                ToastUtils.show(getContext(), resultVo.getResultDesc());
            }
        } else {
            // On the second pass the PIN is changed again with the same old and new values. On
            // success the new PIN is saved, the success toast is shown, the activity finishes and
            // step returns to 1.
            CertManager.mKey.setContext(getContext()).modifyPIN(savedPin, etConfirmPassword.getText().toString().trim());
            ResultVo resultVo = CertManager.mKey.getLastError();
            if (resultVo.getResultDesc().equals("成功")) {
                PrefsHelper.writePref(getContext(), "pin", etConfirmPassword.getText().toString().trim());
                ToastUtils.show(getContext(), "手机证书密码更改成功", true);
                mActivity.finish();
                step = 1;
            } else {
                dismissLoading();
                ToastUtils.show(getContext(), resultVo.getResultDesc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaves through popChildFragment rather than finishing the activity.
                popChildFragment();
                break;
            case R.id.iv_delete:
                // Empties the new PIN field and hides the clear icon again.
                etNewPassword.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_change_password:
                // Only starts the flow. The result arrives through messageEventBus, which hides
                // the loading indicator on each failure path.
                showLoading();
                CertManager.initBusinessUser333(getContext());
                break;
            case R.id.tv_forget_password:
                // Asks the host, through an EventBus post tagged Apply, to show a
                // FaceRecognitionFragment built with the arguments "3" and "1".
                EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("3", "1")), "Apply");
                break;
            default:
                break;
        }
    }


}
