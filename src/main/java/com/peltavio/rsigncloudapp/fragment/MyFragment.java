/*
 * Drives the account page: it shows whether the user is signed in, their name, phone, company and
 * certificate state, and sends taps to login, sibling pages or presenter calls. Nearly all display
 * state is read from PrefsHelper preferences. It is rebuilt in initData, again in onResume when
 * the "resume" flag is set, and partly by the "UnToken" and "finish" event-bus subscribers. Logout
 * takes two steps: showLogoutDialog asks the presenter to log out, and showExit handles the reply
 * by clearing preferences, carrying the certificate entries over, and opening login. Tapping the
 * key row calls queryMyApplies, and showApply then picks which apply screen to open.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.ApplyRequestInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.activity.CommonPromblemActivity;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.MainFragment2;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;
import com.peltavio.rsigncloudapp.component.MyFragmentComponent;
import com.peltavio.rsigncloudapp.component.MyFragmentComponent2;
import com.peltavio.rsigncloudapp.dialog.ReminderDialog;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.Subscriber;

/**
 * Presenter type MyPresenter is injected through setupFragmentComponent. The fragment acts as the
 * ApplyExitView callback target for showApply and showExit, and as the single click listener for
 * every row registered in initData.
 */
public class MyFragment extends MainFragment2<MyPresenter> implements ApplyExitView, View.OnClickListener {

