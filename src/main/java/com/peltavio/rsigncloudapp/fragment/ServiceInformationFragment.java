/*
 * Service information page. On start it requests the stored user's packages, and showSetMeal
 * parses the JSON body into SetMealDataInfo, builds a SetMealAdapter over the packages and records
 * the name of the first item of the first project of the first package. When the confirm button is
 * tapped, that name is sent with SealAuthorizationFragment on the EventBus tag "Authorization". A
 * "NewAuthorization" event repeats the request, so the list and the recorded name are rebuilt from
 * the next response. Code "0302" logs out and pops, and back finishes the hosting activity.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.SetMealDataInfo;
import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.adapter.SetMealAdapter;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.SetMealView;
import com.peltavio.rsigncloudapp.di.component.ServiceInformationComponentImpl;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.ServiceInformationPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;

import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 服务信息
 */

public class ServiceInformationFragment extends BaseFragment<ServiceInformationPresenter> implements View.OnClickListener, SetMealView {

    @BindView(R.id.ll_Back)
    LinearLayout llBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bt_ture)
    Button btTure;
    /**
     * Null until the first response with code "0000"; each such response replaces it with a new
     * adapter.
     */
    private SetMealAdapter setMealAdapter;
    /**
     * Holds the last name recorded by showSetMeal. A response that fails the checks there leaves
     * the previous value, and before any response the field is null.
     */
    private String selectedItemName;

    public static ServiceInformationFragment newInstance() {
        return new ServiceInformationFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_information, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {
        llBack.setOnClickListener(this);
        btTure.setOnClickListener(this);
        // The packages arrive through showSetMeal, not as a return value.
        mPresenter.fetchServiceInfo(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        // The literal 1 means vertical, hence the WrongConstant suppression on the method.
        linearLayoutManager.setOrientation(1);
    }

    /**
     * 套餐的展示
     */
    @Override
    public void showSetMeal(SetMealInfo setMealInfo) {
        if (setMealInfo.getHead().getCode().equals("0000")) {
            SetMealDataInfo setMealDataInfo = new Gson().fromJson(setMealInfo.getBody(), SetMealDataInfo.class);
            setMealAdapter = new SetMealAdapter(R.layout.item_set_meal, setMealDataInfo.getPackAge());
            // The checks run left to right and stop at the first false one, so each get(0) runs
            // only after its list is known to be non-empty. A first item with an empty or null
            // amount also skips the selection.
            if (setMealDataInfo.getPackAge().size() > 0 && setMealDataInfo.getPackAge().get(0).getProject().size() > 0
                    && setMealDataInfo.getPackAge().get(0).getProject().get(0).getItem().size() > 0
                    && !TextUtils.isEmpty(setMealDataInfo.getPackAge().get(0).getProject().get(0).getItem().get(0).getAmount())) {
                selectedItemName = setMealDataInfo.getPackAge().get(0).getProject().get(0).getItem().get(0).getItemName();
                // Example: items named "0" and "A" give selectedItemName "0" and set the tag of
                // item "A" to "0". A single item, or a first name other than "0", leaves the tags
                // untouched.
                if (setMealDataInfo.getPackAge().get(0).getProject().get(0).getItem().size() > 1) {
                    if (selectedItemName.equals("0")) {
                        setMealDataInfo.getPackAge().get(0).getProject().get(0).getItem().get(1).setTag("0");
                    }
                }
            }
            // The tag is written on the parsed items before the adapter is attached to the list.
            rvList.setAdapter(setMealAdapter);
        } else if (setMealInfo.getHead().getCode().equals("0302")) {
            ToastUtils.show(getContext(), setMealInfo.getHead().getMessage());
            // On "0302" the message is shown, the user is logged out and this fragment is popped.
            Navigator.logout(getContext());
            popChildFragment();
        } else {
            ToastUtils.show(getContext(), setMealInfo.getHead().getMessage());
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the component from the app component with this fragment as the view, then injects
        // this fragment for mPresenter.
        ServiceInformationComponentImpl.builder()
                .appComponent(appComponent)
                .viewModule(this)
                .build()
                .inject(this);
    }

    /**
     * 更新授权信息
     */
    @Subscriber(tag = "NewAuthorization")
    @Override
    public void messageEventBus(TextHolder holder) {
        // The subscription tag already filters events, and this check further requires the
        // holder's text to be "NewAuthorization".
        if (holder.getText().equals("NewAuthorization")) {
            mPresenter.fetchServiceInfo(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
            if (setMealAdapter != null) {
                // Redraws the current adapter. Fresh data comes through showSetMeal, which
                // installs a new adapter.
                setMealAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Back:
                mActivity.finish();
                break;

            case R.id.bt_ture:
                // selectedItemName is passed as it stands, so it is null if no response has yet
                // recorded an item.
                EventBus.getDefault().post(new DataWrapperA(SealAuthorizationFragment
                        .newInstance(selectedItemName)), "Authorization");
                break;
            default:
                break;
        }
    }


}
