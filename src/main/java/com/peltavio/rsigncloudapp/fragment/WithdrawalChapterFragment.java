/*
 * Runs a withdrawal request for one chapter id, gated by a stored PIN and by whether this user's
 * key serial appears in that chapter's signature list. `initData` asks the presenter for the key
 * serial and opens the PIN dialog at the same time. A correct PIN fetches the signature list, and
 * `showAppSignatureList` either requests the withdrawal or reports result "0". A successful
 * withdrawal reports "1". Both outcomes are posted as a `ResultChapterWithdrawalFragment` on the
 * EventBus tag "action".
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.AppSignatureListDataInfo;
import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.WithdrawalChapterInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.SignatureQueryView;
import com.peltavio.rsigncloudapp.di.component.DaggerWithdrawalChapterComponent;
import com.peltavio.rsigncloudapp.component.WithdrawalChapterComponent;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.WithdrawalChapterPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class WithdrawalChapterFragment extends BaseFragment<WithdrawalChapterPresenter> implements SignatureQueryView, View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_withdrawal_chapter)
    TextView tvWithdrawalChapter;
    /**
     * Set true by any matching signature entry and never reset to false, so after one match any
     * later list result also proceeds to withdrawal.
     */
    private Boolean hasSign = false;
    private String chapterId;
    /**
     * Filled asynchronously by `showKeySn`; `showAppSignatureList` compares against whatever value
     * it holds at that moment.
     */
    private String keySn;
    private PasswordDialogFragment passwordDialog;

    public WithdrawalChapterFragment() {
    }

    /**
     * Keeps the id in the arguments as well, so `onCreate` can restore it after the system
     * recreates the fragment.
     */
    public WithdrawalChapterFragment(String chapterId) {
        this.chapterId = chapterId;
        Bundle args = new Bundle();
        args.putString("chapterId", chapterId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapterId = getArguments().getString("chapterId");
    }

    public static WithdrawalChapterFragment newInstance(String chapterId) {
        WithdrawalChapterFragment fragment = new WithdrawalChapterFragment(chapterId);
        return fragment;
    }

    /**
     * Creates a new dialog on each call. A wrong PIN only shows a toast and leaves the dialog open
     * for another try; a correct one fetches the list with type "5" and closes it. Cancelling
     * opens the apply screen with "wrong" and then leaves via back.
     */
    private void showPasswordDialog() {
        passwordDialog = new PasswordDialogFragment("输入证书密码");
        passwordDialog.setInputListener(new PasswordDialogFragment.PasswordInputListener() {
            @Override
            public void onInput(String password) {
                if (password.equals(PrefsHelper.readPref(getContext(),"pin","").toString())) {
                    mPresenter.fetchAppSignatureList(getContext(),chapterId, "5", PrefsHelper.readPref(getContext(), "userId", "").toString());
                    passwordDialog.dismiss();
                } else {
                    ToastUtils.show(getContext(), "密码不正确", false);
                }
            }
        });
        passwordDialog.setCancelListener(new PasswordDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                Navigator.openApply(getContext(), "wrong");
                mActivity.onBackPressed();
            }
        });
        passwordDialog.show(getFragmentManager(), "dialog");
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdrawal_chapter, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(WithdrawalChapterFragment.this);
        tvWithdrawalChapter.setOnClickListener(WithdrawalChapterFragment.this);
        // Starts the key serial request before the PIN is entered, so `keySn` can arrive while the
        // user types.
        mPresenter.fetchKeySn(getContext(),PrefsHelper.readPref(getContext(), "Token", "").toString(), "5", PrefsHelper.readPref(getContext(), "userId", "").toString());
        showPasswordDialog();
    }

    @Override
    public void showAppSignatureList(AppSignatureListInfo info) {
        // On code "0000", the body is a JSON string that Gson parses into the signature list.
        if (info.getHead().getCode().equals("0000")) {
            AppSignatureListDataInfo appSignatureListDataInfo = new Gson().fromJson(info.getBody(), AppSignatureListDataInfo.class);
            // Checks every entry with no early exit; `keySn` must already be set by `showKeySn`,
            // since a null `keySn` matches no entry.
            for (int i = 0; i < appSignatureListDataInfo.getSign().size(); i++) {
                if (appSignatureListDataInfo.getSign().get(i).getKeySn().equals(keySn)) {
                    hasSign = true;
                }
            }
            if (hasSign) {
                mPresenter.fetchWithdrawalChapter(getContext(),chapterId, PrefsHelper.readPref(getContext(), "userId", "").toString(), "5");
            } else {
                // No matching key: reports result "0" without calling the withdrawal request.
                EventBus.getDefault().post(new DataWrapperA(ResultChapterWithdrawalFragment.newInstance("0")), "action");
            }
        } else if (info.getHead().getCode().equals("0302")) {
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.logout(getContext());
            mActivity.finish();
        } else {
            ToastUtils.show(getContext(), info.getHead().getMessage());
        }
    }

    @Override
    public void showKeySn(KeySNInfo info) {
        // Any other code leaves `keySn` as it was.
        if (info.getHead().getCode().equals("0000")) {
            keySn = info.getBody();
        }
    }

    @Override
    public void showWithdrawalChapter(WithdrawalChapterInfo info) {
        if (info.getHead().getCode().equals("0000")) {
            EventBus.getDefault().post(new DataWrapperA(ResultChapterWithdrawalFragment.newInstance("1")), "action");
        } else if (info.getHead().getCode().equals("0302")) {
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.openLogin(getContext());
            mActivity.finish();
        } else {
            ToastUtils.show(getContext(), info.getHead().getMessage());
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component with this fragment as its module and injects it, which
        // supplies the `mPresenter` used by `initData`, the dialog and the callbacks.
        WithdrawalChapterComponent.Builder builder = DaggerWithdrawalChapterComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.tv_withdrawal_chapter:
                // Reopens the PIN dialog, restarting the list-then-withdraw chain; `hasSign` keeps
                // any earlier match.
                showPasswordDialog();
                break;
        }
    }


}
