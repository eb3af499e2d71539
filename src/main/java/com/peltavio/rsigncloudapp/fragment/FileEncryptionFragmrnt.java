/*
 * Signs a request with the personal certificate and submits it for bidding file encryption.
 * initData checks the personalCA flag: when it is false, a dialog sends the user to apply for a
 * certificate; otherwise a password dialog stores the entered password in certPassword. An
 * EventBus event tagged "corporateCertificate" with text "2" then signs the digest from
 * buildSignedRequest with that password and passes the result to encryptBiddingFile.
 * showBiddingFileEncryption reports the answer. The password must be entered before the event
 * arrives, because signing reads certPassword.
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
import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.BiddingFileEncryptionView;
import com.peltavio.rsigncloudapp.di.component.DaggerFileEncryptionComponent;
import com.peltavio.rsigncloudapp.component.FileEncryptionComponent;
import com.peltavio.rsigncloudapp.dialog.ConfirmDialog;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.mvp.presenter.BiddingFileEncryptionPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestBodies;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.Subscriber;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

public class FileEncryptionFragmrnt extends BaseFragment<BiddingFileEncryptionPresenter> implements View.OnClickListener, BiddingFileEncryptionView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;



    /**
     * Set only by the password dialog's onInput; it stays null until the dialog is answered and is
     * read by LegalPersonEventBus.
     */
    private String certPassword;
    private PasswordDialogFragment passwordDialog;

    /**
     * The action string goes into the arguments Bundle, so it survives fragment recreation.
     */
    public static FileEncryptionFragmrnt newInstance(String action) {
        Bundle args = new Bundle();
        args.putString("action", action);
        FileEncryptionFragmrnt fragment = new FileEncryptionFragmrnt();
        fragment.setArguments(args);
        return fragment;
    }

    //证书密码输入框
    private void showPasswordDialog() {
        // A new dialog replaces the field each time; tapping tv_login opens a fresh one.
        passwordDialog = new PasswordDialogFragment("输入证书密码");
        passwordDialog.setInputListener(new PasswordDialogFragment.PasswordInputListener() {
            @Override
            public void onInput(String peck) {
                //密码输入完成
                CertManager.initBusinessUser333(getContext());
                // The password is kept for the later signing event; nothing is signed here.
                certPassword = peck;
                passwordDialog.dismiss();
            }
        });
        passwordDialog.setCancelListener(new PasswordDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                // Cancelling leaves this screen for the apply flow with "wrong" and finishes the
                // activity.
                Navigator.openApply(getContext(),"wrong");
                mActivity.finish();
            }
        });
        passwordDialog.show(getFragmentManager(), "dialog");
    }

    //P7证书签名
    @Subscriber(tag = "corporateCertificate")
    public void LegalPersonEventBus(TextHolder textHolder) {
        // Only text "2" triggers signing; other texts on this tag are ignored.
        if (textHolder.getText().equals("2")) {  //签名登录
            CertManager.initInstances(getContext());
            // signDataByP7De signs the MD5 digest from buildSignedRequest, which also writes a new
            // TRANSID and TIMESTAMP to prefs.
            String p7De = CertManager.signature.setContext(getContext()).signDataByP7De(buildSignedRequest(), certPassword);
            // An empty signature is treated as failure, and the key's last error is shown instead
            // of sending the request.
            if (!TextUtils.isEmpty(p7De)) {
                showLoading();
                mPresenter.encryptBiddingFile(getContext(), PrefsHelper.readPref(getContext(), "Token", "").toString(), "2",PrefsHelper.readPref(getContext(),"userId","").toString(), p7De);
            } else {
                ResultVo resultVo = CertManager.mKey.setContext(getContext()).getLastError();
                ToastUtils.show(getContext(), resultVo.getResultDesc(), false);
            }
        }
    }



    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_encryption, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String action = getArguments().getString("action");
        ivBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        // readPref returns an object compared with Boolean false; a missing key takes the default
        // false, so the apply prompt appears.
        if (PrefsHelper.readPref(getContext(),"personalCA",false).equals(false)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.style.LoginDialog,
                    "证书未申请，请去申请证书", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean confirm) {
                    Navigator.openApply(getContext(), "agree");
                    dialog.dismiss();
                    mActivity.finish();
                }
            });
            confirmDialog.withTitle("提示");
            confirmDialog.show();
        } else {
            showPasswordDialog();
        }

    }




    //招标无密插入 无密授权 回调
    @Override
    public void showBiddingFileEncryption(BiddingFileEncryptionInfo info) {
        // Success shows the message and falls through to finish the activity.
        if (info.getHead().getCode().equals("0000")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage(), true);
        } else {
            // Code "0302" logs out and then also finishes below.
            boolean code = info.getHead().getCode().equals("0302");
            dismissLoading();
            if (code) {
                ToastUtils.show(getContext(), info.getHead().getMessage());
                //重新登录
                Navigator.logout(getContext());
            } else {
                ToastUtils.show(getContext(), info.getHead().getMessage(), false);
                // Any other failure returns early, so the screen stays open to retry.
                return;
            }
        }
        mActivity.finish();
    }


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        FileEncryptionComponent.Builder builder = DaggerFileEncryptionComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Unlike FaceRecognitionFragment, back pops this child fragment rather than the
                // activity.
                popChildFragment();
                break;
            case R.id.tv_login:
                // Asks for the password again so the next signing event uses the new entry.
                showPasswordDialog();
        }
    }

    /**
     * Builds a key=value string from stored Token and userId, the device id and a fresh TRANSID
     * and TIMESTAMP. It returns only that string's digest, which is also saved under "md5".
     */
    public String buildSignedRequest() {
        // The id and timestamp are stored first and read back below, so the prefs hold the same
        // values that went into the digest.
        PrefsHelper.writePref(getContext(),"TRANSID", RequestUtils.getTransId());
        PrefsHelper.writePref(getContext(),"TIMESTAMP",RequestUtils.getTimestamp());
        String unEncoded = "BIZCODE=BIZ.CREATEINNERTOKEN" +
                "&TRANSID=" + PrefsHelper.readPref(getContext(),"TRANSID","").toString()  +
                "&TIMESTAMP=" + PrefsHelper.readPref(getContext(),"TIMESTAMP","").toString() +
                "&SYSID=YOUR_SYS_ID" +
                "&UNIT=YOUR_UNIT" +
                "&DATA=" + RequestBodies.authSimRequest(PrefsHelper.readPref(getContext(),"Token","").toString(),
                        "2", PrefsHelper.readPref(getContext(),"userId","").toString(), DeviceUtils.getDeviceId(getContext()));
        String md5 = RequestUtils.digest(unEncoded);
        PrefsHelper.writePref(getContext(),"md5",md5);
        return md5;
    }






}
