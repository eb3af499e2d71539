/*
 * Signs a request for bidding documents with the user's certificate. On setup it checks the
 * personalCA flag. If the flag is not set, it asks the user to apply for a certificate and opens
 * the apply flow; otherwise it asks for the certificate password and keeps it in certPassword.
 * When a "corporateCertificate" event arrives with text "3", it signs the digest from
 * buildSignRequest with that password and, on success, sends the signature to the presenter. The
 * presenter replies through showBiddingDocuments. The password must have been entered before that
 * event for certPassword to be set.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.BiddingDocumentsView;
import com.peltavio.rsigncloudapp.component.BiddingDocumentsSuccessComponent;
import com.peltavio.rsigncloudapp.di.component.DaggerBiddingDocumentsSuccessComponent;
import com.peltavio.rsigncloudapp.dialog.ConfirmDialog;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.mvp.presenter.BiddingDocumentsPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.Subscriber;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

public class BiddingDocumentsSuccessFragment extends BaseFragment<BiddingDocumentsPresenter> implements View.OnClickListener, BiddingDocumentsView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    /**
     * A new dialog is created on each showPasswordDialog call, and the callbacks below reach it
     * through this field to dismiss it.
     */
    private PasswordDialogFragment passwordDialog;

    private String certPassword;


    public static BiddingDocumentsSuccessFragment newInstance() {
        return new BiddingDocumentsSuccessFragment();
    }

    private void showPasswordDialog() {
        passwordDialog = new PasswordDialogFragment("输入证书密码");
        passwordDialog.setInputListener(new PasswordDialogFragment.PasswordInputListener() {
            @Override
            public void onInput(String input) {
                // initBusinessUser333 runs before the password is stored, so this setup repeats on
                // every accepted entry.
                CertManager.initBusinessUser333(getContext());
                certPassword = input;
                passwordDialog.dismiss();
            }
        });

        passwordDialog.setCancelListener(new PasswordDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                Navigator.openApply(getContext(), "wrong");
                mActivity.finish();
            }
        });
        passwordDialog.show(getFragmentManager(), "dialog");
    }

    @Subscriber(tag = "corporateCertificate")
    public void LegalPersonEventBus(TextHolder holder) {
        if (holder.getText().equals("3")) {
            CertManager.initInstances(getContext());
            // buildSignRequest also writes a new TRANSID, TIMESTAMP and md5 to preferences, so
            // every matching event changes those stored values.
            String signedData = CertManager.signature.setContext(getContext()).signDataByP7De(buildSignRequest(), certPassword);
            // An empty or null result means signing failed. The mKey object's last error then
            // supplies the message shown, and no request is sent.
            if (!TextUtils.isEmpty(signedData)) {
                showLoading();
                mPresenter.fetchBiddingDocuments(getContext(), PrefsHelper.readPref(getContext(), "Token", "").toString(),
                        "3", PrefsHelper.readPref(getContext(), "userId", "").toString(), signedData);
            } else {
                ResultVo resultVo = CertManager.mKey.setContext(getContext()).getLastError();
                ToastUtils.show(getContext(), resultVo.getResultDesc(), false);
            }

        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bidding_documents_success, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // readPref returns the stored object and equals(false) compares it with Boolean false. A
        // missing flag falls back to false, so it is treated as not applied and the dialog is
        // shown.
        if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(false)) {
            ConfirmDialog dialog = new ConfirmDialog(getContext(), R.style.confirm_dialog_style, "证书未申请，请去申请证书", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean confirm) {
                    Navigator.openApply(getContext(), "agree");
                    dialog.dismiss();
                    mActivity.finish();
                }
            });
            dialog.withTitle("提示");
            dialog.show();
        } else {
            showPasswordDialog();
        }
    }

    @Override
    public void showBiddingDocuments(BiddingDocumentsInfo info) {
        // Codes 0000 and 0302 end by finishing the activity, with 0302 logging out first. Any
        // other code shows the message and returns, leaving the screen open so the login button
        // can start another try.
        if (info.getHead().getCode().equals("0000")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage(), true);
        } else if (info.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.logout(getContext());
        } else {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage(), false);
            return;
        }
        mActivity.finish();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        BiddingDocumentsSuccessComponent.Builder builder = DaggerBiddingDocumentsSuccessComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                popChildFragment();
                break;
            case R.id.tvLogin:
                // Tapping login only asks for the password again; signing waits until the
                // corporateCertificate event arrives.
                showPasswordDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Joins BIZCODE, TRANSID, TIMESTAMP, SYSID, UNIT and DATA with & in that fixed order and
     * returns RequestUtils.digest of the result. TRANSID and TIMESTAMP are stored first and then
     * read back, so the text holds the same values the preferences hold afterwards. For example, a
     * TRANSID t and a TIMESTAMP s give BIZCODE=BIZ.CREATEINNERTOKEN&TRANSID=t&TIMESTAMP=s&...,
     * ending with DATA= followed by the body JSON.
     */
    public String buildSignRequest() {

        PrefsHelper.writePref(getContext(), "TRANSID", RequestUtils.getTransId());
        PrefsHelper.writePref(getContext(), "TIMESTAMP", RequestUtils.getTimestamp());

        // The body is built from the stored Token and userId, type "3" and the device id.
        String bodyJson = RequestBodies.authSimRequest(
                PrefsHelper.readPref(getContext(), "Token", "").toString(),
                "3",
                PrefsHelper.readPref(getContext(), "userId", "").toString(),
                DeviceUtils.getDeviceId(getContext()));

        String plainText = "BIZCODE=BIZ.CREATEINNERTOKEN"
                + "&TRANSID=" + PrefsHelper.readPref(getContext(), "TRANSID", "").toString()
                + "&TIMESTAMP=" + PrefsHelper.readPref(getContext(), "TIMESTAMP", "").toString()
                + "&SYSID=YOUR_SYS_ID"
                + "&UNIT=YOUR_UNIT"
                + "&DATA=" + bodyJson;

        String md5sign = RequestUtils.digest(plainText);
        PrefsHelper.writePref(getContext(), "md5", md5sign);
        return md5sign;
    }
}
