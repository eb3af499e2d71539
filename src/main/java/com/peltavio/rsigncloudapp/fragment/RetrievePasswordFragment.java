/*
 * Collects an account number and a phone number to start password recovery, then routes the user
 * to face recognition. Values passed to newInstance prefill the two fields, and the start button
 * sends the trimmed inputs to the injected presenter behind a loading indicator. The presenter
 * answers through showRetrievePassword. On head code "0000" it parses the body with Gson, saves
 * user id, name and id card number to preferences, and posts a face recognition page on the
 * "Retrieve" event tag according to the auth status. ButterKnife binding is made in onCreateView
 * and released in onDestroyView.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peltavio.rsigncloudapp.Info.RetrievePassWordDataInfo;
import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.peltavio.rsigncloudapp.di.component.DaggerRetrievePasswordFragmentComponent;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.RetrievePasswordPresenter;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;

import org.simple.eventbus.EventBus;
import com.jess.arms.di.component.AppComponent;

@SuppressLint("ValidFragment")
public class RetrievePasswordFragment extends BaseFragment<RetrievePasswordPresenter> implements RetrievePasswordView, View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_enterpriseNum)
    EditText etEnterpriseNum;
    @BindView(R.id.et_cellPhone)
    EditText etCellPhone;
    @BindView(R.id.bt_starIdentification)
    Button btStarIdentification;
    Unbinder unbinder;

    private String enterpriseNumber;
    private String cellPhone;

    public RetrievePasswordFragment() {
    }

    /**
     * Both values also go into the arguments so onCreate can restore them when the framework
     * recreates the fragment through the no-arg constructor.
     */
    public RetrievePasswordFragment(String enterpriseNumber, String cellPhone){
        this.enterpriseNumber = enterpriseNumber;
        this.cellPhone = cellPhone;
        Bundle args = new Bundle();
        args.putString("enterpriseNumber", enterpriseNumber);
        args.putString("cellPhone", cellPhone);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterpriseNumber = getArguments().getString("enterpriseNumber");
        cellPhone = getArguments().getString("cellPhone");
    }

    public static RetrievePasswordFragment newInstance(String enterpriseNumber, String cellPhone){
        return new RetrievePasswordFragment(enterpriseNumber, cellPhone);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_retrieve_password,container,false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app-wide component with this fragment as the view,
        // then injects the fragment; this is how mPresenter is set before the start button uses
        // it.
        DaggerRetrievePasswordFragmentComponent
                .builder()
                .appComponent(appComponent)
                .viewModule(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        btStarIdentification.setOnClickListener(this);

        // Empty or null values leave the field untouched, so the user types it instead.
        if (!TextUtils.isEmpty(enterpriseNumber)){
            etEnterpriseNum.setText(enterpriseNumber);
        }
        if (!TextUtils.isEmpty(cellPhone)){
            etCellPhone.setText(cellPhone);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 与 ButterKnife 绑定
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showRetrievePassword(RetrievePasswordInfo retrievePasswordInfo) {
        boolean success = retrievePasswordInfo.getHead().getCode().equals("0000");
        // The loading indicator is hidden before branching, so both success and failure end it.
        dismissLoading();
        if (success){
            RetrievePassWordDataInfo retrievePassWordDataInfo = new Gson().fromJson(retrievePasswordInfo.getBody(), RetrievePassWordDataInfo.class);
            // userId is always written, while name and id card number below are written only when
            // non-empty. A response lacking them therefore keeps the values stored earlier.
            PrefsHelper.writePref(getContext(),"userId",retrievePassWordDataInfo.getAid());
            if (!TextUtils.isEmpty(retrievePassWordDataInfo.getName())){
                PrefsHelper.writePref(getContext(),"UserName",retrievePassWordDataInfo.getName());
            }
            if (!TextUtils.isEmpty(retrievePassWordDataInfo.getIdcard())){
                PrefsHelper.writePref(getContext(),"idcard",retrievePassWordDataInfo.getIdcard());
            }

            // Auth status "0" opens face recognition with ("0","0") and "1" with ("2","0"). Any
            // other status posts nothing and leaves the user on this page.
            if (retrievePassWordDataInfo.getAuthstatus().equals("0")){
                EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("0","0")),"Retrieve");
            }else if (retrievePassWordDataInfo.getAuthstatus().equals("1")){
                EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("2","0")),"Retrieve");
            }
        }else {
            ToastUtils.show(RetrievePasswordFragment.this.getContext(),retrievePasswordInfo.getHead().getMessage(),false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.bt_starIdentification:
                // Both fields are checked after trimming, the account first. With both empty, only
                // the account prompt appears, and no request is sent until both have text.
                if (etEnterpriseNum.getText().toString().trim().length() > 0){
                    if (etCellPhone.getText().toString().trim().length() > 0){
                        showLoading();
                        mPresenter.retrievePassword(etEnterpriseNum.getText().toString().trim(),etCellPhone.getText().toString().trim());
                    }else {
                        ToastUtils.show(getContext(),"请输入手机号");
                    }
                }else {
                    ToastUtils.show(getContext(),"请输入账号");
                }
                break;
            default:
                break;
        }
    }
}
