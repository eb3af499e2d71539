/*
 * Drives the screen where the user sets a PIN and the app then applies for, extends, re-applies or
 * activates a personal and/or corporate certificate through CertManager. The flow starts in
 * loadCaStatus, which asks the presenter for the pending operations; showEffectiveTime stores
 * them, and the confirm button hands them to CertManager. The SDK answers through the four
 * callback methods, which share the step counters to tell a personal result from a corporate one.
 * Each outcome is reported with mPresenter.fetchRecord, and showRecord or
 * showAuthorizationActivation finally mark the user authorized, post a "finish" event and close
 * the activity.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.contract.AuthorizationView;
import com.peltavio.rsigncloudapp.component.CertificateApplicationComponent;
import com.peltavio.rsigncloudapp.di.component.DaggerCertificateApplicationComponent;
import com.peltavio.rsigncloudapp.mvp.presenter.CerificationApplicationPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.CertParser;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the presenter's view and as the listener for every SDK callback CertManager triggers, so
 * all certificate results for one PIN entry arrive here in sequence and are told apart only by
 * this object's fields.
 */
public class CertificateApplicationActivity extends BaseActivity<CerificationApplicationPresenter> implements View.OnClickListener, AuthorizationView, InitializeCallBack, ApplyUserCertCallBack, DelayCertCallBack, ReApplyUserCertCallBack {

    /**
     * ButterKnife fills these view fields in onCreate; the back arrow closes the screen and btExit
     * submits the PIN.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Second PIN entry; its trimmed text is kept in confirmPassword and must equal etPassword's
     * before anything is submitted.
     */
    @BindView(R.id.et_password_true)
    EditText etPasswordTure;
    @BindView(R.id.bt_exit)
    Button btExit;


    /**
     * PIN accepted in onClick; it is also written to preferences and reused by showEffectiveTime
     * when operations are restarted after a revocation.
     */
    private String pin;
    /**
     * "1" when the "personalCA" preference flag is true, otherwise "0"; sent with personalCaSerial
     * to fetchEffectiveTime.
     */
    private String personalCaStatus;
    private String corporateCaStatus;
    private String corporateOperationType;
    /**
     * Serial read from "personalCASN"; left null whenever the personal flag is false, so the
     * server receives no stale serial.
     */
    private String personalCaSerial;
    private String corporateCaSerial;
    /**
     * Operation type of the personal entry, filled by checkOperations; the reapply and initialize
     * callbacks branch on whether it is "5", so checkOperations must run before CertManager is
     * started.
     */
    private String personalOperationType;
    private String password;
    private String confirmPassword;
    /**
     * Parsed body of the effective-time response; every CertManager call takes it, so it must be
     * set by showEffectiveTime before the button is used.
     */
    private EffectiveTimeDataInfo effectiveTimeData;
    /**
     * True when the server listed exactly two operations; then both a personal and a corporate
     * result are expected, and showRecord waits for two records before finishing.
     */
    private boolean dualOperation = false;
    /**
     * Set when a certificate failed verification and its key was deleted; while it is true, a
     * successful record response in showRecord ends nothing and the screen stays open.
     */
    private boolean applyFailed = false;
    /**
     * Set by reApplyUserCertCallBack on revoked, reapply-failed or not-found codes; it stays true,
     * so each later successful effective-time response restarts the certificate operations with
     * the stored pin.
     */
    private boolean certRevoked = false;
    /**
     * Certificate type of the sole operation, set only when exactly one operation is listed;
     * onClick's non-dual path compares it with "1" to choose the personal route.
     */
    private String certificateType;