    @BindView(R.id.rl_key)
    RelativeLayout rlKey;
    @BindView(R.id.rl_see)
    RelativeLayout rlSee;
    @BindView(R.id.rl_shield)
    RelativeLayout rlShield;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.tv_realName)
    TextView tvRealName;
    @BindView(R.id.tv_loginName)
    TextView tvLoginName;
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.rl_sealAuthorization)
    RelativeLayout rlSealAuthorization;
    @BindView(R.id.rl_commonProblem)
    RelativeLayout rlCommonProblem;
    @BindView(R.id.iv_see)
    ImageView ivSee;
    @BindView(R.id.rl_userProtocol)
    RelativeLayout rlUserProtocol;
    @BindView(R.id.ll_login_display)
    LinearLayout llLoginDisplay;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_authorizationTime)
    TextView tvAuthorizationTime;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;

    /**
     * Scratch copy of the "corporateCA" preference, used only inside showExit so the flag can be
     * written back after clearPrefs wipes it.
     */
    private boolean corporateCa = false;
    /**
     * Holds the "corporateCASN" value read in showExit. It is assigned only when "corporateCA" is
     * true, otherwise it keeps the value from an earlier call.
     */
    private String corporateCaSn = null;


    /**
     * Replaced with a new builder on every showLogoutDialog call, so each tap builds a fresh
     * dialog.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * The positive button sends the stored "userId" (empty string when none is stored) and the
     * fixed argument "3" to the presenter, then shows the loading indicator. The reply arrives in
     * showExit, which dismisses it.
     */
    private void showLogoutDialog() {
        dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("确定退出？");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.logout(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString(), "3");
                showLoading();

            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }



    public static MyFragment newInstance() {
        return new MyFragment();
    }
    /**
     * Reacts only when the event text is exactly "UnToken". It switches views to the signed-out
     * layout but writes no preferences, and leaves tvKey, ivHead and rlSealAuthorization as they
     * were. So a later initData or onResume still follows whatever "login" holds.
     */
    @Subscriber(tag = "UnToken")
    public void UnTokenEvenBus(TextHolder textHolder) {
        if(textHolder.getText().equals("UnToken")){
            tvLogin.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.GONE);
            tvLogin.setText(R.string.login);
            tvLogin.setEnabled(true);
            tvLoginName.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            tvRealName.setVisibility(View.GONE);
            llTitle.setVisibility(View.GONE);
            llLoginDisplay.setVisibility(View.GONE);
            tvCompany.setVisibility(View.GONE);
        }
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // Inflating it here also lets the binding fill the @BindView fields.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        return view;
    }

    /**
     * Relies on the view fields being bound already, since every step dereferences them. readPref
     * returns an Object, and equals(true) compares it with a boxed Boolean, so a missing "login"
     * key yields the default false and the signed-out branch.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        rlKey.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlSee.setOnClickListener(this);
        rlShield.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        rlSealAuthorization.setOnClickListener(this);
        rlCommonProblem.setOnClickListener(this);
        rlUserProtocol.setOnClickListener(this);
        rlHistory.setOnClickListener(this);

        if (PrefsHelper.readPref(getContext(),"login", false).equals(true)) {
            tvExit.setVisibility(View.VISIBLE);
            tvLoginName.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            tvLoginName.setText(PrefsHelper.readPref(getContext(), "UserName", "").toString());
            tvLogin.setEnabled(false);

            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(PrefsHelper.readPref(getContext(), "mobilePhone", "").toString());
            // An "authStatus" of "0" hides tvRealName. Any other value, including the empty
            // default, shows it.
            if (PrefsHelper.readPref(getContext(),"authStatus","").toString().equals("0")){
                tvRealName.setVisibility(View.GONE);
            }else{
                tvRealName.setVisibility(View.VISIBLE);
            }
            // When "type" is "1", the company name gets a fixed suffix, the authorization period
            // is hidden and the seal authorization row is shown. Any other type shows the period
            // built as prefix + beginTime + "~" + endTime: beginTime "a" and endTime "b" give
            // prefix + "a~b".
            if (PrefsHelper.readPref(getContext(),"type","").toString().equals("1")){
                tvCompany.setText(PrefsHelper.readPref(getContext(),"companyName","").toString()+"（管理员）");
                tvAuthorizationTime.setVisibility(View.GONE);
                rlSealAuthorization.setVisibility(View.VISIBLE);
            }else{
                tvCompany.setText(PrefsHelper.readPref(getContext(),"companyName","").toString());
                tvAuthorizationTime.setVisibility(View.VISIBLE);
                tvAuthorizationTime.setText("授权有效期"+PrefsHelper.readPref(getContext(),"beginTime","").toString()+"~"+ PrefsHelper.readPref(getContext(),"endTime","").toString());
                rlSealAuthorization.setVisibility(View.GONE);
            }
            llTitle.setVisibility(View.VISIBLE);
            llLoginDisplay.setVisibility(View.VISIBLE);

        } else {
            tvLogin.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.GONE);
            tvLogin.setText(R.string.login);
            ivHead.setBackgroundResource(R.drawable.my);
            tvLogin.setEnabled(true);
            tvLoginName.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            tvRealName.setVisibility(View.GONE);
            llTitle.setVisibility(View.GONE);
            llLoginDisplay.setVisibility(View.GONE);
            tvCompany.setVisibility(View.GONE);

        }
        // Key label rule: when "double" is "2", the label reads key only if both "personalCA" and
        // "corporateCA" are true. Otherwise it depends on "personalCA" alone. Example: double "2",
        // personalCA true, corporateCA false gives key_no.
        if (PrefsHelper.readPref(getContext(),
                "double", "").equals("2")) {
            if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(false)){
                tvKey.setText(R.string.key_no);

            }else{
                if (!PrefsHelper.readPref(getContext(),"corporateCA",false).equals(true)) {
                    tvKey.setText(R.string.key_no);
                }else{
                    tvKey.setText(R.string.key);
                }
            }

        }else{
            if (PrefsHelper.readPref(getContext(),"personalCA", false).equals(false)){
                tvKey.setText(R.string.key_no);
            }else {
                tvKey.setText(R.string.key);
            }
        }

    }

    /**
     * Acts on the body only when the head code is "0000". The body string is parsed as JSON into
     * ApplyRequestInfo. An isDownCert of "1" continues to navigation, and any other value shows a
     * ReminderDialog of kind "warm" that only dismisses itself.
     */
    @Override
    public void showApply(ApplyInfo body) {
        if (body.getHead().getCode().equals("0000")){
            Gson gson = new Gson();
            ApplyRequestInfo info = gson.fromJson(body.getBody(), ApplyRequestInfo.class);
            if (info.getIsDownCert().equals("1") ){
                // When signed in, "security" is opened when the certificates the "double" rule
                // requires are all present, and "agree" otherwise. This is the same rule the key
                // label uses in initData. A signed-out user is sent to login instead.
                if (PrefsHelper.readPref(getContext(),"login",false).equals(true)){
                    if (PrefsHelper.readPref(getContext(),
                            "double", "").equals("2")) {
                        if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(true)
                                &&PrefsHelper.readPref(getContext(),"corporateCA",false).equals(true)) {
                            Navigator.openApply(getContext(),"security");
                        }else{
                            Navigator.openApply(getContext(),"agree");
                        }

                    }else{
                        if (PrefsHelper.readPref(getContext(),"personalCA", false).equals(true)){
                            Navigator.openApply(getContext(),"security");
                        }else{
                            Navigator.openApply(getContext(),"agree");
                        }
                    }

                }
                else{
                    Navigator.openLogin(getContext());
                }
            }else{
                ReminderDialog reminderDialog = new ReminderDialog(getContext(), R.style.CustomDialog, "warm", new ReminderDialog.ReminderListener() {
                    @Override
                    public void onAction(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                reminderDialog.show();
            }


        }else{
            // Code "0302" shows the server message and then calls Navigator.logout. Every other
            // non-"0000" code only shows the message.
            if(body.getHead().getCode().equals("0302")){
                ToastUtils.show(getContext(),body.getHead().getMessage());
                Navigator.logout(getContext());
            }else{
                ToastUtils.show(getContext(),body.getHead().getMessage());
            }
           dismissLoading();
        }
    }

    /**
     * Handles the logout reply. On "0000" it resets the views to the signed-out layout, rewrites
     * preferences and opens the login screen.
     */
    @Override
    public void showExit(ExitInfo exitInfo) {
        if (exitInfo.getHead().getCode().equals("0000")){
            tvLogin.setText(R.string.login);
            tvNum.setVisibility(View.GONE);
            llTitle.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.drawable.my).into(ivHead);
            tvLogin.setVisibility(View.VISIBLE);
            tvLoginName.setVisibility(View.GONE);
            rlSealAuthorization.setVisibility(View.GONE);
            tvLogin.setEnabled(true);
            llLoginDisplay.setVisibility(View.GONE);
            tvCompany.setVisibility(View.GONE);
            // These values are read before clearPrefs runs, because clearing would drop them and
            // they are written back below.
            String pin = PrefsHelper.readPref(getContext(),"pin","").toString();
            String userId = PrefsHelper.readPref(getContext(),"userId","").toString();
            String personalCASN = PrefsHelper.readPref(getContext(),"personalCASN","").toString();
            String doubleSever =  PrefsHelper.readPref(getContext(),
                    "double", "").toString();
            if (PrefsHelper.readPref(getContext(),"corporateCA",false).equals(true)){
                corporateCa = true;
                corporateCaSn = PrefsHelper.readPref(getContext(),"corporateCASN","").toString();
            }else{
                corporateCa = false;
            }

            // Keep the certificate data across the logout while clearing everything else
            if (PrefsHelper.readPref(getContext(),"personalCA",false).equals(true)){
                PrefsHelper.clearPrefs(getContext());
                PrefsHelper.writePref(getContext(),"pin",pin);
                PrefsHelper.writePref(getContext(),"userId" ,userId);
                PrefsHelper.writePref(getContext(),"agree",true);
                PrefsHelper.writePref(getContext(),"personalCA",true);
                PrefsHelper.writePref(getContext(),"corporateCA",corporateCa);
                PrefsHelper.writePref(getContext(),"personalCASN",personalCASN);
                PrefsHelper.writePref(getContext(),"corporateCASN",corporateCaSn);
                PrefsHelper.writePref(getContext(),
                        "double", doubleSever);
            }
            // "login" is written as false on both paths, so initData and onResume show the
            // signed-out layout afterwards.
            PrefsHelper.writePref(getContext(),"login" ,false);
            tvExit.setVisibility(View.GONE);
            tvRealName.setVisibility(View.GONE);

            tvKey.setText(R.string.key_no);
            Navigator.openLogin(getContext());
        }else{
            if(exitInfo.getHead().getCode().equals("0302")){
                ToastUtils.show(getContext(),exitInfo.getHead().getCode());
                Navigator.logout(getContext());
            }else{
                ToastUtils.show(getContext(),exitInfo.getHead().getCode());
            }
        }
        // Runs on every branch, closing the indicator that showLogoutDialog opened.
        dismissLoading();
    }

    /**
     * Builds the component from the app component with this fragment as its module, then injects
     * into this fragment, which fills mPresenter. It has to run before any presenter call in
     * onClick or showLogoutDialog.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        MyFragmentComponent.Builder builder = MyFragmentComponent2.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);

    }


    /**
     * Subscribed to tag "finish" and ignores the event text. It recomputes only the key label from
     * preferences. In the "double" is "2" case with personalCA true and corporateCA false, tvKey
     * keeps whatever text it already had.
     */
    @Override
    @Subscriber(tag = "finish")
    public void messageEventBus(TextHolder textHolder) {
        if (PrefsHelper.readPref(getContext(),
                "double", "").equals("2")) {
            if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(false)){
                tvKey.setText(R.string.key_no);

            }else{
                if (PrefsHelper.readPref(getContext(),"corporateCA",false).equals(true)) {
                    tvKey.setText(R.string.key);
                }
            }
        }else{
            if (PrefsHelper.readPref(getContext(),"personalCA", false).equals(false)){//检查是否下载证书
                tvKey.setText(R.string.key_no);
            }else {
                tvKey.setText(R.string.key);
            }
        }
    }

    /**
     * Seal view, certificate and seal authorization require "login" to be true and fall back to
     * the login screen. Protocol, about, history and common problems open regardless. Each
     * startBrotherFragment call casts the parent to MainFragment, so it throws ClassCastException
     * under any other parent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_see:
                if (PrefsHelper.readPref(getContext(),"login",false).equals(true)) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(
                            SealViewFragment.newInstance());
                }else{
                    Navigator.openLogin(getContext());
                }
                break;
            case R.id.rl_shield:
                if (PrefsHelper.readPref(getContext(),"login",false).equals(true)){
                    ((MainFragment) getParentFragment()).startBrotherFragment(
                            PersonalCertificateFragment.newInstance());
                }else{
                    Navigator.openLogin(getContext());
                }
                break;
            case R.id.rl_commonProblem:
                Intent intent = new Intent();
                intent.setClass(getContext(),CommonPromblemActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_userProtocol:
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        UserProtocolFragment.newInstance());

                break;
            case R.id.rl_about:
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        AboutFragment.newInstance());

                break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
            case R.id.tv_login:
                Navigator.openLogin(getContext());
                break;
            case R.id.rl_sealAuthorization:
                // Besides login, this row needs "personalCA" to be true. Otherwise it only shows a
                // toast and navigates nowhere.
                if (PrefsHelper.readPref(getContext(),"login",false).equals(true)){
                   if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(true)) {
                       Navigator.openAuthorization(getContext());
                   }else{
                       ToastUtils.show(getContext(),"您未下载手机证书！");
                   }
                }else{
                    Navigator.openLogin(getContext());
                }

                break;
            case R.id.rl_key:
                // There is no login check here: the stored userId, empty when absent, goes to
                // queryMyApplies, and showApply decides between login and the apply screens.
                String userID = PrefsHelper.readPref(getContext(), "userId", "").toString();
                mPresenter.queryMyApplies(getContext(),userID);

                break;
            case R.id.rl_history:
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        HistoryFragment.newInstance());
                break;
        }
    }


    /**
     * Does anything only when the "resume" flag is true. The flag is cleared only on the signed-in
     * path, so while signed out the reset repeats on every resume until it is cleared elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefsHelper.readPref(getContext(),"resume",false).equals(true)){
            if (PrefsHelper.readPref(getContext(),"login",false).equals(true)){
                tvExit.setVisibility(View.VISIBLE);
                tvLoginName.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
                tvLoginName.setText(PrefsHelper.readPref(getContext(),"UserName", "").toString());
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(PrefsHelper.readPref(getContext(),"mobilePhone","").toString());
                tvLogin.setEnabled(false);
                if (PrefsHelper.readPref(getContext(),"authStatus","").toString().equals("0")){
                    tvRealName.setVisibility(View.GONE);
                }else{
                    tvRealName.setVisibility(View.VISIBLE);
                }
                tvCompany.setVisibility(View.VISIBLE);
                if (PrefsHelper.readPref(getContext(),"type","").toString().equals("1")){
                    tvCompany.setText(PrefsHelper.readPref(getContext(),"companyName","").toString()+"（管理员）");
                    tvAuthorizationTime.setVisibility(View.GONE);
                    rlSealAuthorization.setVisibility(View.VISIBLE);
                }else{
                    tvCompany.setText(PrefsHelper.readPref(getContext(),"companyName","").toString());
                    tvAuthorizationTime.setVisibility(View.VISIBLE);
                    tvAuthorizationTime.setText("授权有效期"+PrefsHelper.readPref(getContext(),"beginTime","").toString()+"~"+PrefsHelper.readPref(getContext(),"endTime","").toString());
                    rlSealAuthorization.setVisibility(View.GONE);
                }
                llTitle.setVisibility(View.VISIBLE);
                llLoginDisplay.setVisibility(View.VISIBLE);
                PrefsHelper.writePref(getContext(),"resume",false);


                // Applies the same "double" rule as initData, but additionally looks at
                // "deleteKey".
                if (PrefsHelper.readPref(getContext(),
                        "double", "").equals("2")) {
                    if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(false)
                            ||!PrefsHelper.readPref(getContext(),"corporateCA",false).equals(true)){
                        tvKey.setText(R.string.key_no);

                    }else{
                        tvKey.setText(R.string.key);

                        // A stored "deleteKey" of true overrides the key label to key_no and
                        // writes "agree" as false, so a later showApply opens "agree" only if the
                        // certificate flags have also changed.
                        if(!PrefsHelper.readPref(getContext(),"deleteKey",false).equals(false)){
                            tvKey.setText(R.string.key_no);
                            if (PrefsHelper.readPref(getContext(),"personalCA", false).equals(true)){
                                PrefsHelper.writePref(getContext(),"agree",false);
                            }else{
                                PrefsHelper.writePref(getContext(),"personalCA", false);
                                PrefsHelper.writePref(getContext(),"agree",false);
                                PrefsHelper.writePref(getContext(),"corporateCA",false);
                            }
                        }else{
                            tvKey.setText(R.string.key);
                        }
                    }

                }else{
                    if (PrefsHelper.readPref(getContext(),"personalCA", false).equals(false)){
                        tvKey.setText(R.string.key_no);

                    }else {
                        tvKey.setText(R.string.key);
                        // Same "deleteKey" handling as the "double" branch above, applied when
                        // only the personal certificate counts.
                        if(!PrefsHelper.readPref(getContext(),"deleteKey",false).equals(false)){
                            tvKey.setText(R.string.key_no);
                            if (PrefsHelper.readPref(getContext(),"personalCA", false).equals(true)){
                                PrefsHelper.writePref(getContext(),"agree",false);
                            }else{
                                PrefsHelper.writePref(getContext(),"personalCA", false);
                                PrefsHelper.writePref(getContext(),"agree",false);
                                PrefsHelper.writePref(getContext(),"corporateCA",false);
                            }
                        }else{
                            tvKey.setText(R.string.key);
                        }
                    }
                }



            }else{
                // Signed-out reset. Unlike UnTokenEvenBus, it also sets the key label and the head
                // image.
                tvKey.setText(R.string.key_no);
                tvLogin.setVisibility(View.VISIBLE);
                tvExit.setVisibility(View.GONE);
                tvLogin.setText(R.string.login);
                ivHead.setBackgroundResource(R.drawable.my);
                tvLogin.setEnabled(true);
                tvLoginName.setVisibility(View.GONE);
                tvNum.setVisibility(View.GONE);
                tvRealName.setVisibility(View.GONE);
                llTitle.setVisibility(View.GONE);
                llLoginDisplay.setVisibility(View.GONE);
                tvCompany.setVisibility(View.GONE);
            }
        }
    }
}
