/*
 * Gates access to the signature list behind the locally stored certificate PIN. initData wires the
 * back and retry buttons and opens the PIN dialog. When the "personalCA" preference is false, it
 * also shows a confirm dialog; confirming posts an agreement page on the "action" event tag and
 * closes the host activity. A matching PIN posts a signature list page on the same tag, carrying
 * the PIN and the certificate id read from the fragment arguments. Cancelling the PIN dialog opens
 * the apply screen with "wrong" and finishes the activity.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.dialog.ConfirmDialog;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;

import org.simple.eventbus.EventBus;
import com.jess.arms.di.component.AppComponent;

@SuppressLint("ValidFragment")
public class PublicKeyFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    private PasswordDialogFragment inputDialog;

    private String certId;

    public PublicKeyFragment() {
    }

    /**
     * The id also goes into the arguments because the framework recreates fragments through the
     * no-arg constructor and restores only the arguments, which onCreate reads back.
     */
    public PublicKeyFragment(String certId){
        this.certId = certId;
        Bundle args = new Bundle();
        args.putString("certId", certId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, so instances must come from newInstance; the no-arg constructor alone
        // leaves getArguments null and this line throws.
        certId = getArguments().getString("certId");
    }

    public static PublicKeyFragment newInstance(String certId){
        return new PublicKeyFragment(certId);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_password,container,false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        showPinDialog();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }



        // The false default means a device that never stored "personalCA" gets the same prompt as
        // one that stored false.
        if(PrefsHelper.readPref(getContext(),"personalCA",false).equals(false)){

            ConfirmDialog dialog1 = new ConfirmDialog(getContext(),R.style.MyDialogStyle,"证书未申请，请去申请证书", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean isConfirm) {
                    EventBus.getDefault().post(new DataWrapperA(AgreementFragmnent.newInstance()),"action");
                    mActivity.finish();
                }
            });

            dialog1.withTitle("提示");
            dialog1.show();
        }
    }

    private void showPinDialog(){

        inputDialog = new PasswordDialogFragment("输入证书密码");
        inputDialog.setInputListener(new PasswordDialogFragment.PasswordInputListener() {
            @Override
            public void onInput(String pin) {
                // On a match the dialog is closed only after the next page is posted; on a
                // mismatch it stays open with an error toast so the user can retry.
                if (pin.equals(PrefsHelper.readPref(getContext(),"pin","").toString())){
                    EventBus.getDefault().post(new DataWrapperA(SignatureListFragement.newInstance(pin,"6", certId)),"action");
                    inputDialog.dismiss();
                } else {
                    ToastUtils.show(getContext(), "密码不正确", false);
                }
            }
        });
        inputDialog.setCancelListener(new PasswordDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                Navigator.openApply(getContext(), "wrong");
                mActivity.finish();
            }
        });
        inputDialog.show(getFragmentManager(),"dialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                mActivity.finish();
                break;
            // Lets the user reopen the PIN dialog after it was dismissed; as the last case it
            // needs no break.
            case R.id.tv_login:
                showPinDialog();
        }
    }
}
