/*
 * Walks a user through renewing their personal and corporate certificates after an authorization
 * change. It reads from preferences which certificates the device holds, asks the presenter for
 * the pending operations and, once the PIN matches, hands those operations to CertManager. Results
 * come back through the SDK callbacks (initialize, apply, delay, reapply); each one reads
 * certificate details, updates preferences and asks the presenter to save a record. The
 * presenter's replies arrive in the show methods, which wait for a second record, start activation
 * or finish. Step counters choose whether a callback concerns the personal certificate (step 1) or
 * the corporate one (otherwise), and a reapply failure deletes the certificate and queries again.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.peltavio.rsigncloudapp.di.component.DaggerLegalPersonAuthorizationComponent;
import com.peltavio.rsigncloudapp.component.LegalPersonAuthorizationComponent;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationView;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.CertParser;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.peltavio.rsigncloudapp.mvp.presenter.LegalPersonAuthorizationPresenter;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts both as the presenter's view and as the listener for every certificate SDK callback, so all
 * progress state lives in the fields below and is shared between the callback methods and the show
 * methods.
 */
public class LegalPersonAuthorizationActivity extends BaseActivity<LegalPersonAuthorizationPresenter> implements CertificateAuthorizationView, View.OnClickListener, InitializeCallBack, ApplyUserCertCallBack, DelayCertCallBack, ReApplyUserCertCallBack {

    @BindView(R.id.back_image)
    ImageView ivBack;
    @BindView(R.id.log_in_bt)
    Button btStart;
    @BindView(R.id.title_text)
    TextView tvTitle;
    private PasswordDialogFragment pinDialog;//pin弹框

    /**
     * Set by loadCertStatus: "1" when the personalCA preference is true, otherwise "0". It is sent
     * with the matching serial in the effective-time query.
     */
    private String personalCaFlag;
    /**
     * Serial stored under personalCASN when the flag is "1", otherwise null, so the query carries
     * no serial for a certificate the device lacks.
     */
    private String personalCaSN;
    private String corporateCaFlag;
    private String corporateCaSN;
    /**
     * Set to true only in showEffectiveTimeRecord when the operation list has two entries. Nothing
     * here sets it back to false, so once set it stays true for the life of this activity.
     */
    private boolean hasDoubleCaOperation = false;
    /**
     * Parsed body of the last effective-time response. It is passed to every CertManager
     * processing call and walked by showOperationStatus.
     */
    private EffectiveTimeDataInfo effectiveTimeData;
    /**
     * Certificate type of the single entry when the operation list has exactly one entry. "1"
     * selects the personal path in onInput and showEffectiveTimeRecord; any other value selects
     * the corporate path.
     */
    private String certificateType;
    /**
     * Operation type of the entry whose certificate type is "1", set only by showOperationStatus.
     * Its value "5" sends initializeCallBack to the delay or reapply calls and changes how
     * reApplyUserCertCallBack handles the personal certificate.
     */
    private String operation;
    /**
     * When true, showRecordDetail ignores successful record responses, so a record saved after a
     * failed exchange-certificate check neither finishes the screen nor starts activation.
     */
    private boolean secondApplyMark = false;
    /**
     * Set when a reapply fails with the revoked, reapply-failed or not-found code. The next
     * effective-time result then restarts certificate processing without a new PIN prompt.
     */
    private boolean reapplyFlag = false;
    /**
     * Operation type of the entry whose certificate type is "2", set only by showOperationStatus.
     * It is read in initializeCallBack and in the corporate branch of reApplyUserCertCallBack.
     */
    private String certOperationType;
    /**
     * PIN entered in the dialog. It is stored before it is compared with the saved PIN and then
     * reused by every later CertManager call and exchange-certificate check.
     */
    private String pin;
    /**
     * Apply, delay and reapply steps share one rule: 1 means the next SDK callback refers to the
     * personal certificate, any other value the corporate one. A personal success raises them to 2
     * and a corporate success sets them back to 1.
     */
    private int applyStep = 1;
    /**
     * Counts record responses in the double-certificate case. The first successful response only
     * raises it from 1 to 2 and returns; the second goes on to activation or completion.
     */
    private int recordStep = 1;
    private int delayStep = 1;
    private int reapplyStep = 1;
    /**
     * Starts at 1 and grows with each wrong PIN, so the second wrong entry brings it to 3, which
     * opens the apply screen and closes this one.
     */
    private int pinErrorCount = 1;

