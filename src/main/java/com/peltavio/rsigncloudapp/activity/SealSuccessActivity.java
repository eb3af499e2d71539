/*
 * Runs the signing flow in three stages. initData parses the stored request and asks for the PIN.
 * The key SDK's callback then signs and sends the result through the presenter. Finally
 * showSealSuccess updates the screen from the reply's head code. The stages share state through
 * the request and certPassword fields, so the callback depends on both having been set earlier.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.di.component.AppComponent;
import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.component.SealSuccessComponentImpl;
import com.peltavio.rsigncloudapp.contract.SealView;
import com.peltavio.rsigncloudapp.dialog.ConfirmDialog;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.mvp.presenter.SealSuccessPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pushed seal-signing request (pref "list", written by PushRouter): without a certificate the
 * user is sent to apply for one; with one the user enters the certificate PIN, the request's data
 * is signed through the key SDK and the signature is reported; extra "action" "44" reports it by
 * key (BIZ.RECEIVESIGNRESULT), otherwise with the seal and the signing certificate
 * (BIZ.RECEIVESIGNRESULTMOBILE). The result screen's success icon shows once the server took it.
 */
public class SealSuccessActivity extends BaseActivity<SealSuccessPresenter> implements SealView, InitializeCallBack {

    /**
     * Parsed once in initData from the stored pref, then read in the SDK callback for the data to
     * sign and the ids to report.
     */
    private JSONObject request;
    /**
     * Holds the PIN from the dialog until the SDK callback uses it for signing.
     */
    private String certPassword;
    private PasswordDialogFragment passwordDialog;
    private TextView tvSuccessful;
    private View ivSuccessful;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        SealSuccessComponentImpl.builder().setModule(this).setAppComponent(appComponent).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_bidding_encrypt;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("电子签章");
        tvSuccessful = findViewById(R.id.tv_successful);
        tvSuccessful.setText("请输入证书密码完成签章");
        ivSuccessful = findViewById(R.id.iv_successful);
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the text does not
        // shift when the icon appears on success.
        ivSuccessful.setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        try {
            // An empty or malformed stored string fails to parse, so the screen shows an error and
            // closes before any dialog is built.
            request = new JSONObject(PrefsHelper.readPref(this, "list", "").toString());
        } catch (JSONException e) {
            ToastUtils.show(this, "签章请求无效", false);
            finish();
            return;
        }
        // Compares the stored value with false, so any other stored value counts as having a
        // certificate.
        if (PrefsHelper.readPref(this, "personalCA", false).equals(false)) {
            new ConfirmDialog(this, R.style.confirm_dialog_style, "证书未申请，请去申请证书", (dialog, confirm) -> {
                Navigator.openApply(this, "agree");
                dialog.dismiss();
                finish();
            }).withTitle("提示").show();
            return;
        }
        passwordDialog = new PasswordDialogFragment("输入证书密码");
        passwordDialog.setInputListener(input -> {
            certPassword = input;
            // Signing does not start here. The key SDK initialises first and reports to
            // initializeCallBack, which reads certPassword, so the PIN has to be stored before
            // this call.
            CertManager.initBusinessUser333(this);
        });
        // Cancelling closes the whole screen, since no signing can happen without the PIN.
        passwordDialog.setCancelListener(() -> {
            passwordDialog.dismiss();
            finish();
        });
        passwordDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        // On failure the dialog stays open with the SDK's message, so the user can enter the PIN
        // again, which runs initialisation again.
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
            ToastUtils.show(this, resultVo.getResultDesc(), false);
            return;
        }
        CertManager.initInstances(this);
        // Signs the request's data field with the entered PIN. optString returns an empty string
        // for a missing key instead of throwing.
        String signed = CertManager.signature.setContext(this).signDataByP7De(request.optString("data"), certPassword);
        // An empty result means signing failed. The key SDK's last error is shown and the dialog
        // stays open for another try.
        if (TextUtils.isEmpty(signed)) {
            ToastUtils.show(this, CertManager.mKey.setContext(this).getLastError().getResultDesc(), false);
            return;
        }
        // The dialog closes only once a signature exists. The loading indicator stays until a
        // reply reaches showSealSuccess.
        passwordDialog.dismiss();
        showLoading(null);
        // Only "44" reports by key serial number. Any other value, including a missing extra,
        // takes the seal path, which also exports the user certificate to send with the signature.
        if ("44".equals(getIntent().getStringExtra("action"))) {
            mPresenter.requestSeal(this, request.optString("keySn"), request.optString("transId"), signed);
        } else {
            mPresenter.signSeal(this, request.optString("signId"), request.optString("transId"), signed,
                    CertManager.certOper.setContext(this).exportUserCert());
        }
    }

    @Override
    public void showSealSuccess(SealSuccessInfo sealSuccessInfo) {
        dismissLoading();
        String code = sealSuccessInfo.getHead().getCode();
        // The toast is styled as a success only for code 0000.
        ToastUtils.show(this, sealSuccessInfo.getHead().getMessage(), code.equals("0000"));
        if (code.equals("0000")) {
            tvSuccessful.setText("签章成功！");
            ivSuccessful.setVisibility(View.VISIBLE);
        } else if (code.equals("0302")) {
            Navigator.logout(this);
            finish();
        } else {
            tvSuccessful.setText("签章失败");
        }
    }

    @Override
    public void showSealSuccessResult(SealSuccessInfo sealSuccessInfo) {
        // Both presenter replies share one handler, so the screen reacts the same way whichever
        // report path was used.
        showSealSuccess(sealSuccessInfo);
    }
}
