/*
 * Login screen with two switchable sections, enterprise and sub-account, each with a header row, a
 * marker image and a label. initData loads SubaccountLoginFragment into fl_container only when
 * none is found, so a restored instance gets no second copy. Tapping a header shows its marker,
 * hides the other one, passes the matching subFragments entry to showHideFragment, and makes its
 * label white and 17 against 16 for the other. The back image forwards to the host activity's back
 * handling.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;

public class LoginFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {
    /**
     * Entry 0 goes with the enterprise header and entry 1 with the sub-account header in onClick.
     */
    private ISupportFragment[] subFragments = new ISupportFragment[2];
    @BindView(R.id.ivBack)
    ImageView tvBack;
    @BindView(R.id.rlEnterprise)
    RelativeLayout rlEnterprise;
    @BindView(R.id.rlSubaccount)
    RelativeLayout rlSubaccount;
    @BindView(R.id.tvEnterprise)
    TextView tvEnterprise;
    @BindView(R.id.tvSubaccount)
    TextView tvSubaccount;
    @BindView(R.id.ivEnterprise)
    ImageView ivEnterprise;
    @BindView(R.id.ivSubaccount)
    ImageView ivSubaccount;

    public LoginFragment() {

    }

    /**
     * Attaches an empty argument Bundle before returning.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rlEnterprise.setOnClickListener(this);
        rlSubaccount.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        addSubaccountFragment();
    }

    /**
     * 添加子账号登录Fragment
     */
    private void addSubaccountFragment() {
        // Looks for an existing SubaccountLoginFragment first, so it is loaded only when absent.
        SubaccountLoginFragment subaccountLoginFragment = findFragment(SubaccountLoginFragment.class);
        if (subaccountLoginFragment == null) {
            loadRootFragment(R.id.fl_container, SubaccountLoginFragment.newInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // The two header cases set marker visibility, label colour and size as mirror images of
        // each other.
        switch (v.getId()) {
            case R.id.rlEnterprise:
                ivEnterprise.setVisibility(View.VISIBLE);
                ivSubaccount.setVisibility(View.GONE);
                showHideFragment(subFragments[0]);
                tvEnterprise.setTextColor(getResources().getColor(R.color.white));
                tvSubaccount.setTextColor(getResources().getColor(R.color.login_text_hcolor));
                tvEnterprise.setTextSize(17);
                tvSubaccount.setTextSize(16);
                break;
            case R.id.rlSubaccount:
                ivEnterprise.setVisibility(View.GONE);
                ivSubaccount.setVisibility(View.VISIBLE);
                showHideFragment(subFragments[1]);
                tvEnterprise.setTextColor(getResources().getColor(R.color.login_text_hcolor));
                tvSubaccount.setTextColor(getResources().getColor(R.color.white));
                tvEnterprise.setTextSize(16);
                tvSubaccount.setTextSize(17);
                break;
            case R.id.ivBack:
                mActivity.onBackPressed();
                break;
        }
    }
}
