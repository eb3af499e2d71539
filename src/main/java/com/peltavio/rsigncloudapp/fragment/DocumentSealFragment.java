/*
 * Runs the document-seal screen. On setup it checks whether a personal certificate was applied
 * for, then either opens authorization for a bound account or asks for the certificate password.
 * The password dialog keeps the password. A later "corporateCertificate" event uses it to sign
 * data, and a non-empty signature posts a signature-list screen under the "action" tag. Server
 * results passed to showUssCode either reopen the password dialog or close the screen.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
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
import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.UssCodeView;
import com.peltavio.rsigncloudapp.di.component.DaggerDocumentSealComponent;
import com.peltavio.rsigncloudapp.dialog.ConfirmDialog;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.DocumentSealPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("ValidFragment")
public class DocumentSealFragment extends BaseFragment<DocumentSealPresenter> implements View.OnClickListener, UssCodeView {
    /**
     * Assigned only when certType is "4"; LegalPersonEventBus dismisses it after a successful
     * signature.
     */
    private PasswordDialogFragment passwordDialog;
    //证书密码
    private String certPassword;
    private String certType;
    private String companyId;
    private String bindId;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    public DocumentSealFragment() {
    }

    /**
     * The values go both into fields and into the arguments Bundle, so onCreate can restore them
     * when the system recreates the fragment through the no-argument constructor.
     */
    public DocumentSealFragment(String certType, String companyId, String bindId) {

        this.certType = certType;
        this.companyId = companyId;
        this.bindId = bindId;
        Bundle args = new Bundle();
        args.putString("certType", certType);
        args.putString("companyId", companyId);
        args.putString("bindId", bindId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields from the Bundle, so a recreated fragment gets back what the
        // three-argument constructor stored.
        certType = getArguments().getString("certType");
        companyId = getArguments().getString("companyId");
        bindId = getArguments().getString("bindId");
    }

    public static DocumentSealFragment newInstance(String certType, String companyId, String bindId) {
        DocumentSealFragment fragment = new DocumentSealFragment(certType, companyId, bindId);
        return fragment;
    }

    private void showPasswordDialog() {
        // Only certificate type "4" gets a dialog; for any other type this method does nothing.
        if (certType.equals("4")) {
            passwordDialog = new PasswordDialogFragment("输入证书密码");
            passwordDialog.setInputListener(new PasswordDialogFragment.PasswordInputListener() {
                @Override
                public void onInput(String password) {
                    // Initialises the certificate helpers, then only stores the password for
                    // LegalPersonEventBus to use later.
                    CertManager.initBusinessUser333(getContext());
                    certPassword = password;
                }
            });
            passwordDialog.setCancelListener(new PasswordDialogFragment.CancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling opens the apply screen with "wrong" and closes the hosting
                    // activity.
                    Navigator.openApply(getContext(), "wrong");
                    mActivity.finish();
                }
            });
            passwordDialog.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Handles events tagged "corporateCertificate". It relies on showPasswordDialog having run
     * first, so that certPassword and passwordDialog are set.
     */
    @Subscriber(tag = "corporateCertificate")
    public void LegalPersonEventBus(TextHolder textHolder) {
        if (textHolder.getText().equals("4")) {
            CertManager.initInstances(getContext());
            // Signs a fixed data string with the stored password; an empty or null result counts
            // as failure.
            String signedString = CertManager.signature.setContext(getContext()).signDataByP7De("11111", certPassword);
            if (!TextUtils.isEmpty(signedString)) {
                // On success, the signature-list fragment receives the same password, type "4" and
                // companyId, and is posted under the "action" tag.
                EventBus.getDefault().post(new DataWrapperA(SignatureListFragement.newInstance(certPassword, "4", companyId)), "action");
                passwordDialog.dismiss();
            } else {
                // On failure, the reason comes from the key library's last error and is shown as a
                // toast.
                ResultVo resultVo = CertManager.mKey.setContext(getContext()).getLastError();
                ToastUtils.show(getContext(), resultVo.getResultDesc(), false);
            }
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_document_seal, container, false);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // The flag defaults to false, so a user with no "personalCA" entry is sent to apply for a
        // certificate, and the activity closes once they confirm.
        if (PrefsHelper.readPref(getContext(), "personalCA", false).equals(false)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.style.CustomDialog, "证书未申请，请去申请证书", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean confirmed) {
                    Navigator.openApply(getContext(), "agree");
                    dialog.dismiss();
                    mActivity.finish();
                }
            });
            confirmDialog.withTitle("提示");
            confirmDialog.show();
        } else if (!TextUtils.isEmpty(bindId)&&!bindId.equals("")){
            // A non-empty bindId skips the password and opens authorization with the stored
            // userId, which defaults to an empty string.
            AuthorizationLauncher.openAuthorization(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString(), bindId);
        } else {
            showPasswordDialog();
        }
   }

    @Override
    public void showUssCode(USSCodeInfo ussCodeInfo) {
        // "0000" continues to the password dialog. "0302" shows the message and logs out. Any
        // other code only shows the message. Both failure branches finish the activity.
        if (ussCodeInfo.getHead().getCode().equals("0000")) {
            dismissLoading();
            showPasswordDialog();
        } else {
            if (ussCodeInfo.getHead().getCode().equals("0302")) {
                dismissLoading();
                ToastUtils.show(getContext(), ussCodeInfo.getHead().getMessage());
                Navigator.logout(getContext());
            } else {
                dismissLoading();
                ToastUtils.show(getContext(), ussCodeInfo.getHead().getMessage(), false);
            }
            mActivity.finish();
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this fragment as its module and injects into it.
        DaggerDocumentSealComponent.builder().appComponent(appComponent).module(this).build().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.tv_login:
                // Makes the same choice as the last two branches of initData, without the
                // certificate check.
                if (!TextUtils.isEmpty(bindId)&&!bindId.equals("")){
                    AuthorizationLauncher.openAuthorization(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString(), bindId);
                } else {
                    showPasswordDialog();
                }
                break;
        }
    }
}
