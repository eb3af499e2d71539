/*
 * Shows one authorization's holder name and phone number and a list of projects with their signs,
 * and lets the user choose which sign ids to submit. initData asks the presenter for the details,
 * and showDetailsList parses the JSON body and calls bindDetails. bindDetails fills the views and
 * seeds signIds with every sign whose isAuth is "1". Checkbox clicks in the list add ids to
 * signIds or remove them, then rebuild the comma-joined selectedSignIds that the confirm button
 * sends with modifyAuthorization. On success, showModificationAuthorization posts a
 * "NewAuthorization" event and pops this fragment.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltavio.rsigncloudapp.Info.DetailsListDateInfo;
import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.adapter.ModificationAuthorizationAdapter;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsView;
import com.peltavio.rsigncloudapp.component.ModificationAuthorizationComponent;
import com.peltavio.rsigncloudapp.component.ModificationAuthorizationFragmentComponent;
import com.peltavio.rsigncloudapp.mvp.presenter.ModificationAuthorizationPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class ModificationAuthorizationFragment extends BaseFragment<ModificationAuthorizationPresenter> implements View.OnClickListener, ModificationDetailsView {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bt_ture)
    Button btTure;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;

    private String authorizationId;

    /**
     * The framework recreates fragments through this no-arg constructor, so the id has to come
     * from the arguments bundle, not from a constructor parameter.
     */
    public ModificationAuthorizationFragment() {
    }

    public ModificationAuthorizationFragment(String authorizationId) {
        this.authorizationId = authorizationId;
        Bundle args = new Bundle();
        // Putting the id into the arguments lets onCreate read it back after the fragment is
        // recreated.
        args.putString("authorizationId", authorizationId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorizationId = getArguments().getString("authorizationId");
    }

    public static ModificationAuthorizationFragment newInstance(String authorizationId) {
        ModificationAuthorizationFragment fragment = new ModificationAuthorizationFragment(authorizationId);
        return fragment;
    }

    /**
     * Holds the currently chosen sign ids in insertion order, which is also their order in the
     * joined string.
     */
    private List<String> signIds = new ArrayList<>();
    /**
     * Stays null until the first checkbox click. The confirm button submits only when this value
     * is non-empty.
     */
    private String selectedSignIds = null;
    /**
     * Set only by a successful showDetailsList. bindDetails and the click handler read it and
     * assume it is set.
     */
    private DetailsListDateInfo details;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modification_authorization_frist, container, false);
    }

    /**
     * Must run after details is assigned, because it dereferences the project list and each
     * project's sign list.
     */
    private void bindDetails() {
        tvName.setText(details.getName());
        tvTelephone.setText(details.getMobilePhone());
        ModificationAuthorizationAdapter adapter = new ModificationAuthorizationAdapter(R.layout.modification_authorization_recycler_item, details.getProject());
        rvList.setAdapter(adapter);
        // Seeds the selection from the server state by walking every sign of every project and
        // keeping those with isAuth "1".
        for (int i = 0; i < details.getProject().size(); i++) {
            for (int j = 0; j < details.getProject().get(i).getSign().size(); j++) {
                if (details.getProject().get(i).getSign().get(j).getIsAuth().equals("1")) {
                    signIds.add(details.getProject().get(i).getSign().get(j).getSignId());
                }
            }
        }
        // The row position i is used directly as an index into details.getProject(), so adapter
        // rows and projects must match one to one.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    /*全选按钮*/
                    case R.id.modification_sign_2_checkbox: {
                        CheckBox cb_all = (CheckBox) adapter.getViewByPosition(rvList, i, R.id.modification_sign_2_checkbox);
                        CheckBox cb_indiv = (CheckBox) adapter.getViewByPosition(rvList, i, R.id.modification_sign_1_checkbox);
                        // Checking the "all" box also ticks the individual box. If that box was
                        // not ticked yet, this adds sign 0's id, and it always adds sign 1's id.
                        // Example: for signs A and B with the individual box off, signIds gains A
                        // and then B.
                        if (cb_all.isChecked()) {
                            if (!cb_indiv.isChecked()) {
                                cb_indiv.setChecked(true);
                                signIds.add(details.getProject().get(i).getSign().get(0).getSignId());
                            }
                            signIds.add(details.getProject().get(i).getSign().get(1).getSignId());
                        } else {
                            // Unchecking the "all" box unticks the individual box and removes
                            // entries equal to sign 0's or sign 1's id.
                            cb_indiv.setChecked(false);
                            if (signIds.size() > 0) {
                                for (int j = 0; j < signIds.size(); j++) {
                                    if (details.getProject().get(i).getSign().get(0).getSignId().equals(signIds.get(j))) {
                                        signIds.remove(j);
                                    }
                                }
                            }
                            if (signIds.size() > 0) {
                                for (int y = 0; y < signIds.size(); y++) {
                                    if (details.getProject().get(i).getSign().get(1).getSignId().equals(signIds.get(y))) {
                                        signIds.remove(y);
                                    }
                                }
                            }
                        }
                        // Rebuilds the submitted value from the list, for example ["A","B"]
                        // becomes "A,B".
                        selectedSignIds = joinSignIds(signIds);
                        String s = selectedSignIds;
                        break;
                    }

                    /*个人签章按钮*/
                    case R.id.modification_sign_1_checkbox: {
                        CheckBox cb_indiv = (CheckBox) adapter.getViewByPosition(rvList, i, R.id.modification_sign_1_checkbox);
                        CheckBox cb_all = (CheckBox) adapter.getViewByPosition(rvList, i, R.id.modification_sign_2_checkbox);

                        // The individual box affects only sign 0 when it is checked.
                        if (cb_indiv.isChecked()) {
                            signIds.add(details.getProject().get(i).getSign().get(0).getSignId());
                        } else {
                            // Unchecking the individual box also clears the "all" box, so sign 0's
                            // id is removed, and sign 1's id too when the project has one.
                            cb_all.setChecked(false);
                            if (signIds.size() > 0) {
                                for (int j = 0; j < signIds.size(); j++) {
                                    if (details.getProject().get(i).getSign().get(0).getSignId().equals(signIds.get(j))) {
                                        signIds.remove(j);
                                    }
                                }
                            }
                            // This guard keeps a project with a single sign from reaching get(1).
                            if (details.getProject().get(i).getSign().size() > 1) {
                                if (signIds.size() >= 1) {
                                    for (int y = 0; y < signIds.size(); y++) {
                                        if (details.getProject().get(i).getSign().get(1).getSignId().equals(signIds.get(y))) {
                                            signIds.remove(y);
                                        }
                                    }
                                }
                            }
                        }

                        selectedSignIds = joinSignIds(signIds);
                        String s = selectedSignIds;
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Joins the items with commas, and the flag skips the comma before the first item. A null list
     * returns null, an empty list returns "", and ["7","9"] returns "7,9".
     */
    public String joinSignIds(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {
        llBack.setOnClickListener(this);
        btTure.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The presenter's reply arrives in showDetailsList. A missing userId preference is sent as
        // an empty string.
        mPresenter.queryDetails(getContext(), authorizationId, PrefsHelper.readPref(getContext(),"userId","").toString());
    }

    @Override
    public void showDetailsList(DetailsListInfo info) {
        // Code "0302" means the session is no longer valid: it shows the message, logs out and
        // closes this page without binding anything.
        if (info.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.logout(getContext());
            popChildFragment();
        } else {
            // The loading indicator is dismissed on both success and failure. Only "0000" parses
            // the body and binds the list, and any other code shows a failure toast.
            boolean isSuccess = info.getHead().getCode().equals("0000");
            dismissLoading();
            if (isSuccess) {
                String infoBody = info.getBody();
                Gson gson = new Gson();
                details = gson.fromJson(infoBody, DetailsListDateInfo.class);
                bindDetails();
            } else {
                ToastUtils.show(getContext(), info.getHead().getMessage(), false);
            }
        }
    }

    @Override
    public void showModificationAuthorization(ModificationAuthorizationInfo info) {
        if (info.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage());
            Navigator.logout(getContext());
        } else {
            boolean isSuccess = info.getHead().getCode().equals("0000");
            dismissLoading();
            if (isSuccess) {
                // Tells subscribers of the "NewAuthorization" tag that an authorization changed,
                // so they can react to it.
                EventBus.getDefault().post(new TextHolder("Modification"), "NewAuthorization");
                ToastUtils.show(getContext(), info.getHead().getMessage(), true);
            } else {
                ToastUtils.show(getContext(), info.getHead().getMessage(), false);
                // On failure the method returns early so the page stays open and the user can
                // retry. Success and "0302" both reach the pop below.
                return;
            }
        }
        popChildFragment();
    }

    @Override
    public void setupFragmentComponent(AppComponent component) {

        ModificationAuthorizationComponent.ModificationAuthorizationComponentBuilder modificationAuthorizationComponentBuilder = ModificationAuthorizationFragmentComponent.builder();
        modificationAuthorizationComponentBuilder.setAppComponent(component);
        modificationAuthorizationComponentBuilder.setModule(this);

        ModificationAuthorizationComponent appComponent = modificationAuthorizationComponentBuilder.build();
        appComponent.inject(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ture: {
                // TextUtils.isEmpty rejects both a null value (no click yet) and "" (every id
                // removed).
                if (!TextUtils.isEmpty(selectedSignIds)) {
                    mPresenter.modifyAuthorization(getContext(), authorizationId, selectedSignIds);
                } else {
                    ToastUtils.show(getContext(), "请至少选择一个印章");
                }
                break;
            }
            case R.id.ll_back: {
                popChildFragment();
                break;
            }
            default:
                break;
        }
    }
}
