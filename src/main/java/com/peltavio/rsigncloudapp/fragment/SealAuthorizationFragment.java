/*
 * Lists the current user's seal authorizations and lets them be revoked, modified or added.
 * initData starts the first fetch with the stored "userId". The presenter answers through
 * showAuthorized, which parses the body into the list, toggles the empty placeholder and builds a
 * fresh adapter. Revoking goes through a confirm dialog and the presenter's delete call, whose
 * success triggers another fetch. Adding and modifying post new pages on the "Authorization" event
 * tag, and a "NewAuthorization" event triggers a refetch. Head code "0302" from either response
 * logs the user out and pops this fragment.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.SealAuthorizationInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.adapter.SealAuthorizationAdapter;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;
import com.peltavio.rsigncloudapp.di.component.DaggerSealAuthorizationFragmentComponent;
import com.peltavio.rsigncloudapp.dialog.SealRevokeDialog;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.SealAuthorizationPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import com.jess.arms.di.component.AppComponent;

/**
 * 印章授权
 */
public class SealAuthorizationFragment extends BaseFragment<SealAuthorizationPresenter> implements View.OnClickListener,AuthorizedView {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_employeesAuthorization)
    Button tvEmpoweringEmployees;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rl_notSealAuthorization)
    RelativeLayout rlNotSealAuthorization;
    @BindView(R.id.tv_wantDelay)
    TextView tvWantDelay;

    private SealAuthorizationAdapter adapter;
    /**
     * Replaced wholesale by each successful fetch, and the adapter is rebuilt around the new list
     * rather than updated in place.
     */
    private ArrayList<SealAuthorizationInfo> authorizations = new ArrayList<>();
    /**
     * Kept as a string from the arguments and parsed only when the add button is tapped.
     */
    private String remainingCount;

    /**
     * @param remainingCount  该用户剩余授权数量
     */
    public SealAuthorizationFragment() {
    }

    /**
     * The count also goes into the arguments so onCreate can restore it after the framework
     * recreates the fragment through the no-arg constructor.
     */
    public SealAuthorizationFragment(String remainingCount) {
        this.remainingCount = remainingCount;
        Bundle args = new Bundle();
        args.putString("remainingCount", remainingCount);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remainingCount = getArguments().getString("remainingCount");
    }

    public static SealAuthorizationFragment newInstance(String remainingCount){
        return new SealAuthorizationFragment(remainingCount);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seal_authorization, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {

        llBack.setOnClickListener(this);
        tvEmpoweringEmployees.setOnClickListener(this);
        tvWantDelay.setOnClickListener(this);
        showLoading();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        // 1 is the value of LinearLayoutManager.VERTICAL, which is why the WrongConstant lint
        // warning is suppressed on this method.
        linearLayoutManager.setOrientation(1);
        mPresenter.fetchAuthorized(getContext(), PrefsHelper.readPref(getContext(), "userId","").toString());
    }

    /**
     * Called after every successful fetch, so the listeners are reattached to each new adapter.
     * The revoke callback receives the seal name for the dialog and the authorization id for the
     * delete request.
     */
    private void setupAdapter(){
        adapter = new SealAuthorizationAdapter(R.layout.item_seal_authorization,authorizations);
        rvList.setAdapter(adapter);
        adapter.setRevokeListener(new SealAuthorizationAdapter.RevokeListener() {
            @Override
            public void onRevoke(View view, final String sealName, final String authorizationId) {
                new SealRevokeDialog(getContext(), R.style.MyRevokeDialogStyle, sealName, new SealRevokeDialog.RevokeListener() {
                    @Override
                    public void onRevoke(Dialog dialog) {
                        dialog.dismiss();
                        showLoading();
                        mPresenter.deleteAuthorization(getContext(),authorizationId);
                    }
                }).show();
            }
        });
        adapter.setModifyListener(new SealAuthorizationAdapter.ModifyListener() {
            @Override
            public void onModify(View view, String authSealId) {
                // The edit page receives only the authorization id and is posted on the same tag
                // as the add page.
                EventBus.getDefault().post(new DataWrapperA(ModificationAuthorizationFragment.newInstance(authSealId)),"Authorization");
            }
        });
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent){
        DaggerSealAuthorizationFragmentComponent
                .builder()
                .setAppComponent(appComponent)
                .setModule(this)
                .build()
                .inject(this);
    }

    /**
     * 新增或修改授权后，更新列表
     */
    @Subscriber(tag = "NewAuthorization")
    @Override
    public void messageEventBus(TextHolder textHolder) {
        // The subscriber tag already limits delivery to "NewAuthorization" events, and this text
        // check further restricts the refetch to the two texts that mean the list changed.
        if (textHolder.getText().equals("NewAuthorization")
                ||
                textHolder.getText().equals("Modification")){
            mPresenter.fetchAuthorized(getContext(),PrefsHelper.readPref(getContext(),"userId","").toString());
            // This notify runs before the new response arrives; the visible list is replaced
            // later, when showAuthorized builds a new adapter. The null check covers an event
            // arriving before the first fetch succeeded.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showAuthorized(AuthorizedInfo listAuthorized) {
        if (listAuthorized.getHead().getCode().equals("0000")) {
            dismissLoading();
            Gson gson = new Gson();
            Type type = new TypeToken<List<SealAuthorizationInfo>>(){}.getType();
            authorizations =  gson.fromJson(listAuthorized.getBody(), type);
            // An empty array body shows the placeholder, and any entry hides it.
            if (authorizations.size() > 0){
                rlNotSealAuthorization.setVisibility(View.GONE);
            }else {
                rlNotSealAuthorization.setVisibility(View.VISIBLE);
            }

            //初始化授权列表数据
            setupAdapter();
        } else if (listAuthorized.getHead().getCode().equals("0302")){
            dismissLoading();
            ToastUtils.show(getContext(),listAuthorized.getHead().getMessage());
            Navigator.logout(getContext());
            popChildFragment();
        } else {
            dismissLoading();
            ToastUtils.show(getContext(),listAuthorized.getHead().getMessage());
        }
    }

    @Override
    public void showDeleteAuthorization(DeleteAuthorizationInfo deleteAuthorization) {

        if (deleteAuthorization.getHead().getCode().equals("0302")){
            dismissLoading();
            ToastUtils.show(getContext(),deleteAuthorization.getHead().getMessage());
            Navigator.logout(getContext());
            popChildFragment();
        } else {
            boolean success = deleteAuthorization.getHead().getCode().equals("0000");
            dismissLoading();
            if (success) {
                ToastUtils.show(getContext(),deleteAuthorization.getHead().getMessage(),true);
                mPresenter.fetchAuthorized(getContext(),PrefsHelper.readPref(getContext(),"userId","").toString());
                // adapter is non-null here because a delete can only start from the adapter's
                // revoke listener.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getContext(),deleteAuthorization.getHead().getMessage(),false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                popChildFragment();
                break;
            case R.id.tv_employeesAuthorization:
                // Integer.valueOf throws NumberFormatException on a null or non-numeric count. For
                // example, "0" shows the limit toast, while "3" opens the new authorization page.
                if (Integer.valueOf(remainingCount)<=0){
                    ToastUtils.show(getContext(),R.string.the_maximum_number_of_authorizations_has_been_reached,false);
                }else {
                    EventBus.getDefault().post(new DataWrapperA(NewAuthorizationFragment.newInstance()),"Authorization");
                }
                break;
            case R.id.tv_wantDelay:
                // Opens the apply screen with "delay" while this page stays in place.
                Navigator.openApply(getContext(), "delay");
                break;
        }
    }
}