    /**
     * Walks every operation entry. Type "1" entries set operation and choose the loading text:
     * operation 1 and 4 share one message, 3 and 5 share another, 2 has its own, and any other
     * value shows no loading. Type "2" entries only record certOperationType. With two entries of
     * the same type, the later one wins.
     */
    private void showOperationStatus() {
        for (int i = 0; i < effectiveTimeData.getOperation().size(); i++) {
            if (effectiveTimeData.getOperation().get(i).getCertificateType().equals("1")) {
                operation = effectiveTimeData.getOperation().get(i).getOperationType();
                if (operation.equals("1")) {
                    showLoading("证书申请中");
                } else if (operation.equals("2")) {
                    showLoading("证书延期中");
                } else if (operation.equals("3")) {
                    showLoading("证书激活中，该过程耗时较长，请耐心等待");
                } else if (operation.equals("4")) {
                    showLoading("证书申请中");
                } else if (operation.equals("5")) {
                    showLoading("证书激活中，该过程耗时较长，请耐心等待");
                }
            } else if (effectiveTimeData.getOperation().get(i).getCertificateType().equals("2")) {
                certOperationType = effectiveTimeData.getOperation().get(i).getOperationType();
            }
        }
    }

    /**
     * Rebuilds the flag and serial pair for each certificate from preferences, then starts the
     * effective-time query whose reply arrives in showEffectiveTimeRecord. For example, personalCA
     * true with corporateCA false sends "1" with the stored personal serial, then "0" with null.
     * It is also called after a deletion and after failed exchange-certificate checks, so the
     * pending operations are fetched again.
     */
    private void loadCertStatus() {
        // Comparing the returned object with Boolean true through equals keeps a missing or
        // non-boolean value on the "0" branch instead of unboxing it.
        if (PrefsHelper.readPref(this, "personalCA", false).equals(true)) {
            this.personalCaFlag = "1";
            this.personalCaSN = PrefsHelper.readPref(this, "personalCASN", "").toString();
        } else {
            this.personalCaFlag = "0";
            this.personalCaSN = null;
        }
        if (PrefsHelper.readPref(this, "corporateCA", false).equals(true)) {
            this.corporateCaFlag = "1";
            this.corporateCaSN = PrefsHelper.readPref(this, "corporateCASN", "").toString();
        } else {
            this.corporateCaFlag = "0";
            this.corporateCaSN = null;
        }
        // The userId preference defaults to an empty string, so the query still runs with an empty
        // id when none is stored.
        mPresenter.queryEffectiveTime(this, PrefsHelper.readPref(this, "userId", "").toString(), this.personalCaFlag, this.personalCaSN, this.corporateCaFlag, this.corporateCaSN);
    }

    /**
     * Wires both click handlers and starts the status query before the user can press start.
     * onInput relies on effectiveTimeData and the single-or-double decision made from that query's
     * reply.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        btStart.setOnClickListener(this);
        loadCertStatus();
        // A "type" preference equal to "1" shows the project-type text; any other value shows the
        // text that names the stored companyName.
        if (PrefsHelper.readPref(this, "type", "").toString().equals("1")) {
            tvTitle.setText("您的公司更新了项目类型，请根据页面提示更新证章");
        } else {
            tvTitle.setText(PrefsHelper.readPref(this, "companyName", "").toString() + "的管理员变更了您的授权，请根据页面提示更新证章");
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_legal_authorization;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout returned by initView. initData reads them to
        // attach listeners and set the title.
        ButterKnife.bind(this);
    }

    /**
     * Builds the Dagger component with the app component and this activity as the module, then
     * injects the presenter used by every mPresenter call here.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        LegalPersonAuthorizationComponent.Builder builder = DaggerLegalPersonAuthorizationComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    /**
     * Handles the reply to activateAuthorization, which is the last step when activation is
     * required. On "0000" it marks agree and authorize in preferences and closes the screen. On
     * any other code it shows the server message; "0302" also logs the user out and finishes.
     */
    @Override
    public void showAuthorizationActivationRecord(AuthorizationActivationInfo data) {
        if (data.getHead().getCode().equals("0000")) {
            dismissLoading();
            PrefsHelper.writePref(this, "agree", true);
            PrefsHelper.writePref(this, "authorize", true);
            ToastUtils.show(this, "成功");
            finish();
        } else {
            boolean loginVail = data.getHead().getCode().equals("0302");
            ToastUtils.show(this, data.getHead().getMessage());
            if (loginVail) {
                Navigator.logout(this);
                finish();
            }
            dismissLoading();
        }
    }

    /**
     * Reply to the deletion started after a failed reapply. Success queries again, so
     * showEffectiveTimeRecord can restart processing with reapplyFlag set. On failure nothing
     * happens, and any loading indicator stays visible.
     */
    @Override
    public void showDeleteCertificateRecord(DeleteCertificateInfo data) {
        if (data.getHead().getCode().equals("0000")) {
            loadCertStatus();
        }
    }