    /**
     * 个人和对公轮询步骤
     */
    private int personalStep = 1;
    /**
     * Counts record responses in dual mode: the first success only moves it from 1 to 2, and the
     * second completes the flow; onClick and showEffectiveTime preset it to 2 for the
     * corporate-only case so a single record completes.
     */
    private int recordStep = 1;
    /**
     * Selects the branch of delayCertCallBack: 1 treats the result as personal, any other value as
     * corporate; personal success increments it and corporate success resets it to 1.
     */
    private int delayStep = 1;
    /**
     * Selects the branch of reApplyUserCertCallBack in the same way, 1 meaning personal and
     * anything else corporate.
     */
    private int reapplyStep = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Hooks the two clickable views to onClick and immediately requests the pending certificate
     * operations, whose answer arrives in showEffectiveTime.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        ivBack.setOnClickListener(this);
        btExit.setOnClickListener(this);
        loadCaStatus();
    }

    /**
     * Supplies the layout resource the base class inflates for this screen.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_certificate_application;
    }


    /**
     * Rebuilds the four status and serial fields from preferences and requests the operations the
     * server expects. Example: personal flag true with serial stored and corporate flag false
     * sends ("1", serial, "0", null). It is also called again after a certificate deletion or a
     * failed verification, so the operation list is refreshed from the server each time.
     */
    private void loadCaStatus() {
        if (PrefsHelper.readPref(CertificateApplicationActivity.this, "personalCA", false).equals(true)) {
            personalCaStatus = "1";
            personalCaSerial = PrefsHelper.readPref(CertificateApplicationActivity.this, "personalCASN", "").toString();
        } else {
            personalCaStatus = "0";
            personalCaSerial = null;
        }
        //对公证书状态
        if (PrefsHelper.readPref(CertificateApplicationActivity.this, "corporateCA", false).equals(true)) {
            corporateCaStatus = "1";
            corporateCaSerial = PrefsHelper.readPref(CertificateApplicationActivity.this, "corporateCASN", "").toString();
        } else {
            corporateCaStatus = "0";
            corporateCaSerial = null;
        }

        // The reply is delivered asynchronously to showEffectiveTime, which replaces
        // effectiveTimeData.
        mPresenter.fetchEffectiveTime(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), personalCaStatus, personalCaSerial, corporateCaStatus, corporateCaSerial);

    }

    /**
     * Wires this activity into the Dagger graph, passing itself to the module so the injected
     * presenter reports back to this view.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        CertificateApplicationComponent.Builder builder = DaggerCertificateApplicationComponent.builder();
        builder.appComponent(appComponent);
        builder.module(this);
        builder.build().inject(this);
    }


    /**
     * Handles the back arrow by closing the screen and the confirm button by validating the PIN
     * and launching the certificate operations.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_exit:
                // Both entries are trimmed, so "  1234 " and "1234" count as the same PIN.
                password = etPassword.getText().toString().trim();
                confirmPassword = etPasswordTure.getText().toString().trim();

                // Checks run in order: empty first entry, empty second entry, then mismatch; each
                // failure shows one toast and starts nothing.
                if (password.length() > 0) {
                    if (confirmPassword.length() > 0) {
                        if (password.equals(confirmPassword)) {
                            pin = confirmPassword;
                            // Persisting the PIN lets later screens and the revocation restart in
                            // showEffectiveTime reuse it.
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "pin", pin);
                            // Dual mode runs the combined operation and, when already authorized,
                            // the delayed variant too; it returns before the step presets so the
                            // callbacks begin on the personal branch with every step at 1.
                            if (dualOperation) {
                                // Must precede the CertManager calls: it records both operation
                                // types, which the callbacks read, and shows the loading dialog.
                                checkOperations();
                                CertManager.processCertOperations(CertificateApplicationActivity.this, pin, false, effectiveTimeData);
                                if (CertManager.isAuthorized(CertificateApplicationActivity.this)) {
                                    CertManager.processCertOperationsWithDelay(CertificateApplicationActivity.this, pin, false, false, effectiveTimeData);
                                }
                                return;
                            } else {
                                // With a single operation, type "1" takes the personal route and
                                // anything else the corporate route.
                                boolean single = certificateType.equals("1");
                                checkOperations();
                                if (single) {
                                    // Personal-only also returns early, leaving all steps at 1 so
                                    // callbacks take the personal branch.
                                    CertManager.processSingleOperation(CertificateApplicationActivity.this, pin, effectiveTimeData);
                                    if (CertManager.isAuthorized(CertificateApplicationActivity.this)) {
                                        CertManager.reapplyCertOperation(CertificateApplicationActivity.this, pin, false, effectiveTimeData);
                                    }
                                    return;
                                } else {
                                    // Corporate-only path: the following CertManager calls run,
                                    // and execution then falls through to the step presets below.
                                    CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                                    CertManager.processCertOperation(CertificateApplicationActivity.this, pin, effectiveTimeData);

                                    if (CertManager.isAuthorized(CertificateApplicationActivity.this)) {
                                        CertManager.reapplyCertOperation(CertificateApplicationActivity.this, pin, false, effectiveTimeData);
                                    }


                                }
                            }

                        } else {
                            // Toast means "the two passwords differ".
                            ToastUtils.show(CertificateApplicationActivity.this, "两次密码输入不同");
                            return;
                        }
                        // Only the corporate-only path reaches here; setting every step to 2 makes
                        // each callback take its corporate branch and lets showRecord complete
                        // after one record.
                        personalStep = 2;//初始化个人步骤
                        recordStep = 2;
                        delayStep = 2;
                        reapplyStep = 2;


                    } else {
                        // Toast means "confirm password cannot be empty".
                        ToastUtils.show(CertificateApplicationActivity.this, "确认密码不能为空");
                    }
                } else {
                    // Toast means "please enter the password".
                    ToastUtils.show(CertificateApplicationActivity.this, "请输入密码");
                }
                break;


            case R.id.iv_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Walks every listed operation, storing the operation type for certificate type "1" (personal)
     * and "2" (corporate). Only a personal entry shows a loading message, so a corporate-only run
     * starts without the loading dialog being shown here.
     */
    private void checkOperations() {
        for (int i = 0; i < effectiveTimeData.getOperation().size(); i++) {
            if (effectiveTimeData.getOperation().get(i).getCertificateType().equals("1")) {
                personalOperationType = effectiveTimeData.getOperation().get(i).getOperationType();
                // Messages mean "applying for certificate" for "1" and "4", "activating
                // certificate, this takes a while, please wait" for "5" and "3", and "extending
                // certificate" for "2"; any other type shows nothing.
                switch (personalOperationType) {
                    case "1":
                    case "4":
                        showLoading("证书申请中");
                        break;
                    case "5":
                    case "3":
                        showLoading("证书激活中，该过程耗时较长，请耐心等待");
                        break;
                    case "2":
                        showLoading("证书延期中");
                        break;
                }

            } else {
                // Entries with any type other than "1" or "2" are ignored.
                if (effectiveTimeData.getOperation().get(i).getCertificateType().equals("2")) {
                    corporateOperationType = effectiveTimeData.getOperation().get(i).getOperationType();
                }
            }
        }

    }


    /**
     * Receives the result of a new certificate application; personalStep decides whether it
     * belongs to the personal or the corporate certificate.
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Personal branch; both branches follow the same pattern: "already exists", success, or
        // error.
        if (personalStep == 1) {
            String msg = applyCertResultVo.getResultCode() + "-" + applyCertResultVo.getResultDesc();
            // A description meaning "certificate already exists" only sets the flag and returns,
            // leaving any loading dialog visible.
            if (applyCertResultVo.getResultDesc().equals("证书已存在")) {
                PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", true);
                return;
            }
            // Matching on the description text meaning "success", not on the result code, decides
            // success here.
            if (applyCertResultVo.getResultDesc().equals("成功")) {
                //判断用户证书是否可用
                CertManager.initInstances(CertificateApplicationActivity.this);
                // The new certificate is accepted only if verification with the PIN entered on
                // this screen passes; otherwise its key is deleted below.
                if (CertManager.verifyExchangeCert(CertificateApplicationActivity.this, confirmPassword)) {
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", true);
                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "ComonName", comonName);
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    // The stored serial is what loadCaStatus will send as personalCaSerial on the
                    // next status request.
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCASN", certSn);
                    // In dual mode the corporate step is started immediately after the personal
                    // certificate is confirmed.
                    if (dualOperation) {
                        CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                    }
                    // Tells subscribers on the "personalCA" tag that the personal certificate
                    // changed, passing the result description.
                    EventBus.getDefault().post(new TextHolder(applyCertResultVo.getResultDesc()), "personalCA");
                    // Reports the new personal certificate (type "1") with outcome "0"; the reply
                    // goes to showRecord.
                    mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "1", comonName, certdn, notBefore, notAfter, "0");

                    // Moving all three steps past 1 makes the next SDK callback take the corporate
                    // branch.
                    personalStep++;
                    delayStep++;
                    reapplyStep++;

                } else {

                    // If the key cannot be deleted, nothing is reported and the flow stops here.
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {
                        PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", false);

                        String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                        String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                        String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                        String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                        String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);

                        // Refreshes statuses and asks the server for operations again now that the
                        // personal flag is false.
                        loadCaStatus();

                        CertManager.initBusinessUser333(CertificateApplicationActivity.this);
                        // Reports the rejected personal certificate with outcome "1".
                        mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "1", comonName, certdn, notBefore, notAfter, "1");

                    }
                }
            } else {
                // For a not-exist code the key is deleted first; if that deletion fails the method
                // returns without dismissing the loading dialog or showing a toast.
                if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                    } else {
                        return;
                    }
                    dismissLoading();
                }else {
                    dismissLoading();
                }
                // Every other error path dismisses the loading dialog and shows the SDK
                // description prefixed with "Ca：".
                ToastUtils.show(CertificateApplicationActivity.this, "Ca：" + applyCertResultVo.getResultDesc());
            }
        } else {
            // Corporate branch, reached whenever personalStep is not 1.
            String msg = applyCertResultVo.getResultCode() + "-" + applyCertResultVo.getResultDesc();
            if (applyCertResultVo.getResultDesc().equals("证书已存在")) {
                PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                return;
            }
            // Same success test as the personal branch, by description text.
            if (applyCertResultVo.getResultDesc().equals("成功")) {
                CertManager.initInstances(CertificateApplicationActivity.this);
                if (CertManager.verifyExchangeCert(CertificateApplicationActivity.this, confirmPassword)) {
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    // Saved under "corporateCASN" so loadCaStatus sends it as corporateCaSerial
                    // next time.
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCASN", certSn);

                    // Reports the corporate certificate (type "2") with outcome "0".
                    mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", comonName, certdn, notBefore, notAfter, "0");
                    // Resetting to 1 returns the callbacks to the personal branch for the next PIN
                    // submission.
                    personalStep = 1;
                    delayStep = 1;
                    reapplyStep = 1;

                } else {
                    // On failed verification the corporate key is deleted, the flag cleared,
                    // statuses reloaded and outcome "1" reported.
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                        PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", false);

                        String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());

                        String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                        String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                        String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                        String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);

                        loadCaStatus();
                        CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                        mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", comonName, certdn, notBefore, notAfter, "1");

                    }
                }
            } else {
                // Error handling mirrors the personal branch: not-exist requires a successful key
                // deletion before the dialog is dismissed and the toast shown.
                if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {

                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                    } else {
                        return;
                    }
                    dismissLoading();

                } else {
                    dismissLoading();
                }
                ToastUtils.show(CertificateApplicationActivity.this, "Ca：" + applyCertResultVo.getResultDesc());
            }
        }
    }

    /**
     * A "0000" head code after deleting a certificate reloads statuses, which leads to a new
     * showEffectiveTime; any other code is ignored.
     */
    @Override
    public void showDeleteCertificate(DeleteCertificateInfo deleteCertificateInfo) {
        if (deleteCertificateInfo.getHead().getCode().equals("0000")) {
            loadCaStatus();
        }
    }

    /**
     * Stores the server's pending operations and decides between single and dual mode; after a
     * revocation it also restarts the operations without waiting for the button.
     */
    @Override
    public void showEffectiveTime(EffectiveTimeInfo effectiveTimeInfo) {
        if (effectiveTimeInfo.getHead().getCode().equals("0000")) {
            Gson gson = new Gson();
            // The body is a JSON string parsed with Gson into EffectiveTimeDataInfo.
            effectiveTimeData = gson.fromJson(effectiveTimeInfo.getBody(), EffectiveTimeDataInfo.class);
            // One operation sets certificateType; two set dualOperation; any other count changes
            // neither.
            if (effectiveTimeData.getOperation().size() == 1) {
                certificateType = effectiveTimeData.getOperation().get(0).getCertificateType();
            } else if (effectiveTimeData.getOperation().size() == 2) {

                // dualOperation is only ever set to true, so once two operations were seen it
                // stays on for this screen.
                dualOperation = true;
            }
            // Restart path after a revocation: the same CertManager route as onClick is chosen,
            // using the stored pin, but without checkOperations or the authorization checks.
            if (certRevoked) {
                if (dualOperation) {
                    CertManager.processCertOperations(CertificateApplicationActivity.this, pin, false, effectiveTimeData);
                } else {
                    if (certificateType.equals("1")) {
                        CertManager.processSingleOperation(CertificateApplicationActivity.this, pin, effectiveTimeData);
                    } else {
                        CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                        CertManager.processCertOperation(CertificateApplicationActivity.this, pin, effectiveTimeData);
                        // As in onClick, corporate-only steps start at 2 so the callbacks take
                        // their corporate branches.
                        personalStep = 2;//初始化个人步骤
                        recordStep = 2;
                        delayStep = 2;
                        reapplyStep = 2;
                    }
                }
            }
        } else {
            // A non-success code shows the server message; "0302" additionally logs the user out
            // and closes this screen.
            boolean login = effectiveTimeInfo.getHead().getCode().equals("0302");
            ToastUtils.show(CertificateApplicationActivity.this, effectiveTimeInfo.getHead().getMessage());
            if (login) {
                Navigator.logout(this);
                finish();
            }
        }
    }

    /**
     * Handles the reply to fetchRecord. On success and with no failed verification pending, it
     * either waits for the second record in dual mode, requests authorization activation, or
     * finishes directly.
     */
    @Override
    public void showRecord(RecordInfo recordInfo) {
        if (recordInfo.getHead().getCode().equals("0000")) {
            // After a failed verification the record is only stored; the flow continues through
            // the effective-time request that failure triggered.
            if (!applyFailed) {
                if (dualOperation) {
                    // Example in dual mode: the personal record arrives with recordStep 1 and
                    // moves it to 2; the corporate record then reaches the else branch and
                    // completes.
                    if (recordStep <= 1) {
                        recordStep++;
                    } else {
                        // Activation is requested when "isact" is "1": actType "2" sends the
                        // stored "wid", any other actType sends "1". Its reply arrives in
                        // showAuthorizationActivation.
                        if (PrefsHelper.readPref(CertificateApplicationActivity.this, "isact", "").toString().equals("1")) {
                            if (PrefsHelper.readPref(CertificateApplicationActivity.this, "actType", "").toString().equals("2")) {
                                mPresenter.activateAuthorization(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), PrefsHelper.readPref(CertificateApplicationActivity.this, "wid", "").toString());
                            } else {
                                mPresenter.activateAuthorization(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), "1");
                            }
                        } else {
                            // Without activation the flow ends here: authorization flags are
                            // saved, a success toast is shown, a "finish" event is posted and the
                            // screen closes.
                            dismissLoading();
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "agree", true);
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "authorize", true);
                            ToastUtils.show(CertificateApplicationActivity.this, "成功");
                            // Posted on the "finish" tag so other subscribed screens can close as
                            // well.
                            EventBus.getDefault().post(new TextHolder("finish"), "finish");
                            finish();
                        }
                    }
                } else {
                    // Single mode skips the record counter and completes on the first successful
                    // record.
                    if (PrefsHelper.readPref(CertificateApplicationActivity.this, "isact", "").toString().equals("1")) {
                        if (PrefsHelper.readPref(CertificateApplicationActivity.this, "actType", "").toString().equals("2")) {
                            mPresenter.activateAuthorization(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), PrefsHelper.readPref(CertificateApplicationActivity.this, "wid","").toString());
                        } else {
                            mPresenter.activateAuthorization(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), "1");
                        }
                    } else {
                        dismissLoading();
                        PrefsHelper.writePref(CertificateApplicationActivity.this, "agree", true);
                        PrefsHelper.writePref(CertificateApplicationActivity.this, "authorize", true);
                        ToastUtils.show(CertificateApplicationActivity.this, "成功");
                        EventBus.getDefault().post(new TextHolder("finish"), "finish");
                        finish();
                    }
                }


            }
        } else {
            // On error the server message is shown; "0302" also logs out and closes, and the
            // loading dialog is dismissed in every case.
            boolean login = recordInfo.getHead().getCode().equals("0302");
            ToastUtils.show(CertificateApplicationActivity.this, recordInfo.getHead().getMessage());
            if (login) {
                Navigator.logout(this);
                finish();
            }
            dismissLoading();
        }
    }

    /**
     * Ends the flow after activation. Success saves the authorization flags, posts "finish" and
     * closes; an error other than "0302" keeps the screen open, while "0302" logs out and closes.
     */
    @Override
    public void showAuthorizationActivation(AuthorizationActivationInfo authorizationActivationInfo) {

        if (authorizationActivationInfo.getHead().getCode().equals("0000")) {
            dismissLoading();
            PrefsHelper.writePref(CertificateApplicationActivity.this, "agree", true);
            PrefsHelper.writePref(CertificateApplicationActivity.this, "authorize", true);
            ToastUtils.show(CertificateApplicationActivity.this, "成功");
            EventBus.getDefault().post(new TextHolder("finish"), "finish");
        } else {
            boolean login = authorizationActivationInfo.getHead().getCode().equals("0302");
            ToastUtils.show(CertificateApplicationActivity.this, authorizationActivationInfo.getHead().getMessage());
            // Returning here is what keeps the screen open for ordinary activation errors.
            if (!login) {
                dismissLoading();
                return;
            }
            Navigator.logout(this);
            dismissLoading();
        }
        // Reached on success and on "0302" only.
        finish();

    }


    /**
     * Receives the result of a certificate extension; delayStep selects personal (1) or corporate
     * (any other value), and the steps are updated the same way as in applyUserCertCallBack.
     */
    @Override
    public void delayCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Unlike applyUserCertCallBack, success is tested by the SAR_OK result code rather than
        // the description.
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            CertManager.initInstances(CertificateApplicationActivity.this);
            // Personal branch: verify with the entered PIN, save flags and serial, report outcome
            // "0", and advance the steps toward the corporate branch.
            if (delayStep == 1) {
                if (CertManager.verifyExchangeCert(CertificateApplicationActivity.this, confirmPassword)) {
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", true);
                    // Clearing applyFailed lets showRecord complete the flow again after an
                    // earlier failed attempt.
                    applyFailed = false;
                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "ComonName", comonName);
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCASN", certSn);
                    if (dualOperation) {
                        CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                    }
                    mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "1", comonName, certdn, notBefore, notAfter, "0");
                    EventBus.getDefault().post(new TextHolder(applyCertResultVo.getResultDesc()), "personalCA");

                    // All three steps advance so the next callback of any kind is treated as
                    // corporate.
                    delayStep++;
                    personalStep++;
                    reapplyStep++;
                } else {

                    // Only when the key is really deleted is applyFailed set, which stops
                    // showRecord from finishing on this failure's record.
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {
                        applyFailed = true;
                        PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", false);

                        String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                        String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                        String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                        String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                        String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                        mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "1", comonName, certdn, notBefore, notAfter, "1");
                        loadCaStatus();
                        CertManager.initBusinessUser333(CertificateApplicationActivity.this);
                    }
                }
            } else {

                // Corporate branch: same steps with the corporate preference keys and type "2",
                // ending by resetting every step to 1.
                if (CertManager.verifyExchangeCert(CertificateApplicationActivity.this, confirmPassword)) {
                    applyFailed = false;
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCASN", certSn);
                    mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", comonName, certdn, notBefore, notAfter, "0");
                    // Back to 1 so a later run starts with the personal branch again.
                    personalStep = 1;
                    delayStep = 1;
                    reapplyStep = 1;
                } else {
                    // A failed corporate verification marks applyFailed, clears the corporate
                    // flag, reloads statuses and reports outcome "1".
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                        PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", false);
                        applyFailed = true;
                        String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                        String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                        String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                        String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                        String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                        loadCaStatus();
                        CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                        mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", comonName, certdn, notBefore, notAfter, "1");
                    }
                }
            }
        } else {
            // Non-OK results share the error handling of the other callbacks; if the not-exist key
            // deletion fails, the method returns and the loading dialog stays.
            if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                } else {
                    return;
                }
                dismissLoading();

            } else {
                dismissLoading();
            }
            ToastUtils.show(CertificateApplicationActivity.this, "Ca：" + applyCertResultVo.getResultDesc());
        }

    }

    /**
     * Receives the result of a re-application. Success goes to the personal or corporate branch by
     * reapplyStep; revoked, reapply-failed and not-found codes trigger a certificate deletion that
     * restarts the flow through showEffectiveTime.
     */
    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo
    ) {
        applyCertResultVo.getResultDesc();
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            CertManager.initInstances(CertificateApplicationActivity.this);
            // Personal branch: after verification, an operation type of "5" calls
            // initBusinessUser333, resets delayStep to 1 and reports no record; any other type
            // marks the personal flag, calls initBusinessUser222 and advances delayStep.
            if (reapplyStep == 1) {
                if (CertManager.verifyExchangeCert(CertificateApplicationActivity.this, confirmPassword)) {
                    applyFailed = false;
                    String comonName = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                    String certdn = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "ComonName", certdn);
                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCASN", certSn);
                    if (dualOperation) {
                        if (personalOperationType.equals("5")) {
                            CertManager.initBusinessUser333(CertificateApplicationActivity.this);
                            delayStep = 1;
                        } else {
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", true);
                            CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                            delayStep++;
                        }
                    } else {
                        if (personalOperationType.equals("5")) {
                            CertManager.initBusinessUser333(CertificateApplicationActivity.this);
                            delayStep = 1;
                        } else {
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", true);
                            CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                            delayStep++;
                        }
                    }

                    EventBus.getDefault().post(new TextHolder(applyCertResultVo.getResultDesc()), "personalCA");
                    // A record is fetched only when the personal operation type is not "5".
                    if (!personalOperationType.equals("5")) {
                        mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "1", certdn, notAfter, comonName, notBefore, "0");
                    }

                    // Advancing these moves later apply and reapply callbacks to the corporate
                    // branch.
                    personalStep++;
                    reapplyStep++;

                } else {

                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {
                        applyFailed = false;
                        PrefsHelper.writePref(CertificateApplicationActivity.this, "personalCA", false);

                        String comonName = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                        String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                        String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                        String certdn = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                        PrefsHelper.writePref(CertificateApplicationActivity.this, "ComonName", certdn);
                        String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                        loadCaStatus();
                        CertManager.initBusinessUser333(CertificateApplicationActivity.this);
                        mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "1", certdn, notAfter, comonName, notBefore, "1");

                    }
                }
            } else {
                // Corporate branch: the corporate flag and serial are saved either way; type "5"
                // calls initBusinessUser222 and advances delayStep without a record, any other
                // type reports a record and resets delayStep to 1.
                if (CertManager.verifyExchangeCert(CertificateApplicationActivity.this, confirmPassword)) {
                    applyFailed = false;
                    String certdn = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    String comonName = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);

                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCASN", certSn);
                    if (dualOperation) {
                        if (corporateOperationType.equals("5")) {

                            PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                            CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                            delayStep++;
                        } else {
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                            mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", certdn, notAfter, comonName, notBefore, "0");
                            delayStep = 1;
                        }
                    } else {
                        if (corporateOperationType.equals("5")) {

                            PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                            CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                            delayStep++;
                        } else {

                            mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", certdn, notAfter, comonName, notBefore, "0");
                            PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", true);
                            delayStep = 1;
                        }

                    }

                    // Corporate handling always returns the personal and reapply steps to 1.
                    personalStep = 1;
                    reapplyStep = 1;
                } else {
                    // A failed verification only continues if the key deletion succeeds; then
                    // applyFailed is set, the flag cleared, statuses reloaded and outcome "1"
                    // reported.
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                    } else {
                        return;
                    }
                    applyFailed = true;
                    PrefsHelper.writePref(CertificateApplicationActivity.this, "corporateCA", false);

                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(CertificateApplicationActivity.this).exportUserCert());
                    String notBefore = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(11);
                    String notAfter = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(12);
                    String certdn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(2);
                    String certSn = CertManager.certOper.setContext(CertificateApplicationActivity.this).getCertInfo(3);
                    loadCaStatus();
                    CertManager.initBusinessUser222(CertificateApplicationActivity.this);
                    mPresenter.fetchRecord(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), certSn, "2", comonName, certdn, notBefore, notAfter, "1");
                }
            }
        } else {
            // For these three codes the certificate whose preference flag is false is deleted on
            // the server, personal (1) checked before corporate (2); if both flags are true
            // nothing is deleted. The deletion reply leads to showDeleteCertificate, loadCaStatus
            // and then showEffectiveTime, where certRevoked restarts the operations.
            if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_REVOKED.getCode()) {
                certRevoked = true;
                if (PrefsHelper.readPref(CertificateApplicationActivity.this, "personalCA", false).equals(false)) {
                    mPresenter.deleteCertificate(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), 1);
                } else if (PrefsHelper.readPref(CertificateApplicationActivity.this, "corporateCA", false).equals(false)) {
                    mPresenter.deleteCertificate(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), 2);
                }
            } else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()) {
                certRevoked = true;
                if (PrefsHelper.readPref(CertificateApplicationActivity.this, "personalCA", false).equals(false)) {
                    mPresenter.deleteCertificate(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), 1);
                } else if (PrefsHelper.readPref(CertificateApplicationActivity.this, "corporateCA", false).equals(false)) {
                    mPresenter.deleteCertificate(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), 2);
                }
            } else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode()) {
                certRevoked = true;
                if (PrefsHelper.readPref(CertificateApplicationActivity.this, "personalCA", false).equals(false)) {
                    mPresenter.deleteCertificate(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), 1);
                } else if (PrefsHelper.readPref(CertificateApplicationActivity.this, "corporateCA", false).equals(false)) {
                    mPresenter.deleteCertificate(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), 2);
                }
            } else {
                // Remaining codes share the usual error handling: a failed not-exist key deletion
                // returns silently, everything else dismisses the dialog and shows the
                // description.
                if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                    if (CertManager.deleteKey(CertificateApplicationActivity.this)) {

                    } else {
                        return;
                    }
                    dismissLoading();

                } else {
                    dismissLoading();
                }
                ToastUtils.show(CertificateApplicationActivity.this, "Ca：" + applyCertResultVo.getResultDesc());


            }
        }
    }

    /**
     * Runs after the SDK reports initialization; only SAR_OK continues, picking the next
     * CertManager routine from the stored flags, dualOperation and whether the relevant operation
     * type is "5". Any other result is ignored.
     */
    @Override
    public void initializeCallBack(ResultVo resultVo) {
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {

            // With the personal certificate already present, the choice depends on the corporate
            // operation type.
            if (PrefsHelper.readPref(CertificateApplicationActivity.this, "personalCA", false).equals(true)) {
                if (dualOperation) {
                    // In dual mode with corporate type "5", the last argument passed to
                    // processCertOperationsWithDelay mirrors whether the corporate flag is already
                    // set.
                    if (corporateOperationType.equals("5")) {
                        if (PrefsHelper.readPref(CertificateApplicationActivity.this, "corporateCA", false).equals(true)) {
                            CertManager.processCertOperationsWithDelay(CertificateApplicationActivity.this, confirmPassword, true, true, effectiveTimeData);
                        } else {
                            CertManager.processCertOperationsWithDelay(CertificateApplicationActivity.this, confirmPassword, true, false, effectiveTimeData);
                        }
                    } else {
                        CertManager.processCertOperations(CertificateApplicationActivity.this, confirmPassword, true, effectiveTimeData);
                    }

                } else {
                    // Single mode with corporate type "5" re-applies; any other type runs the
                    // plain corporate operation.
                    if (corporateOperationType.equals("5")) {
                        CertManager.reapplyCertOperation(CertificateApplicationActivity.this, confirmPassword, true, effectiveTimeData);
                    } else {
                        CertManager.processCertOperation(CertificateApplicationActivity.this, confirmPassword, effectiveTimeData);
                    }
                }
            } else {
                // Without a personal certificate the choice depends on the personal operation type
                // instead.
                if (dualOperation) {
                    if (personalOperationType.equals("5")) {
                        CertManager.processCertOperationsWithDelay(CertificateApplicationActivity.this, confirmPassword, false, true, effectiveTimeData);
                    } else {
                        CertManager.processCertOperations(CertificateApplicationActivity.this, confirmPassword, false, effectiveTimeData);
                    }
                } else {
                    // Single personal mode with type "5" re-applies; any other type runs the
                    // single operation.
                    if (personalOperationType.equals("5")) {
                        CertManager.reapplyCertOperation(CertificateApplicationActivity.this, confirmPassword, true, effectiveTimeData);
                    } else {
                        CertManager.processSingleOperation(CertificateApplicationActivity.this, confirmPassword, effectiveTimeData);
                    }
                }
            }
        }
    }

    /**
     * EventBus subscriber on the "setAuthorization" tag; it acts only when the message text is
     * also "setAuthorization".
     */
    @Subscriber(tag = "setAuthorization")
    @Override
    public void messageEventBus(TextHolder mes) {
        if (mes.getText().equals("setAuthorization")) {
            // Requests activation with the same rule as showRecord: actType "2" sends the stored
            // "wid", any other sends "1"; nothing happens unless "isact" is "1".
            if (PrefsHelper.readPref(CertificateApplicationActivity.this, "isact", "").toString().equals("1")) {

                if (PrefsHelper.readPref(CertificateApplicationActivity.this, "actType", "").toString().equals("2")) {
                    mPresenter.activateAuthorization(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), PrefsHelper.readPref(CertificateApplicationActivity.this, "wid", "").toString());
                } else {
                    mPresenter.activateAuthorization(CertificateApplicationActivity.this, PrefsHelper.readPref(CertificateApplicationActivity.this, "userId", "").toString(), "1");
                }
            }
        }


    }
}
