/*
 * Runs the sub-account login screen, which takes an enterprise number, a mobile number, a password
 * and consent to the privacy and usage agreements. A tap on the login button checks the inputs in
 * turn, shows a blocking progress dialog and hands the encrypted password and device id to the
 * presenter. The presenter answers through the LoginView callbacks. On success the returned token
 * fields are saved to preferences and the screen closes. The progress dialog is shared state: it
 * is created per attempt and dismissed by the result, the "stop" event, onStop or a 60-second
 * timer, whichever comes first.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.LoginTokenInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.activity.ProtoclActivity;
import com.peltavio.rsigncloudapp.component.SubaccountLoginComponent.SubaccountLoginComponentBuilder;
import com.peltavio.rsigncloudapp.component.SubaccountLoginComponent2;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenter;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

/**
 * One instance is also the click listener for every tappable view, and onClick chooses the action
 * by view id.
 */
public class SubaccountLoginFragment extends BaseFragment<LoginPresenter> implements LoginView, View.OnClickListener {

    @BindView(R.id.et_enterprise_num)
    EditText etEnterpriseNum;
    @BindView(R.id.rl_enterprise_num)
    RelativeLayout rlEnterpriseNum;
    @BindView(R.id.et_cell_phone)
    EditText etCellPhone;
    @BindView(R.id.rl_cell_phone)
    RelativeLayout rlCellPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rl_verification_code)
    RelativeLayout rlVerificationCode;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ck_ture)
    CheckBox ckTure;
    @BindView(R.id.tv_login)
    Button tvLogin;
    @BindView(R.id.tv_forget_the_password)
    TextView tvForgetThePassword;

    /**
     * Created anew on each accepted verification-code request and cancelled in onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays null until the first login attempt, so the stop, timer and onStop paths check for
     * null. showLoginResult dismisses it without a check because the login click always creates it
     * before calling the presenter.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the ButterKnife binding made in onCreateView, which is released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Mirrors the agreement checkbox and gates the login request; it starts false, so the user
     * must tick the box first.
     */
    private boolean agreementChecked = false;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller decides where the returned view is
        // attached.
        final View view = inflater.inflate(R.layout.subaccount_login_fragment, container, false);
        return view;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        tvLogin.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        //限制用户输入密码长度
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});//限制长度为12

        tvForgetThePassword.setOnClickListener(this);
        //添加文本监听器
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces does not reveal the delete icon. Once
                // shown, the icon is hidden only by tapping it.
                String input = s.toString().trim();
                if (input.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reads the checkbox state after each click, so agreementChecked follows the box in both
        // directions.
        ckTure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckTure.isChecked()) {
                    agreementChecked = true;
                } else {
                    agreementChecked = false;
                }
            }
        });

    }


    @Override
    public void showLoginResult(LoginInfo info) {
        // Head code "0000" means success. Any other code dismisses the dialog and shows the
        // server's message as a failure toast.
        if (info.getHead().getCode().equals("0000")) {
            // The body is a JSON string that Gson maps onto LoginTokenInfo.
            LoginTokenInfo tokenInfo = new Gson().fromJson(info.getBody(), LoginTokenInfo.class);
            if (!TextUtils.isEmpty(tokenInfo.getName())) {
                PrefsHelper.writePref(getContext(), "UserName", tokenInfo.getName());
            }
            PrefsHelper.writePref(getContext(), "companyName", tokenInfo.getCompanyName());
            PrefsHelper.writePref(getContext(), "login", true);
            PrefsHelper.writePref(getContext(), "ceo", tokenInfo.getCeo());

            // Compares the userId saved by an earlier login with the one returned. If none was
            // saved, the new id is simply stored. If they match, deleteKey is set false; if they
            // differ, for example "A" saved and "B" returned, deleteKey is set true. In both of
            // those cases a saved personalCA of true posts a "deleteKey" event under the
            // "deleteKey" tag.
            if (!TextUtils.isEmpty(PrefsHelper.readPref(getContext(), "userId", "").toString())) {
                if (PrefsHelper.readPref(getContext(), "userId", "").toString().equals(tokenInfo.getUserId())) {
                    PrefsHelper.writePref(getContext(), "deleteKey", false);
                    PrefsHelper.writePref(getContext(), "userId", tokenInfo.getUserId());
                    // The default false keeps this comparison working when personalCA has never
                    // been written.
                    if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(true)) {
                        EventBus.getDefault().post(new TextHolder("deleteKey"), "deleteKey");
                    }
                } else {
                    PrefsHelper.writePref(getContext(), "deleteKey", true);
                    PrefsHelper.writePref(getContext(), "userId", tokenInfo.getUserId());
                    if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(true)) {
                        EventBus.getDefault().post(new TextHolder("deleteKey"), "deleteKey");
                    }
                }
            } else {
                PrefsHelper.writePref(getContext(), "userId", tokenInfo.getUserId());
            }


            PrefsHelper.writePref(getContext(), "mobilePhone", tokenInfo.getMobilePhone());
            if (!TextUtils.isEmpty(tokenInfo.getIdCard())) {
                PrefsHelper.writePref(getContext(), "idcard", tokenInfo.getIdCard());
            }

            PrefsHelper.writePref(getContext(), "unToken", tokenInfo.getToken());
            PrefsHelper.writePref(getContext(), "type", tokenInfo.getType());
            PrefsHelper.writePref(getContext(), "authStatus", tokenInfo.getAuthStatus());
            if (!TextUtils.isEmpty(tokenInfo.getIdType())) {
                PrefsHelper.writePref(getContext(), "idType", tokenInfo.getIdType());
            }
            if (!TextUtils.isEmpty(tokenInfo.getWid())) {
                PrefsHelper.writePref(getContext(), "wid", tokenInfo.getWid());
            }

            if (!TextUtils.isEmpty(tokenInfo.getBeginTime())) {
                PrefsHelper.writePref(getContext(), "beginTime", tokenInfo.getBeginTime());
            }

            if (!TextUtils.isEmpty(tokenInfo.getEndtime())) {
                PrefsHelper.writePref(getContext(), "endTime", tokenInfo.getEndtime());
            }

            // actType is saved only when isAct is "1", while isAct itself is saved for every
            // successful login below.
            if (tokenInfo.getIsAct().equals("1")) {
                PrefsHelper.writePref(getContext(), "actType", tokenInfo.getActType());
            }

            // certMessage is written for any certificate status other than "0".
            if (!tokenInfo.getCertAllStauts().equals("0")) {
                PrefsHelper.writePref(getContext(), "certMessage", tokenInfo.getCertMessage());
            }
            PrefsHelper.writePref(getContext(), "resume", true);
            PrefsHelper.writePref(getContext(), "isact", tokenInfo.getIsAct());
            // Uses the same RequestUtils.encryptPassword transform as the login request, so the
            // saved value equals what was sent to the server.
            PrefsHelper.writePref(getContext(), "oldpassword", RequestUtils.encryptPassword(etPassword.getText().toString().trim()));//保存密码的摘要
            progressDialog.dismiss();
            ToastUtils.show(getContext(), "登录成功", true);

            // Tags later reports from the AliHaAdapter SDK with the logged-in user id.
            AliHaAdapter.getInstance().updateUserNick(tokenInfo.getUserId());

            //关闭当页面
            mActivity.onBackPressed();
        } else {
            progressDialog.dismiss();
            ToastUtils.show(getContext(), info.getHead().getMessage(), false);
        }
    }

    @Override
    public void showSmsResult(ShortMessageInfo messageInfo) {
        // Both branches show the server's message; only the success flag passed to the toast
        // differs.
        if (messageInfo.getHead().getCode().equals("0000")) {
            ToastUtils.show(getContext(), messageInfo.getHead().getMessage(), true);
        } else {
            ToastUtils.show(getContext(), messageInfo.getHead().getMessage(), false);
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the injection component from the app component with this fragment as the module,
        // then injects it, which supplies mPresenter.
        SubaccountLoginComponentBuilder builder = SubaccountLoginComponent2.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }


    /**
     * Receives TextHolder events posted under the "stop" tag and closes the progress dialog only
     * when the text is also "stop".
     */
    @Subscriber(tag = "stop")
    @Override
    public void messageEventBus(TextHolder holder) {
        if (holder.getText().equals("stop")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * 登录时进度条展示
     */
    private void showLoginProgress() {
        // Each call creates a new dialog. It cannot be cancelled, so the back key does not close
        // it, and only the dismiss paths end it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("登录中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Acts as a fallback: if no result, stop event or onStop has closed the dialog after 60000
        // ms, this task dismisses it. The task runs on the Timer's own thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // A separate Timer is started for every login attempt.
        Timer timer = new Timer();
        timer.schedule(task, 60000); // delay in milliseconds
    }

    public static SubaccountLoginFragment newInstance() {
        SubaccountLoginFragment fragment = new SubaccountLoginFragment();
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clears the password and hides the icon until new text is typed.
                etPassword.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_code:
                // The trimmed phone number must be 1 to 11 characters long. For example, 12 digits
                // or an empty field shows the toast and sends no request.
                if (etCellPhone.getText().toString().trim().length() > 11 || etCellPhone.getText().toString().trim().length() <= 0) {
                    ToastUtils.show(getContext(), "手机号不能为空");
                } else {
                    // Only the context is passed; the presenter starts the SMS request and reports
                    // back through showSmsResult.
                    mPresenter.sendShortMessage(getContext());
                    // Counts down 60 s in 1 s steps. Each tick disables the button and shows the
                    // remaining whole seconds, so 45300 ms left shows 45s through integer
                    // division. onFinish re-enables it with the cyan color.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvCode.setEnabled(false);
                            tvCode.setTextColor(getResources().getColor(R.color.loginTextGray));
                            tvCode.setText("重新获取" + millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            tvCode.setEnabled(true);
                            tvCode.setText("重新获取验证码");
                            tvCode.setTextColor(getResources().getColor(R.color.cyan));
                        }
                    };
                    countDownTimer.start();
                }
                break;
            case R.id.tv_login:
                // Checks run in order: enterprise number, phone length of 1 to 11, password, then
                // agreement. The first failure shows its toast and stops there. The phone number
                // is saved under "mobile" before the password and agreement checks, so it is kept
                // even when no request is sent.
                if (etEnterpriseNum.getText().toString().trim().length() > 0) {
                    if (etCellPhone.getText().toString().trim().length() > 11 || etCellPhone.getText().toString().trim().length() <= 0) {
                        ToastUtils.show(getContext(), "请输入手机号");
                        return;
                    } else {
                        // 存储当前输入的手机号
                        PrefsHelper.writePref(getContext(), "mobile", etCellPhone.getText().toString().trim());
                    }

                    if (etPassword.getText().toString().trim().length() > 0) {
                        if (agreementChecked) {
                            // The dialog must exist before the presenter call, because
                            // showLoginResult dismisses it directly.
                            showLoginProgress();
                            mPresenter.login(etEnterpriseNum.getText().toString().trim(),
                                    etCellPhone.getText().toString().trim(),
                                    RequestUtils.encryptPassword(etPassword.getText().toString().trim()),
                                    DeviceUtils.getDeviceId(getContext()), true);
                        } else {
                            ToastUtils.show(getContext(), "请仔细阅读《隐私申明》和《青禾客户端使用协议》，点击同意后再登录");
                        }
                    } else {
                        ToastUtils.show(getContext(), "请输入密码");
                    }
                } else {
                    ToastUtils.show(getContext(), "请输入账号");
                }
                break;
            case R.id.tv_privacy:
                // Opens ProtoclActivity with the "protocl" extra set to "privacy"; the agreement
                // case below passes "agreement" instead.
                Intent privacy = new Intent();
                privacy.putExtra("protocl", "privacy");
                privacy.setClass(getContext(), ProtoclActivity.class);
                startActivity(privacy);
                break;
            case R.id.tv_agreement:
                Intent yhxy = new Intent();
                yhxy.putExtra("protocl", "agreement");
                yhxy.setClass(getContext(), ProtoclActivity.class);
                startActivity(yhxy);
                break;
            case R.id.tv_forget_the_password:
                // Passes the current trimmed enterprise number and phone, which may be empty, to
                // the password-retrieval screen.
                Navigator.openRetrievePassword(getContext(), etEnterpriseNum.getText().toString().trim(), etCellPhone.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the @BindView fields to the view that the base class builds.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from EventBus and cancels any running countdown before unbinding, so no
        // later tick or event reaches the released views.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the progress dialog whenever the screen stops, such as when the fragment closes
        // after a successful login.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