    /**
     * Parses the body with Gson and sorts the result by entry count. One entry records its
     * certificateType, two entries set hasDoubleCaOperation, and any other count changes neither
     * field.
     */
    @Override
    public void showEffectiveTimeRecord(EffectiveTimeInfo data) {
        if (data.getHead().getCode().equals("0000")) {
            effectiveTimeData = new Gson().fromJson(data.getBody(), EffectiveTimeDataInfo.class);
            if (effectiveTimeData.getOperation().size() == 1) {
                certificateType = effectiveTimeData.getOperation().get(0).getCertificateType();
            } else if (effectiveTimeData.getOperation().size() == 2) {
                hasDoubleCaOperation = true;
            }
            // Reached only after a reapply failure led to a deletion. It repeats the processing
            // that onInput started, reusing the stored PIN.
            if (reapplyFlag) {
                if (hasDoubleCaOperation) {
                    CertManager.processCertOperations(this, pin, false, effectiveTimeData);
                } else {
                    if (certificateType.equals("1")) {
                        CertManager.processSingleOperation(this, pin, effectiveTimeData);
                    } else {
                        // In the corporate-only case every step counter is forced to 2, so the
                        // callbacks this processing triggers take their corporate branches.
                        CertManager.initBusinessUser222(this);
                        CertManager.processCertOperation(this, pin, effectiveTimeData);
                        applyStep = 2;
                        recordStep = 2;
                        delayStep = 2;
                        reapplyStep = 2;
                    }

                }
            }
        } else {
            boolean loginVail = data.getHead().getCode().equals("0302");
            ToastUtils.show(this, data.getHead().getMessage());
            if (loginVail) {
                Navigator.logout(this);
                finish();
            }
        }
    }

    /**
     * Reply to saveRecord. With two certificates, the first record is absorbed by recordStep and
     * the second completes the flow. With one certificate, the first record completes it.
     * Completion either starts activation (isact "1"), which finishes later in
     * showAuthorizationActivationRecord, or marks success here and closes the screen.
     */
    @Override
    public void showRecordDetail(RecordInfo data) {
        if (data.getHead().getCode().equals("0000")) {
            // A set secondApplyMark drops the success response entirely: nothing is dismissed or
            // finished, and recordStep is not changed.
            if (!secondApplyMark) {
                if (hasDoubleCaOperation) {//双证书
                    if (recordStep <= 1) {
                        recordStep++;
                        return;
                    } else {
                        if (PrefsHelper.readPref(this, "isact", "").toString().equals("1")) {
                            // actType "2" activates with the stored wid; every other value sends
                            // "1". The same rule is repeated below and in messageEventBus.
                            if (PrefsHelper.readPref(this, "actType", "").toString().equals("2")) {
                                mPresenter.activateAuthorization(this, PrefsHelper.readPref(this, "userId", "").toString(), PrefsHelper.readPref(this, "wid", "").toString());
                            } else {
                                mPresenter.activateAuthorization(this, PrefsHelper.readPref(this, "userId", "").toString(), "1");
                            }
                            return;
                        } else {
                            dismissLoading();
                            PrefsHelper.writePref(this, "agree", true);
                            PrefsHelper.writePref(this, "authorize", true);
                            ToastUtils.show(this, "成功");
                        }
                    }
                } else {//单证书
                    if (PrefsHelper.readPref(this, "isact", "").toString().equals("1")) {
                        if (PrefsHelper.readPref(this, "actType", "").toString().equals("2")) {
                            mPresenter.activateAuthorization(this, PrefsHelper.readPref(this, "userId", "").toString(), PrefsHelper.readPref(this, "wid", "").toString());
                        } else {
                            mPresenter.activateAuthorization(this, PrefsHelper.readPref(this, "userId", "").toString(), "1");
                        }
                        return;
                    } else {
                        dismissLoading();
                        PrefsHelper.writePref(this, "agree", true);
                        PrefsHelper.writePref(this, "authorize", true);
                        ToastUtils.show(this, "成功");
                        // Only the single-certificate completion posts the "overdue" event.
                        EventBus.getDefault().post(new TextHolder("overdue"), "overdue");
                    }
                }
                // Reached only when activation was not needed, because both activation branches
                // return first.
                finish();
            }
        } else {
            boolean loginVail = data.getHead().getCode().equals("0302");
            ToastUtils.show(this, data.getHead().getMessage());
            if (loginVail) {
                Navigator.logout(this);
                finish();
            }
            dismissLoading();
        }
    }

