/*
 * Runs the main screen that ties together the certificate-key SDK, the presenter's server
 * responses, event-bus messages and the WebSocket service. initData sets up the key SDK and starts
 * the services. For a launch that carries a KEY it waits 5 seconds and then sends the user to
 * login or to the scanner. Any other launch loads MainFragment and requests a token and an app
 * update at once. Scanned QR codes come back through onActivityResult and open the scan-request
 * screen. Key deletion moves in stages through the "deleteKey", "DeleteLegal" and "DeletePersonal"
 * prefs and the initStep field, which initializeCallBack, showDelete and the "deleteKey" event
 * read and change.
 */
package com.peltavio.rsigncloudapp.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.peltavio.rsigncloudapp.Info.AppSignatureListDataInfo;
import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenDataInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.Info.DeleteDataInfo;
import com.peltavio.rsigncloudapp.Info.DeleteInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.QRcodeInfo;
import com.peltavio.rsigncloudapp.Info.UpdataDataInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.contract.CertificateManageView;
import com.peltavio.rsigncloudapp.component.ChoiceComponent;
import com.peltavio.rsigncloudapp.di.component.DaggerChoiceComponent;
import com.peltavio.rsigncloudapp.dialog.DownloadDialog;
import com.peltavio.rsigncloudapp.dialog.ReminderDialog;
import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.mvp.presenter.ChoicePresenter;
import com.peltavio.rsigncloudapp.service.GuardService;
import com.peltavio.rsigncloudapp.service.PushMessageReceiver;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.util.ServiceChecker;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jess.arms.di.component.AppComponent;
import com.xiaomi.mipush.sdk.MiPushClient;

import log.util.LogUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity registers itself as the listener for every key-SDK callback interface. Only
 * initializeCallBack has a body; the other callback methods are empty.
 */
