/*
 * A screen that asks the user to confirm an authorized login. Tapping the login text reads the
 * saved token and user id from preferences and passes them to the injected presenter, together
 * with the auth type given at creation. The presenter's reply comes back through
 * showAteinnerToken, which hides the loading indicator and toasts the server message. The back and
 * exit controls simply finish the host activity.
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

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.TokenView;
import com.peltavio.rsigncloudapp.component.AuthorizedLoginComponent;
import com.peltavio.rsigncloudapp.di.component.DaggerAuthorizedLoginComponent;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthorizedLoginPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

/**
 * The lint check is suppressed because the fragment keeps a constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class AuthorizedLoginFragment extends BaseFragment<AuthorizedLoginPresenter> implements TokenView, View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;

    @BindView(R.id.tvExit)
    TextView tvExit;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    private String authType;

    public AuthorizedLoginFragment() {
    }

    /**
     * The type is stored both in the field and in the arguments bundle, because onCreate reads it
     * back from the arguments.
     */
    public AuthorizedLoginFragment(String type) {
        this.authType = type;
        Bundle args = new Bundle();
        args.putString("authType", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is the source of authType here, so the value is taken from what the
        // constructor put into the bundle.
        authType = getArguments().getString("authType");
    }

    public static AuthorizedLoginFragment newInstance(String type) {
        return new AuthorizedLoginFragment(type);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_authorized_login, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvExit.setOnClickListener(this);
    }

    @Override
    public void showAteinnerToken(AteinnerTokenInfo info) {
        // "0000" shows the message with the true flag and then falls through to finish the
        // activity.
        if (info.getHead().getCode().equals("0000")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage(), true);
        } else if (info.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.logout(getContext());
        } else {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage(), false);
            // Any other code returns early, so the screen stays open and the login can be tried
            // again.
            return;
        }
        mActivity.finish();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        AuthorizedLoginComponent.Builder builder = DaggerAuthorizedLoginComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                mActivity.finish();
                break;
            case R.id.tvExit:
                mActivity.finish();
                break;
            case R.id.tvLogin:
                // The loading indicator shown here is dismissed in showAteinnerToken when the
                // presenter reports back.
                showLoading();
                // A missing token or user id is read as an empty string, so the presenter receives
                // "" rather than a missing value.
                mPresenter.authorizeLogin(getContext(), PrefsHelper.readPref(getContext(), "Token", "").toString(),
                        authType, PrefsHelper.readPref(getContext(), "userId", "").toString());
                break;
            default:
                break;
        }
    }
}