    /**
     * 证书申请回调
     *
     * @param applyCertResultVo 证书申请回调信息
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        String personalCA = "personalCA";
        String corporateCA = "corporateCA";
        // applyStep 1 handles the personal certificate (record type "1") and any other value the
        // corporate one (type "2"). The result description, not the result code, decides the
        // branch: the already-exists text only sets the flag, the success text reads and records
        // the certificate, and any other text dismisses the loading without a message.
        if (applyStep == 1) {//是否是第一次证书申请（第一次返回个人证书，第二次企业）
            String onCallback = applyCertResultVo.getResultCode() + "-" + applyCertResultVo.getResultDesc();
            if (applyCertResultVo.getResultDesc().equals("证书已存在")) {
                PrefsHelper.writePref(this, personalCA, true);
            } else if (applyCertResultVo.getResultDesc().equals("成功")) {
                // After a successful apply, instances are reinitialised before the exchange
                // certificate is checked against the PIN. Every getCertInfo and exportUserCert
                // call below goes through CertManager.certOper.
                CertManager.initInstances(this);
                if (CertManager.verifyExchangeCert(this, pin)) {
                    PrefsHelper.writePref(this, personalCA, true);
                    // The exported certificate's name is stored as ComonName. The four getCertInfo
                    // reads are passed to saveRecord with the serial, and the serial is also
                    // stored as personalCASN for later loadCertStatus queries.
                    String personalCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    PrefsHelper.writePref(this, "ComonName", personalCertName);
                    String personalValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String personalSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String personalIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String personalSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    PrefsHelper.writePref(this, "personalCASN", personalSerialNumber);
                    if (hasDoubleCaOperation) {
                        CertManager.initBusinessUser222(this);
                    }
                    EventBus.getDefault().post(new TextHolder(applyCertResultVo.getResultDesc()), personalCA);
                    // The last argument "0" marks a record for a verified certificate. The
                    // unverified branch below sends "1".
                    mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), personalSerialNumber, "1",
                            personalCertName, personalIssuer, personalValidityTime, personalSubjectDN, "0");
                    // Moving every step past 1 makes the next apply, delay or reapply callback
                    // take its corporate branch.
                    applyStep++;
                    delayStep++;
                    reapplyStep++;
                } else {
                    // If the exchange check fails and isAuthorized is false, the method returns
                    // with the loading indicator still showing and the steps unchanged.
                    if (!CertManager.isAuthorized(this)) {
                        return;
                    }
                    PrefsHelper.writePref(this, personalCA, false);
                    String personalCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    String personalValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String personalSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String personalIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String personalSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    // On this unverified path the personal flag is cleared first, so the status
                    // query sends "0" and no serial for the personal certificate. The steps stay
                    // at 1.
                    loadCertStatus();
                    CertManager.initBusinessUser333(this);
                    mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), personalSerialNumber, "1",
                            personalCertName, personalIssuer, personalValidityTime, personalSubjectDN, "1");
                }
            } else {
                dismissLoading();
            }
        } else {
            String onCallback = applyCertResultVo.getResultCode() + "-" + applyCertResultVo.getResultDesc();
            if (applyCertResultVo.getResultDesc().equals("证书已存在")) {
                PrefsHelper.writePref(this, corporateCA, true);
            } else if (applyCertResultVo.getResultDesc().equals("成功")) {
                CertManager.initInstances(this);
                if (CertManager.verifyExchangeCert(this, pin)) {
                    // Corporate success also writes the initialize preference as false and records
                    // the certificate as type "2".
                    PrefsHelper.writePref(this, "initialize", false);
                    PrefsHelper.writePref(this, corporateCA, true);
                    String corporationCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    String corporationValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String corporationSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String corporationIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String corporationSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    PrefsHelper.writePref(this, "corporateCASN", corporationSerialNumber);
                    mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), corporationSerialNumber, "2",
                            corporationCertName, corporationIssuer, corporationValidityTime, corporationSubjectDN, "0");
                    // The counters return to 1 so a later run starts again with the personal
                    // certificate. recordStep is not reset here.
                    applyStep = 1;
                    delayStep = 1;
                    reapplyStep = 1;
                } else {
                    if (!CertManager.isAuthorized(this)) {
                        return;
                    }
                    PrefsHelper.writePref(this, corporateCA, false);
                    String corporationCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    String corporationValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String corporationSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String corporationIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String corporationSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    loadCertStatus();
                    CertManager.initBusinessUser222(this);
                    mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), corporationSerialNumber, "2",
                            corporationCertName, corporationIssuer, corporationValidityTime, corporationSubjectDN, "1");
                }
            } else {
                // Unlike the personal branch, a corporate failure shows the SDK description. The
                // one exception is the certificate-not-exist code while isAuthorized is false,
                // which returns without dismissing the loading.
                if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                    if (!CertManager.isAuthorized(this)) {
                        return;
                    } else {
                        dismissLoading();
                        ToastUtils.show(this, "Ca：" + applyCertResultVo.getResultDesc());
                        return;
                    }
                } else {
                    dismissLoading();
                    ToastUtils.show(this, "Ca：" + applyCertResultVo.getResultDesc());
                    return;
                }
            }
        }
    }

    /**
     * 证书延期回调
     *
     * @param delayCertResultVo 证书延期回调信息
     */
    @Override
    public void delayCertCallBack(ApplyCertResultVo delayCertResultVo) {
        // Only SAR_OK takes the success paths; any other code ends with the same message and
        // early-return rules as the apply callback. delayStep is copied before processing because
        // the personal branch changes it.
        if (delayCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            int status = delayStep;
            CertManager.initInstances(this);
            if (status == 1) {
                if (CertManager.verifyExchangeCert(this, pin)) {
                    PrefsHelper.writePref(this, "personalCA", true);
                    // Clearing secondApplyMark lets showRecordDetail act on the record saved
                    // below.
                    secondApplyMark = false;
                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    PrefsHelper.writePref(this, "ComonName", comonName);
                    String delayValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String delaySubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String delayIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String delaySerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    PrefsHelper.writePref(this, "personalCASN", delaySerialNumber);
                    if (hasDoubleCaOperation) {
                        CertManager.initBusinessUser222(this);
                    }
                    // Here saveRecord runs before the personalCA event is posted; the apply
                    // callback posts first.
                    mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), delaySerialNumber, "1", comonName, delayIssuer, delayValidityTime, delaySubjectDN, "0");
                    EventBus.getDefault().post(new TextHolder(delayCertResultVo.getResultDesc()), "personalCA");
                    delayStep++;
                    applyStep++;
                    reapplyStep++;
                } else {
                    if (CertManager.isAuthorized(this)) {
                        // Setting secondApplyMark before saveRecord makes showRecordDetail ignore
                        // that record's reply. The refreshed status query and initBusinessUser333
                        // then carry the flow on.
                        secondApplyMark = true;
                        PrefsHelper.writePref(this, "personalCA", false);
                        String delayPersonalCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                        String delayPersonalValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                        String delayPersonalSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                        String delayPersonalIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                        String delayPersonalSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                        mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), delayPersonalSerialNumber, "1", delayPersonalCertName, delayPersonalIssuer, delayPersonalValidityTime, delayPersonalSubjectDN, "1");
                        loadCertStatus();
                        CertManager.initBusinessUser333(this);
                    }
                }
            } else {
                // Corporate delay success records type "2" with "0" and resets the apply, delay
                // and reapply steps to 1 for the next run.
                if (CertManager.verifyExchangeCert(this, pin)) {
                    secondApplyMark = false;
                    PrefsHelper.writePref(this, "corporateCA", true);
                    String delayCorporationCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    String delayCorporationValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String delayCorporationSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String delayCorporationIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String delayCorporationSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    PrefsHelper.writePref(this, "corporateCASN", delayCorporationSerialNumber);
                    mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), delayCorporationSerialNumber, "2", delayCorporationCertName, delayCorporationIssuer, delayCorporationValidityTime, delayCorporationSubjectDN, "0");
                    applyStep = 1;
                    delayStep = 1;
                    reapplyStep = 1;
                } else {
                    // As in the personal case, the unverified corporate record is saved with
                    // secondApplyMark set, so its reply does not finish the screen.
                    if (CertManager.isAuthorized(this)) {
                        PrefsHelper.writePref(this, "corporateCA", false);
                        secondApplyMark = true;
                        String delayCorporationCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                        String delayCorporationValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                        String delayCorporationSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                        String delayCorporationIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                        String delayCorporationSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                        loadCertStatus();
                        CertManager.initBusinessUser222(this);
                        mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), delayCorporationSerialNumber, "2", delayCorporationCertName, delayCorporationIssuer, delayCorporationValidityTime, delayCorporationSubjectDN, "1");
                    }
                }
            }
        } else {
            if (delayCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                if (!CertManager.isAuthorized(this)) {
                    return;
                } else {
                    dismissLoading();
                    ToastUtils.show(this, "Ca：" + delayCertResultVo.getResultDesc());
                    return;
                }
            } else {
                dismissLoading();
                ToastUtils.show(this, "Ca：" + delayCertResultVo.getResultDesc());
                return;
            }
        }
    }

    /**
     * 证书初始化回调
     */
    @Override
    public void initializeCallBack(ResultVo initializeCallBack) {
        // Runs after SDK initialization; any other result code does nothing. The next call depends
        // on whether the personal certificate is already present, on whether two operations are
        // pending, and on the matching operation type.
        if (initializeCallBack.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            if (PrefsHelper.readPref(this, "personalCA", false).equals(true)) {
                if (hasDoubleCaOperation) {
                    // With the personal certificate present, certOperationType "5" uses the delay
                    // variant and passes whether the corporate certificate is present too. Any
                    // other value uses processCertOperations.
                    if (certOperationType.equals("5")) {
                        if (PrefsHelper.readPref(this, "corporateCA", false).equals(true)) {
                            CertManager.processCertOperationsWithDelay(this, pin, true, true, effectiveTimeData);
                        } else {
                            CertManager.processCertOperationsWithDelay(this, pin, true, false, effectiveTimeData);
                        }
                    } else {
                        CertManager.processCertOperations(this, pin, true, effectiveTimeData);
                        // When the frequency preference is true, every step counter is forced to
                        // 2, so the following callbacks go straight to corporate handling.
                        if (PrefsHelper.readPref(this, "frequency", false).equals(true)) {
                            applyStep = 2;
                            recordStep = 2;
                            delayStep = 2;
                            reapplyStep = 2;
                        }
                    }
                } else {
                    if (certOperationType.equals("5")) {
                        CertManager.reapplyCertOperation(this, pin, true, effectiveTimeData);
                    } else {
                        CertManager.processCertOperation(this, pin, effectiveTimeData);
                    }
                }
            } else {
                // Without the personal certificate the decision uses operation instead.
                // "5".equals(operation) also covers an operation that showOperationStatus never
                // set.
                if (hasDoubleCaOperation) {
                    if (operation.equals("5")) {
                        CertManager.processCertOperationsWithDelay(this, pin, false, true, effectiveTimeData);
                    } else {
                        CertManager.processCertOperations(this, pin, false, effectiveTimeData);
                    }
                } else {
                    if ("5".equals(operation)) {
                        CertManager.reapplyCertOperation(this, pin, true, effectiveTimeData);
                    } else {
                        CertManager.processSingleOperation(this, pin, effectiveTimeData);
                    }
                }
            }
        }
    }

    /**
     * 重提回调
     *
     * @param reApplyUserCertCallBack 重提回调信息
     */
    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo reApplyUserCertCallBack) {
        // Handles the reapply result. SAR_OK is split by reapplyStep into personal and corporate,
        // like the apply callback. Revoked, reapply-failed and not-found codes set reapplyFlag and
        // delete the certificate whose flag is false.
        reApplyUserCertCallBack.getResultDesc();
        String personalCA = "personalCA";
        String corporateCA = "corporateCA";
        if (reApplyUserCertCallBack.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            // reapplyStep is copied before any branch changes it.
            int status = reapplyStep;
            CertManager.initInstances(this);
            if (status == 1) {
                if (CertManager.verifyExchangeCert(this, pin)) {
                    secondApplyMark = false;
                    String personalValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String personalSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String personalIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String comonName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    PrefsHelper.writePref(this, "ComonName", comonName);
                    String personalSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    PrefsHelper.writePref(this, "personalCASN", personalSerialNumber);
                    if (hasDoubleCaOperation) {
                        // With operation "5" the personal flag is left unchanged, delayStep
                        // returns to 1, initBusinessUser333 runs and no record is saved. Otherwise
                        // the flag is set, initBusinessUser222 runs and delayStep advances. The
                        // double and single branches behave the same.
                        if (operation.equals("5")) {
                            CertManager.initBusinessUser333(this);
                            delayStep = 1;
                        } else {
                            PrefsHelper.writePref(this, personalCA, true);
                            CertManager.initBusinessUser222(this);
                            delayStep++;
                        }
                        EventBus.getDefault().post(new TextHolder(reApplyUserCertCallBack.getResultDesc()), personalCA);
                    } else {
                        if (operation.equals("5")) {
                            CertManager.initBusinessUser333(this);
                            delayStep = 1;
                        } else {
                            PrefsHelper.writePref(this, personalCA, true);
                            CertManager.initBusinessUser222(this);
                            delayStep++;
                        }
                        EventBus.getDefault().post(new TextHolder(reApplyUserCertCallBack.getResultDesc()), personalCA);
                    }
                    if (!operation.equals("5")) {
                        mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), personalSerialNumber, "1", comonName, personalIssuer, personalValidityTime, personalSubjectDN, "0");
                    }
                    // applyStep and reapplyStep advance on both operation values, so the next
                    // callbacks concern the corporate certificate.
                    applyStep++;
                    reapplyStep++;
                } else {
                    if (CertManager.isAuthorized(this)) {
                        // Unlike the delay callback, this unverified personal path clears
                        // secondApplyMark, so showRecordDetail does handle the reply to the record
                        // saved below.
                        secondApplyMark = false;
                        PrefsHelper.writePref(this, "personalCA", false);
                        String personalValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                        String personalSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                        String personalIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                        String personalCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                        PrefsHelper.writePref(this, "ComonName", personalCertName);
                        String personalSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                        loadCertStatus();
                        CertManager.initBusinessUser333(this);
                        mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), personalSerialNumber, "1", personalCertName, personalIssuer, personalValidityTime, personalSubjectDN, "1");
                    }
                }
            } else {
                if (CertManager.verifyExchangeCert(this, pin)) {
                    secondApplyMark = false;
                    String corporationCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                    String corporationValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                    String corporationSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                    String corporationIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                    String corporationSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                    PrefsHelper.writePref(this, "corporateCASN", corporationSerialNumber);
                    // certOperationType decides the corporate handling. Any value but "5" saves a
                    // type "2" record and sets delayStep to 1. "5" saves no record, runs
                    // initBusinessUser222 and advances delayStep. The corporate flag is set either
                    // way.
                    if (hasDoubleCaOperation) {
                        if (!certOperationType.equals("5")) {
                            PrefsHelper.writePref(this, corporateCA, true);
                            mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), corporationSerialNumber, "2", corporationCertName, corporationIssuer, corporationValidityTime, corporationSubjectDN, "0");
                            delayStep = 1;
                        } else {
                            PrefsHelper.writePref(this, corporateCA, true);
                            CertManager.initBusinessUser222(this);
                            delayStep++;
                        }
                    } else {
                        if (!certOperationType.equals("5")) {
                            mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), corporationSerialNumber, "2", corporationCertName, corporationIssuer, corporationValidityTime, corporationSubjectDN, "0");
                            PrefsHelper.writePref(this, corporateCA, true);
                            delayStep = 1;
                        } else {
                            PrefsHelper.writePref(this, corporateCA, true);
                            CertManager.initBusinessUser222(this);
                            delayStep++;
                        }
                    }
                    // Only applyStep and reapplyStep are reset here; delayStep was set in the
                    // branch above.
                    applyStep = 1;
                    reapplyStep = 1;
                } else {
                    if (CertManager.isAuthorized(this)) {
                        secondApplyMark = true;
                        PrefsHelper.writePref(this, corporateCA, false);
                        String corporationCertName = CertParser.extractCertName(CertManager.certOper.setContext(this).exportUserCert());
                        String corporationValidityTime = CertManager.certOper.setContext(this).getCertInfo(11);
                        String corporationSubjectDN = CertManager.certOper.setContext(this).getCertInfo(12);
                        String corporationIssuer = CertManager.certOper.setContext(this).getCertInfo(2);
                        String corporationSerialNumber = CertManager.certOper.setContext(this).getCertInfo(3);
                        loadCertStatus();
                        CertManager.initBusinessUser222(this);
                        mPresenter.saveRecord(this, PrefsHelper.readPref(this, "userId", "").toString(), corporationSerialNumber, "2", corporationCertName, corporationIssuer, corporationValidityTime, corporationSubjectDN, "1");
                    }
                }
            }
        } else {
            // Deletion targets the personal certificate (1) when its flag is false, otherwise the
            // corporate one (2). When both flags are true nothing is deleted, and reapplyFlag
            // stays set without a follow-up query.
            if (reApplyUserCertCallBack.getResultCode() == ResultCodeConstant.SAR_CERT_REVOKED.getCode()) {//证书作废
                reapplyFlag = true;
                if (PrefsHelper.readPref(this, "personalCA", false).equals(false)) {
                    mPresenter.deleteCertificate(this, PrefsHelper.readPref(this, "userId", "").toString(), 1);
                } else if (PrefsHelper.readPref(this, "corporateCA", false).equals(false)) {
                    mPresenter.deleteCertificate(this, PrefsHelper.readPref(this, "userId", "").toString(), 2);
                }
            } else if (reApplyUserCertCallBack.getResultCode() == ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()) {//重提失败
                reapplyFlag = true;
                if (PrefsHelper.readPref(this, "personalCA", false).equals(false)) {
                    mPresenter.deleteCertificate(this, PrefsHelper.readPref(this, "userId", "").toString(), 1);
                } else if (PrefsHelper.readPref(this, "corporateCA", false).equals(false)) {
                    mPresenter.deleteCertificate(this, PrefsHelper.readPref(this, "userId", "").toString(), 2);
                }
            } else if (reApplyUserCertCallBack.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode()) {
                reapplyFlag = true;
                if (PrefsHelper.readPref(this, "personalCA", false).equals(false)) {
                    mPresenter.deleteCertificate(this, PrefsHelper.readPref(this, "userId", "").toString(), 1);
                } else if (PrefsHelper.readPref(this, "corporateCA", false).equals(false)) {
                    mPresenter.deleteCertificate(this, PrefsHelper.readPref(this, "userId", "").toString(), 2);
                }
            } else if (reApplyUserCertCallBack.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                // The certificate-not-exist code returns silently while isAuthorized is false and
                // keeps the loading indicator. Otherwise it shows the SDK description.
                if (!CertManager.isAuthorized(this)) {
                    return;
                } else {
                    dismissLoading();
                    ToastUtils.show(this, "Ca：" + reApplyUserCertCallBack.getResultDesc());
                    return;
                }
            } else {
                dismissLoading();
                ToastUtils.show(this, "Ca：" + reApplyUserCertCallBack.getResultDesc());
                return;
            }
        }
    }

    /**
     * 设置授权通知
     */
    @Override
    @Subscriber(tag = "setAuthorization")
    public void messageEventBus(TextHolder holder) {
        if (holder.getText().equals("setAuthorization")) {
            if (PrefsHelper.readPref(this, "isact", "").toString().equals("1")) {
                if (PrefsHelper.readPref(this, "actType", "").toString().equals("2")) {
                    mPresenter.activateAuthorization(this, PrefsHelper.readPref(this, "userId", "").toString(), PrefsHelper.readPref(this, "wid", "").toString());
                } else {
                    mPresenter.activateAuthorization(this, PrefsHelper.readPref(this, "userId", "").toString(), "1");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. Start opens the PIN dialog, whose listeners drive all further
        // processing.
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.log_in_bt:
                pinDialog = new PasswordDialogFragment("输入证书密码");
                pinDialog.setInputListener(new PasswordDialogFragment.PasswordInputListener() {
                    @Override
                    public void onInput(String result) {
                        // The PIN is compared with the stored pin preference. A match runs
                        // showOperationStatus first, because the callbacks later read the
                        // operation and certOperationType fields it fills.
                        pin = result;
                        if (result.equals(PrefsHelper.readPref(LegalPersonAuthorizationActivity.this, "pin", ""))) {
                            if (hasDoubleCaOperation) {
                                showOperationStatus();
                                // For two certificates the plain operations run first, and the
                                // delay variant runs only while isAuthorized reports true
                                // afterwards.
                                CertManager.processCertOperations(LegalPersonAuthorizationActivity.this, pin, false, effectiveTimeData);
                                if (CertManager.isAuthorized(LegalPersonAuthorizationActivity.this)) {
                                    CertManager.processCertOperationsWithDelay(LegalPersonAuthorizationActivity.this, pin, false, false, effectiveTimeData);
                                }
                            } else {
                                if (certificateType.equals("1")) {
                                    showOperationStatus();
                                    CertManager.processSingleOperation(LegalPersonAuthorizationActivity.this, pin, effectiveTimeData);
                                    if (CertManager.isAuthorized(LegalPersonAuthorizationActivity.this)) {
                                        CertManager.reapplyCertOperation(LegalPersonAuthorizationActivity.this, pin, false, effectiveTimeData);
                                    }
                                } else {
                                    showOperationStatus();
                                    // The corporate-only path calls initBusinessUser222 before
                                    // processing and then forces all steps to 2, so the callbacks
                                    // treat the result as corporate.
                                    CertManager.initBusinessUser222(LegalPersonAuthorizationActivity.this);
                                    CertManager.processCertOperation(LegalPersonAuthorizationActivity.this, pin, effectiveTimeData);
                                    if (CertManager.isAuthorized(LegalPersonAuthorizationActivity.this)) {
                                        CertManager.reapplyCertOperation(LegalPersonAuthorizationActivity.this, pin, false, effectiveTimeData);
                                    }
                                    applyStep = 2;
                                    recordStep = 2;
                                    delayStep = 2;
                                    reapplyStep = 2;
                                }
                            }
                        } else {
                            ToastUtils.show(LegalPersonAuthorizationActivity.this, "证书密码错误", false);
                            // The counter reaches 3 on the second wrong PIN, because it starts at
                            // 1. That opens the apply screen with "wrong" and closes this one.
                            pinErrorCount++;
                            if (pinErrorCount == 3) {
                                ToastUtils.show(LegalPersonAuthorizationActivity.this, "证书密码错误，请重置密码", false);
                                Navigator.openApply(LegalPersonAuthorizationActivity.this, "wrong");
                                finish();
                            }
                        }
                        // The dialog is dismissed after every entry, right or wrong, so each retry
                        // needs another press of the start button.
                        pinDialog.dismiss();
                    }
                });
                pinDialog.setCancelListener(new PasswordDialogFragment.CancelListener() {
                    @Override
                    public void onCancel() {
                        Navigator.openApply(LegalPersonAuthorizationActivity.this, "wrong");
                        finish();
                    }
                });
                pinDialog.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }
}
