/*
 * Drives a three-request signing flow on one screen. It loads the signatures the request may use;
 * once the user picks one and confirms, it exports the device certificate for a PKI check, signs
 * with the stored PIN and posts the signature token. Each presenter call answers through a
 * SignatureView callback, and each callback starts the next step only when the head code is
 * "0000". The pin, action and authIdent live in the fragment arguments and are reread on every
 * call. The loading dialog opens when the certificate check starts, and every later exit closes
 * it.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.peltavio.rsigncloudapp.Info.AppSignatureListDataInfo;
import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.SigTokenInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.adapter.SignatureListAdapter;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.component.DaggerSignatureListComponent;
import com.peltavio.rsigncloudapp.contract.SignatureView;
import com.peltavio.rsigncloudapp.mvp.presenter.SignatureListPresenter;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.renlelio.mkey.sof.entity.ResultVo;

import java.util.ArrayList;

/**
 * 签名列表: lists the signatures the scanned request (authIdent, action) may use; the chosen one
 * is checked against the certificate on the device (PKI), then signed with the certificate PIN
 * and sent as the signature token.
 */
public class SignatureListFragement extends BaseFragment<SignatureListPresenter> implements SignatureView, View.OnClickListener {
    /**
     * -1 means nothing is chosen. It is set by an item tap and reset when a new list arrives, so
     * it indexes the adapter's current data.
     */
    private SignatureListAdapter adapter;
    private int selected = -1;
    /**
     * Kept between checkCertificate and showPkiInfo, because the signing and the token request
     * need the values chosen before the PKI reply.
     */
    private String keySn;
    private String signSn;
    private String certBase64;

    /**
     * The arguments are the only place these values live, so the fragment must be made here; arg()
     * reads them back, and a missing key yields null.
     */
    public static SignatureListFragement newInstance(String pin, String action, String authIdent) {
        Bundle args = new Bundle();
        args.putString("pin", pin);
        args.putString("action", action);
        args.putString("authIdent", authIdent);
        SignatureListFragement fragment = new SignatureListFragement();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds a new component on each call, which hands this fragment in as the view the
        // presenter reports to.
        DaggerSignatureListComponent.builder().appComponent(appComponent).viewModule(this).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature_list, container, false);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        Button btTure = view.findViewById(R.id.bt_ture);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        ivBack.setOnClickListener(this);
        btTure.setOnClickListener(this);
        adapter = new SignatureListAdapter(R.layout.item_signature_list, new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The tapped row becomes the selection used by the confirm button, and the full
                // refresh redraws the check marks.
                selected = position;
                adapter.checkedPositions.put(String.valueOf(position), true);
                adapter.notifyDataSetChanged();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first request, made once the view exists; its reply arrives in showAppSignatures.
        mPresenter.getAppSignatureList(getContext(), arg("authIdent"), arg("action"), userId());
    }

    private String arg(String key) {
        return getArguments().getString(key);
    }

    /**
     * Falls back to "" when no user id is stored, and that empty value is sent as it is.
     */
    private String userId() {
        return PrefsHelper.readPref(getContext(), "userId", "").toString();
    }

    @Override
    public void showAppSignatures(AppSignatureListInfo info) {
        // Code "0302" logs the user out and closes the screen; any other failure only shows the
        // server's message.
        if (info.getHead().getCode().equals("0000")) {
            AppSignatureListDataInfo data = new Gson().fromJson(info.getBody(), AppSignatureListDataInfo.class);
            // Resetting before the new data lands keeps an old index from pointing into the new
            // list.
            selected = -1;
            adapter.setNewData(data.getSign());
        } else if (info.getHead().getCode().equals("0302")) {
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.logout(getContext());
            mActivity.finish();
        } else {
            ToastUtils.show(getContext(), info.getHead().getMessage(), false);
        }
    }

    /**
     * The certificate on the device must be the one of the chosen signature.
     */
    private void checkCertificate() {
        AppSignatureListDataInfo.SignBean sign = adapter.getItem(selected);
        keySn = sign.getKeySn();
        signSn = sign.getSignSn();
        // The export runs before showLoading, so the dialog covers only the network call.
        CertManager.initInstances(getContext());
        certBase64 = CertManager.certOper.setContext(getContext()).exportUserCert();
        showLoading();
        mPresenter.getPkiSignature(getContext(), arg("authIdent"), arg("action"), userId(), keySn, certBase64);
    }

    @Override
    public void showPkiInfo(PkiInfo info) {
        if (!info.getHead().getCode().equals("0000")) {
            showFailure(info.getHead().getCode(), info.getHead().getMessage());
            return;
        }
        // Signs with the signSn saved from the chosen item and the PIN from the arguments. An
        // empty result means signing failed, and the reason comes from the key's last error.
        String signed = CertManager.signature.setContext(getContext()).signDataByP7De(signSn, arg("pin"));
        if (TextUtils.isEmpty(signed)) {
            dismissLoading();
            ResultVo resultVo = CertManager.mKey.setContext(getContext()).getLastError();
            ToastUtils.show(getContext(), resultVo.getResultDesc(), false);
            return;
        }
        // The model hands these on as certBase64, keySn, signSn and encryBase64, in the body's order.
        mPresenter.getSigToken(getContext(), arg("authIdent"), arg("action"), userId(), certBase64, keySn, signSn, signed);
    }

    @Override
    public void showSigToken(SigTokenInfo info) {
        if (!info.getHead().getCode().equals("0000")) {
            showFailure(info.getHead().getCode(), info.getHead().getMessage());
            return;
        }
        dismissLoading();
        ToastUtils.show(getContext(), info.getHead().getMessage(), true);
        mActivity.finish();
    }

    /**
     * Shared by the PKI and token replies: it closes the dialog, shows the message, and on "0302"
     * logs out and closes the screen, as showAppSignatures does.
     */
    private void showFailure(String code, String message) {
        dismissLoading();
        ToastUtils.show(getContext(), message, false);
        if (code.equals("0302")) {
            Navigator.logout(getContext());
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.bt_ture:
                // The confirm button only warns until a row has been tapped.
                if (selected < 0) {
                    ToastUtils.show(getContext(), "请选择签名", false);
                } else {
                    checkCertificate();
                }
                break;
        }
    }
}
