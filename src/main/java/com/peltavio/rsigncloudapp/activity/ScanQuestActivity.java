/*
 * Maps the action code from the scanned QR intent to the first screen of that flow and loads it.
 * It then hosts the flow: later screens arrive on the event bus and are started here. It also
 * receives the key SDK's initialization result and, on success, rebroadcasts the stored action.
 * initData must run before that callback, because the callback reads the action stored there.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.fragment.AuthorizedLoginFragment;
import com.peltavio.rsigncloudapp.fragment.BiddingDocumentsSuccessFragment;
import com.peltavio.rsigncloudapp.fragment.DocumentSealFragment;
import com.peltavio.rsigncloudapp.fragment.FileEncryptionFragmrnt;
import com.peltavio.rsigncloudapp.fragment.PublicKeyFragment;
import com.peltavio.rsigncloudapp.fragment.ResultChapterWithdrawalFragment;
import com.peltavio.rsigncloudapp.fragment.WithdrawalChapterFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Hosts the screen of a scanned QR code's action (extras "action", "authIdent", "USSCode"),
 * shows each next screen posted under "action", and tells the signing screens under
 * "corporateCertificate" when the key SDK has initialised.
 */
public class ScanQuestActivity extends BaseActivity<BasePresenter> implements InitializeCallBack {
    /**
     * Kept from the intent so the SDK callback can post it with its success event.
     */
    private String action;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        action = getIntent().getStringExtra("action");
        String authIdent = getIntent().getStringExtra("authIdent");
        String ussCode = getIntent().getStringExtra("USSCode");
        ISupportFragment fragment = null;
        // Codes "0" to "6" each choose one fragment. Any other or missing code leaves fragment
        // null, so nothing is loaded and the screen stays empty. For example, "5" starts the
        // withdrawal screen with authIdent, while "3" uses no extras.
        if ("1".equals(action)) {
            fragment = AuthorizedLoginFragment.newInstance(action);
        } else if ("2".equals(action)) {
            fragment = FileEncryptionFragmrnt.newInstance(action);
        } else if ("3".equals(action)) {
            fragment = BiddingDocumentsSuccessFragment.newInstance();
        } else if ("4".equals(action)) {
            fragment = DocumentSealFragment.newInstance(action, authIdent, ussCode);
        } else if ("5".equals(action)) {
            fragment = WithdrawalChapterFragment.newInstance(authIdent);
        } else if ("6".equals(action)) {
            fragment = PublicKeyFragment.newInstance(authIdent);
        } else if ("0".equals(action)) {
            fragment = ResultChapterWithdrawalFragment.newInstance(action);
        }
        // Checking the content container, rather than one fragment class, covers every action:
        // after a restore a fragment is already there and no second root is added.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            loadRootFragment(R.id.content, fragment);
        }
    }

    @Subscriber(tag = "action")
    public void messageEventBus(DataWrapperA data) {
        // Starts whichever fragment the event carries, on top of the current flow.
        startFragment(data.data);
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        // A non-OK result is ignored silently, so after a failed initialization no event is
        // posted.
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            EventBus.getDefault().post(new TextHolder(action), "corporateCertificate");
        }
    }
}
