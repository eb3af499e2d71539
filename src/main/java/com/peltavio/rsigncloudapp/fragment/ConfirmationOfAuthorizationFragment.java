/*
 * Shows the start screen of the certificate download or authorization flow, with a greeting chosen
 * from stored preferences. initData wires the two buttons and fills in the title. Back finishes
 * the host activity, and start asks the host, through an EventBus post tagged Apply, to show an
 * AgreementFragmnent. setupFragmentComponent builds the Dagger component with this fragment as the
 * module argument and injects the presenter.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.EmptyView;
import com.peltavio.rsigncloudapp.di.component.DaggerConfirmationOfAuthorizationComponent;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.ConfirmationOfAuthorizationPresenter;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;

public class ConfirmationOfAuthorizationFragment extends BaseFragment<ConfirmationOfAuthorizationPresenter> implements View.OnClickListener, EmptyView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_start)
    Button btStart;

    public ConfirmationOfAuthorizationFragment() {

    }

    public static ConfirmationOfAuthorizationFragment newInstance() {
        ConfirmationOfAuthorizationFragment fragment = new ConfirmationOfAuthorizationFragment();
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_of_authorization, container, false);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        btStart.setOnClickListener(this);
        // A "type" preference of "1" selects the administrator greeting with the stored UserName,
        // which asks the user to follow the guide to download the mobile certificate. Any other
        // value, including the "" default, selects the text saying the administrator of the stored
        // companyName has authorized use of the company's electronic seal and digital certificate.
        if (PrefsHelper.readPref(getContext(), "type", "").toString().equals("1")) {
            tvTitle.setText("尊敬的管理员" + PrefsHelper.readPref(getContext(), "UserName", "").toString() + "您好，请跟随本向导完成手机证书的下载。");
        } else {
            tvTitle.setText(PrefsHelper.readPref(getContext(), "companyName", "").toString() + "的管理员授权您使用本公司的电子印章及数字证书，请根据页面提示下载手机证书完成授权确认。");
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerConfirmationOfAuthorizationComponent.builder().appComponent(appComponent).module(this).build().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.bt_start:
                EventBus.getDefault().post(new DataWrapperA(AgreementFragmnent.newInstance()), "Apply");
                break;
        }
    }

}