public class ChoiceActivity extends BaseActivity<ChoicePresenter> implements CertificateManageView,
        InitializeCallBack, GenEnterpriseCSRCallBack, ApplyEnterpriseCertCallBack, UpdateCertCallBack,
        DelayCertCallBack, ReApplyUserCertCallBack, ReApplyEnterpriseCertCallBack, UpdateUserInfoCallBack,
        UpdateEntInfoCallBack, UpdateCertStatusCallBack, CheckWhiteListCallBack, GenUserCSRCallBack {

    /**
     * keySN
     */
    private String keySn = null;
    /**
     * 授权令牌
     */
    private String authToken = null;
    /**
     * Cleared at the start of each scan result and set only when the QR carries a non-empty USS
     * code. It is then passed, possibly null, to every openScanQuest call, including the ones made
     * later from showAppSignatureList.
     */
    private String ussCode = null;
    /**
     * Intent 传入的 KEY
     */
    private String intentKey = null;
    /**
     * 证书提醒对话框
     */
    private Dialog dialog = null;
    /**
     * WebSocket
     */
    private JWebSocketClientService webSocketService;
    /**
     * Filled in by serviceConnection once the binding completes. Until then webSocketService stays
     * null, and onResume skips the reconnect while it is null.
     */
    private JWebSocketClientService.JWebSocketClientBinder serviceBinder;
    /**
     * Registered in initData and unregistered in onDestroy, so each activity instance registers it
     * exactly once.
     */
    private PushMessageReceiver callbackReceiver;
    /**
     * keySn 是否在签章列表中
     */
    private Boolean isSigned = false;
    /**
     * Value 1 means the next initialize result is the startup one and should run initInstances.
     * The "deleteKey" event sets it to 2 so that the deletion branches of initializeCallBack are
     * reached instead.
     */
    private int initStep = 1;
    /**
     * Set by the 5-second runnables so that the next onResume runs the startup work that was held
     * back. onResume clears it before running that work, so the work happens once for each time
     * the flag is set.
     */
    private Boolean needRefresh = false;

    /**
     * Supplies the layout resource for BaseActivity to inflate; activity_choice contains
     * fl_container, which showMainFragment fills.
     */
    @Override
    public int initView(Bundle bundle) {
        return R.layout.activity_choice;
    }

    /**
     * Builds the Dagger component from the app component, with this activity as the module, and
     * injects the activity's fields, which includes mPresenter.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        ChoiceComponent.Builder builder = DaggerChoiceComponent.builder();
        builder.appComponent(appComponent);
        builder.module(this);
        builder.build().inject(this);
    }

    @Override
    public void initData(Bundle bundle) {
        CertManager.initMKey();
        CertManager.initBusinessUser333(this);
        // A launch that carries a KEY defers the main fragment and the token and update requests
        // to onResume through needRefresh. Any other launch starts them here.
        final Bundle bundle1 = getIntent().getExtras();
        if (null != bundle1 && !TextUtils.isEmpty(bundle1.getString("KEY"))) {
            intentKey = bundle1.getString("KEY");
            // readPref returns an Object, so the Boolean comparison needs equals. A missing pref
            // returns the default false and counts as logged out. When the user is already logged
            // in, nothing happens here. The KEY is then handled once showAppToken receives a token
            // response while intentKey is still set.
            if (PrefsHelper.readPref(this, "login", false).equals(false)) {
                if (!TextUtils.isEmpty(intentKey)) {
                    showLoading(null);
                    // After 5000 ms the runnable sets needRefresh, hides the loading view and
                    // opens login. It clears intentKey so that later token responses take the
                    // normal branch, and returning from login reaches onResume, which runs the
                    // startup work.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            needRefresh = true;
                            dismissLoading();
                            Navigator.openLogin(ChoiceActivity.this);
                            intentKey = null;
                        }
                    }, 5 * 1000);
                }
            }
        } else {
            showMainFragment();
            // These four calls match onResume's needRefresh block: token, push registration id,
            // and the update check with the device id.
            RequestUtils.requestToken(this);
            MiPushClient.getRegId(getApplicationContext());
            String androidDeviceId = DeviceUtils.getDeviceId(this);
            mPresenter.updateApp(this, androidDeviceId);
        }
        /*
         *启动webSocket服务与活动进行绑定和注册广播接收器
         */
        startWebSocketService();
        // The service is started before it is bound, so unbindService in onDestroy ends only the
        // binding and the started service keeps running.
        bindWebSocketService();
        registerCallbackReceiver();
        RequestUtils.requestNonce(this);
        String mobileBrand = Build.BRAND;
        // GuardService is started on every initData call; calling startService on a service that
        // is already running does not create a second instance.
        startGuardService();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /*
     * webSocket服务连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtils.debug("App服务与活动成功绑定");
            // The cast holds only because JWebSocketClientService returns its own
            // JWebSocketClientBinder from onBind.
            serviceBinder = (JWebSocketClientService.JWebSocketClientBinder) service;
            webSocketService = serviceBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs. serviceBinder and webSocketService keep their last values after a
            // disconnect.
            LogUtils.debug("App服务与活动成功断开");
        }
    };

    /*
     * webSocket服务绑定
     */
    private void bindWebSocketService() {
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running when the binding is
        // made.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /*
     *注册广播接收器
     */
    private void registerCallbackReceiver() {
        callbackReceiver = new PushMessageReceiver();
        // The receiver only gets broadcasts sent with this exact action string.
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        registerReceiver(callbackReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume while the "login" pref is true, a token fetch is scheduled one second
        // later.
        if (PrefsHelper.readPref(this, "login", false).equals(true)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.fetchAppToken(ChoiceActivity.this);
                }
            }, 1000);
        }
        // This is the startup work that initData held back for KEY launches, run here once login
        // or the scan has finished.
        if (needRefresh) {
            needRefresh = false;
            showMainFragment();
            RequestUtils.requestToken(this);
            MiPushClient.getRegId(getApplicationContext());
            String androidDeviceId = DeviceUtils.getDeviceId(this);
            mPresenter.updateApp(this, androidDeviceId);
        }
        // The check uses the service's fully qualified class name as a string, so renaming or
        // moving the class would make this test false. If the service is running, it is only told
        // to reconnect once binding has delivered webSocketService; otherwise it is started again.
        if (ServiceChecker.isServiceRunning(this, "com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService")) {// 判断服务是否在运行
            if (webSocketService != null) {
                JWebSocketClientService.reconnect();
            }
        } else {
            startService(new Intent(this, JWebSocketClientService.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the binding released before super.onDestroy, matching
        // registerCallbackReceiver and bindWebSocketService in initData.
        unregisterReceiver(callbackReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    public void onClick(View v) {
        String signature = CertManager.signature.setContext(this).signDataByP7De("ab5ec559fe4e5107d108601d3a97657c6e7de532", "123456") + "";
    }

    /**
     * 扫码跳转返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first so that a USS code from an earlier scan is not passed on with a QR code
        // that lacks one.
        ussCode = null;
        // parseActivityResult returns null for request codes other than the scanner's, so results
        // from other activities fall through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled; subscribers to the "null" tag are told
            // through the event bus.
            if (result.getContents() == null) {
                EventBus.getDefault().post(new TextHolder("null"), "null");
            } else {
                try {
                    // Invalid JSON, or a QR with no action that makes getAction() throw, ends up
                    // in the catch block and shows the rescan toast. Unknown action values do
                    // nothing.
                    QRcodeInfo codeInfo = new Gson().fromJson(result.getContents(), QRcodeInfo.class);
                    // Action "5" reads this "Token" pref back for fetchKeySn, so it must be written
                    // before the branch below.
                    PrefsHelper.writePref(this, "Token", codeInfo.getAuthIdent());
                    authToken = codeInfo.getAuthIdent();
                    if (!TextUtils.isEmpty(codeInfo.getUSSCode())) {
                        ussCode = codeInfo.getUSSCode();
                    }
                    // Actions 1 to 4 and 6 open the scan-request screen straight away with their
                    // own action string.
                    if (codeInfo.getAction().equals("1")) {
                        Navigator.openScanQuest(this, "1", codeInfo.getAuthIdent(), ussCode);
                    } else if (codeInfo.getAction().equals("2")) {
                        Navigator.openScanQuest(this, "2", codeInfo.getAuthIdent(), ussCode);
                    } else if (codeInfo.getAction().equals("3")) {
                        Navigator.openScanQuest(this, "3", codeInfo.getAuthIdent(), ussCode);
                    } else if (codeInfo.getAction().equals("4")) {
                        Navigator.openScanQuest(this, "4", codeInfo.getAuthIdent(), ussCode);
                    } else if (codeInfo.getAction().equals("5")) {
                        // Two requests in turn: showKeySnForManage stores keySn and then asks for the
                        // list, which showAppSignatureList compares against it before opening the
                        // scan screen with "5" or "0".
                        mPresenter.fetchKeySn(this, PrefsHelper.readPref(this, "Token", "").toString(), "5", PrefsHelper.readPref(this, "userId", "").toString());
                    } else if (codeInfo.getAction().equals("6")) {
                        Navigator.openScanQuest(this, "6", codeInfo.getAuthIdent(), ussCode);
                    }
                } catch (Exception e) {
                    ToastUtils.show(this, "二维码不正确，请重新扫描二维码");
                }
            }
        }
    }


    /*
     * 切换fragment
     */
    private void showMainFragment() {
        // MainFragment is loaded only when none is present, so initData and a later onResume never
        // stack two copies.
        MainFragment fragment = findFragment(MainFragment.class);
        if (fragment == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
    }

    // 开启守护服务
    private void startGuardService() {
        Intent intent = new Intent(this, GuardService.class);
        startService(intent);
    }

    // 开启WebSocket服务
    private void startWebSocketService() {
        Intent intent = new Intent(this, JWebSocketClientService.class);
        startService(intent);
    }

    @Override
    public void showUpdata(UpdataInfo updataInfo) {
        // "0000" means success; the body is a JSON string that is parsed a second time. For
        // example, must = 1 opens a download dialog that forces the update, and any other value
        // makes the update optional. Code "0118" is ignored without a toast, and every other code
        // shows the server message.
        if (updataInfo.getHead().getCode().equals("0000")) {
            UpdataDataInfo updataDataInfo = new Gson().fromJson(updataInfo.getBody(), UpdataDataInfo.class);
            boolean mustUpdated = false;
            if (updataDataInfo.getMust() == 1) {
                mustUpdated = true;
            } else {
                mustUpdated = false;
            }
            DownloadDialog dialog = new DownloadDialog(ChoiceActivity.this, R.style.progress_dialog,
                    updataDataInfo.getAppVersion(), updataDataInfo.getAppPath(), mustUpdated);
            dialog.show();
        } else if (!updataInfo.getHead().getCode().equals("0118")) {
            ToastUtils.show(ChoiceActivity.this, updataInfo.getHead().getMessage());
        }
    }

    @Override
    public void showAppToken(AppTokenInfo appTokenInfo) {
        // On success with no pending KEY, the reply decides the next screen. If isAct is "1", the
        // activation prefs are stored and either the apply screen or the legal-person screen
        // opens. Otherwise any stored certMessage is shown as a reminder.
        if (appTokenInfo.getHead().getCode().equals("0000")) {
            AppTokenDataInfo appTokenDataInfo = new Gson().fromJson(appTokenInfo.getBody(), AppTokenDataInfo.class);
            if (TextUtils.isEmpty(intentKey)) {
                if (appTokenDataInfo.getIsAct().equals("1")) {
                    PrefsHelper.writePref(this, "isact", appTokenDataInfo.getIsAct());
                    // wid and actType are stored only when they are non-empty, so an empty value
                    // keeps the one saved earlier.
                    if (!TextUtils.isEmpty(appTokenDataInfo.getWid())) {
                        PrefsHelper.writePref(this, "wid", appTokenDataInfo.getWid());
                    }
                    if (!TextUtils.isEmpty(appTokenDataInfo.getActType())) {
                        PrefsHelper.writePref(this, "actType", appTokenDataInfo.getActType());
                    }
                    // When the "personalCA" pref is missing or false, the apply screen opens with
                    // "authorize". When it is true, legal-person authorization opens instead.
                    if (PrefsHelper.readPref(this, "personalCA", false).equals(false)) {
                        Navigator.openApply(ChoiceActivity.this, "authorize");
                    } else {
                        Navigator.openLegalPersonAuthorization(this);
                    }
                } else {
                    if (!(TextUtils.isEmpty(PrefsHelper.readPref(this, "certMessage", "").toString()))) {
                        dialog = new ReminderDialog(ChoiceActivity.this, R.style.progress_dialog,
                                PrefsHelper.readPref(this, "certMessage", "").toString(), new ReminderDialog.ReminderListener() {
                            @Override
                            public void onAction(Dialog dialog1) {
                                dialog1.dismiss();
                                // The stored message is cleared when the user acts on the dialog,
                                // so the same reminder is not shown again on later token responses
                                // or "overdue" events.
                                PrefsHelper.writePref(ChoiceActivity.this, "certMessage", "");
                            }
                        });
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            } else {
                // A KEY launch by a user who is already logged in. After 5 seconds the scanner
                // opens with ScanActivity as the capture screen, and its result returns to
                // onActivityResult. needRefresh makes the following onResume load the main screen.
                showLoading(null);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needRefresh = true;
                        dismissLoading();
                        intentKey = null;
                        IntentIntegrator integrator = new IntentIntegrator(ChoiceActivity.this);
                        integrator.setCaptureActivity(ScanActivity.class);//用自定义CaptureActivity调用扫描
                        integrator.setPrompt("将二维码/条形码放入框内，即可自动扫描");
                        integrator.initiateScan();
                    }
                }, 5 * 1000);
            }
        } else {
            boolean isOut = false;
            // Code "0302" is the only one treated as a lost session, and it leads to logout after
            // the toast. A KEY launch delays the logout by 5 seconds and sets needRefresh.
            if (appTokenInfo.getHead().getCode().equals("0302")) {
                isOut = true;
            } else {
                isOut = false;
            }
            ToastUtils.show(ChoiceActivity.this, appTokenInfo.getHead().getMessage());
            if (isOut) {
                if (TextUtils.isEmpty(intentKey)) {
                    Navigator.logout(ChoiceActivity.this);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            needRefresh = true;
                            intentKey = null;
                            dismissLoading();
                            Navigator.logout(ChoiceActivity.this);
                        }
                    }, 5 * 1000);
                }
            }
        }
    }

    @Override
    public void showAppSignatureList(AppSignatureListInfo signatureListInfo) {
        if (signatureListInfo.getHead().getCode().equals("0000")) {
            AppSignatureListDataInfo appSignatureListDataInfo = new Gson().fromJson(signatureListInfo.getBody(), AppSignatureListDataInfo.class);
            // The flag is reset on each response, and any matching entry sets it. For example,
            // with keys [A, B] and keySn B the result is "5"; with keySn C, or with keySn still
            // null, equals is false and the result is "0".
            isSigned = false;
            for (int i = 0; i < appSignatureListDataInfo.getSign().size(); i++) {
                if (appSignatureListDataInfo.getSign().get(i).getKeySn().equals(keySn)) {
                    isSigned = true;
                }
            }
            if (isSigned) {
                Navigator.openScanQuest(this, "5", authToken, ussCode);
            } else {
                Navigator.openScanQuest(this, "0", authToken, ussCode);
            }
        } else if (signatureListInfo.getHead().getCode().equals("0302")) {
            ToastUtils.show(ChoiceActivity.this, signatureListInfo.getHead().getMessage());
            Navigator.logout(ChoiceActivity.this);
        } else if (!signatureListInfo.getHead().getMessage().equals("请求参数不完整")) {
            ToastUtils.show(this, signatureListInfo.getHead().getMessage());
        }
    }

    @Override
    public void showDelete(DeleteInfo deleteInfo) {
        // Each operation entry is handled in turn. An entry with exist "0" deletes the key for the
        // current stage: the legal stage hands over to the personal stage, and the personal stage
        // ends the deletion. For example, two "0" entries in one response can run both stages back
        // to back. Any other exist value stops the loading view and clears "deleteKey".
        if (deleteInfo.getHead().getCode().equals("0000")) {
            DeleteDataInfo deleteDataInfo = new Gson().fromJson(deleteInfo.getBody(), DeleteDataInfo.class);
            for (int i = 0; i < deleteDataInfo.getOperation().size(); i++) {
                if (deleteDataInfo.getOperation().get(i).getExist().equals("0")) {//0删除
                    if (PrefsHelper.readPref(this, "DeleteLegal", false).equals(true)) {
                        // The prefs are changed only if the SDK reports that the key was deleted,
                        // so a failed deletion leaves the stage flags as they were.
                        boolean deleted = CertManager.mKey.setContext(this).deleteKey();
                        if (deleted) {
                            //清空业务证书的序列号
                            PrefsHelper.writePref(this, "corporateCA", false);
                            PrefsHelper.writePref(this, "corporateCASN", "");
                            PrefsHelper.writePref(this, "frequency", false);
                            CertManager.initBusinessUser333(ChoiceActivity.this);
                            CertManager.initInstances(this);
                            PrefsHelper.writePref(this, "DeletePersonal", true);
                            PrefsHelper.writePref(this, "DeleteLegal", false);
                        }
                    } else if (PrefsHelper.readPref(this, "DeletePersonal", false).equals(true)) {
                        boolean deleted = CertManager.mKey.setContext(this).deleteKey();
                        if (deleted) {
                            PrefsHelper.writePref(this, "personalCA", false);
                            PrefsHelper.writePref(this, "personalCASN", "");

                            PrefsHelper.writePref(this, "DeletePersonal", false);
                            PrefsHelper.writePref(this, "deleteKey", false);
                            // Subscribers to the "personalCA" tag are told that the personal
                            // certificate has been removed.
                            EventBus.getDefault().post(new TextHolder("personalCA"), "personalCA");
                            dismissLoading();
                        }
                    }
                } else {
                    dismissLoading();
                    PrefsHelper.writePref(this, "deleteKey", false);
                }
            }
        }
    }

    @Override
    public void showKeySnForManage(KeySNInfo keySNInfo) {
        if (keySNInfo.getHead().getCode().equals("0000")) {
            // keySn is replaced only on "0000", but the signature list is requested whatever the
            // code, and showAppSignatureList compares the list against whatever keySn then holds.
            keySn = keySNInfo.getBody();
        }
        mPresenter.fetchAppSignatureList(this, authToken, "5", PrefsHelper.readPref(this, "userId", "").toString());
    }

    @Subscriber(tag = "over")
    public void overmessageEventBus(TextHolder message) {
        if (message.getText().equals("over")) {
            // Passes the "over" signal to the WebSocket service.
            webSocketService.setOver(true);
        }
    }

    //弹出过期提醒对话框
    @Subscriber(tag = "overdue")
    public void overdueEventBus(TextHolder message) {
        // Shows the same reminder as showAppToken's inactive branch, and only when a certMessage
        // is stored.
        if (message.getText().equals("overdue")) {
            if (!(TextUtils.isEmpty(PrefsHelper.readPref(this, "certMessage", "").toString()))) {
                dialog = new ReminderDialog(ChoiceActivity.this, R.style.progress_dialog,
                        PrefsHelper.readPref(this, "certMessage", "").toString(), new ReminderDialog.ReminderListener() {
                    @Override
                    public void onAction(Dialog dialog1) {
                        dialog1.dismiss();
                        PrefsHelper.writePref(ChoiceActivity.this, "certMessage", "");
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Begins a deletion by reinitialising the SDK through initBusinessUser222 and marking the
     * legal stage. It also sets initStep to 2, so the next initializeCallBack skips the startup
     * branch and reaches the "deleteKey" branches. The loading view stays until a later stage
     * dismisses it.
     */
    @Subscriber(tag = "deleteKey")
    @Override
    public void messageEventBus(TextHolder message) {
        if (message.getText().equals("deleteKey")) {
            CertManager.initBusinessUser222(this);
            PrefsHelper.writePref(this, "DeleteLegal", true);
            initStep = 2;
            showLoading("");
        }
    }

    @Subscriber(tag = "legalperson")
    public void LegalPersonEventBus(TextHolder string) {
        // Only a payload of exactly "legal person" on the "legalperson" tag triggers the
        // reinitialisation.
        if (string.getText().equals("legal person")) {
            CertManager.initBusinessUser222(this);
        }
    }

    /**
     * The branches are tested in a fixed order: the startup step first, then the "initialize"
     * pref, then a deletion in progress, then the reporting path. For example, at startup with
     * SAR_OK, initInstances runs and initStep becomes 2. On failure initStep stays 1, so the next
     * result takes the startup branch again.
     */
    @Override
    public void initializeCallBack(ResultVo resultVo) {
        String result = "" + resultVo.getResultCode();
        String resultDesc = resultVo.getResultDesc();
        if (initStep == 1) {
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                CertManager.initInstances(this);
                initStep += 1;
            }
        } else if (PrefsHelper.readPref(this, "initialize", false).equals(true)) {
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                // Only a successful result is passed on to "initialize" subscribers. initStep then
                // returns to 1, so the following result is treated as a startup one.
                EventBus.getDefault().post(new TextHolder("initialize"), "initialize");
                initStep = 1;
            }
        } else if (PrefsHelper.readPref(this, "deleteKey", false).equals(true)) {
            // 正在删除证书
            if (PrefsHelper.readPref(this, "DeleteLegal", false).equals(true)) {
                if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    // With a corporate certificate, the key is deleted and the process moves to
                    // the personal stage only if the deletion succeeds. Without one, it moves to
                    // the personal stage directly.
                    if (PrefsHelper.readPref(this, "corporateCA", false).equals(true)) {
                        //清空业务证书的序列号
                        boolean deleted = CertManager.mKey.setContext(this).deleteKey();
                        if (deleted) {
                            PrefsHelper.writePref(this, "corporateCA", false);
                            CertManager.initBusinessUser333(ChoiceActivity.this);
                            PrefsHelper.writePref(this, "DeletePersonal", true);
                            PrefsHelper.writePref(this, "DeleteLegal", false);
                            PrefsHelper.writePref(this, "corporateCASN", "");
                        }
                    } else {
                        CertManager.initBusinessUser333(ChoiceActivity.this);
                        PrefsHelper.writePref(this, "DeletePersonal", true);
                        PrefsHelper.writePref(this, "DeleteLegal", false);
                    }
                }
            } else if (PrefsHelper.readPref(this, "DeletePersonal", false).equals(true)) {
                // The personal stage deletes only when the "personalCA" pref is true, and the
                // loading view is dismissed only after a successful deletion.
                if (PrefsHelper.readPref(this, "personalCA", false).equals(true)) {
                    boolean deleted = CertManager.mKey.setContext(this).deleteKey();
                    if (deleted) {
                        PrefsHelper.writePref(this, "personalCA", false);
                        PrefsHelper.writePref(this, "personalCASN", "");
                        PrefsHelper.writePref(this, "DeletePersonal", false);
                        dismissLoading();
                    }
                }
            }
        } else if (PrefsHelper.readPref(this, "deleteKey", false).equals(false)) {
            // 未在删除时，上报证书信息
            if (PrefsHelper.readPref(this, "DeleteLegal", false).equals(true)) {
                if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    // When no deletion is running, the stored certificate info (getCertInfo(3)) is
                    // sent to the presenter's deleteApp. This happens for the legal stage when a
                    // corporate certificate exists, and for the personal stage after
                    // initInstances.
                    if (PrefsHelper.readPref(this, "corporateCA", false).equals(true)) {
                        String certInfoByStore = CertManager.certOper.setContext(this).getCertInfo(3);
                        mPresenter.deleteApp(this, certInfoByStore);
                    } else {
                        CertManager.initBusinessUser333(ChoiceActivity.this);
                        PrefsHelper.writePref(this, "DeletePersonal", true);
                        PrefsHelper.writePref(this, "DeleteLegal", false);
                    }
                }
            } else if (PrefsHelper.readPref(this, "DeletePersonal", false).equals(true)) {
                CertManager.initInstances(this);
                String certInfoByStore = CertManager.certOper.setContext(this).getCertInfo(3);
                mPresenter.deleteApp(this, certInfoByStore);
            }
        }
    }

    /**
     * Left empty because this screen does not act on enterprise CSR results; the method exists
     * only to satisfy the implemented interface.
     */
    @Override
    public void genEnterpriseCSRCallBack(GenCSRResultVo resultVo) {

    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo resultVo) {

    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo resultVo) {

    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo resultVo) {

    }

    @Override
    public void updateCertStatusCallBack(ResultVo resultVo) {

    }

    @Override
    public void updateEntInfoCallBack(ApplyCertResultVo resultVo) {

    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo resultVo) {

    }

    /**
     * Left empty: white-list check results are not handled by this activity.
     */
    @Override
    public void checkWhiteListCallBack(ResultVo resultVo) {

    }

    @Override
    public void genUserCSRCallBack(GenCSRResultVo resultVo) {

    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo resultVo) {

    }

    /**
     * Left empty like the other SDK callbacks; user-information update results are ignored here.
     */
    @Override
    public void updateUserInfoCallBack(ApplyCertResultVo resultVo) {

    }
}
