/*
 * Lets the user give a named person, identified by a phone number typed twice, the use of selected
 * seal signs. On setup it asks the presenter for the user's projects, using the userId stored in
 * preferences. showProjectSeal parses the reply body into the list the adapter shows. Each per-row
 * checkbox click adds or removes sign ids in selectedSignIds, and after every change the
 * comma-joined selectedSealIds string is rebuilt. The confirm button checks the inputs and sends
 * that string to the presenter, and showAddAuthorization closes the screen and posts an event on
 * success.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.NewAuthorizationDataInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.adapter.NewAuthorizationAdapter;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.component.NewAuthorizationComponent;
import com.peltavio.rsigncloudapp.component.NewAuthorizationComponentImpl;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.mvp.presenter.NewAuthorizationPresenter;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class NewAuthorizationFragment extends BaseFragment<NewAuthorizationPresenter> implements View.OnClickListener, ProjectSealView {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bt_ture)
    Button btTure;
    @BindView(R.id.etConfirmMobileNumbe)
    EditText etConfirmMobileNumbe;

    public static NewAuthorizationFragment newInstance() {
        return new NewAuthorizationFragment();
    }

    /**
     * Sign ids currently ticked, in the order they were added. Adding an id does not check whether
     * it is already present, so the removal loops below do the de-duplicating work.
     */
    private List<String> selectedSignIds = new ArrayList<>();
    private NewAuthorizationAdapter adapter;
    /**
     * Comma-joined copy of selectedSignIds, rebuilt after every checkbox change. It stays null
     * until the first change, and the confirm button treats null the same as an empty selection
     * through TextUtils.isEmpty.
     */
    private String selectedSealIds = null;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authorization_new, container, false);
    }

    /**
     * Puts a single comma between items and none at the ends, so ["a","b","c"] gives "a,b,c". An
     * empty list gives "" and null gives null. The isFirst flag is what keeps a separator off the
     * front.
     */
    public String joinIds(List<String> items) {
        if (items == null){
            return null;
        }else {
            StringBuilder builder = new StringBuilder();
            boolean isFirst = true;
            for (String item : items) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(",");
                }
                builder.append(item);
            }
            return builder.toString();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {
        llBack.setOnClickListener(this);
        btTure.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        // The literal 1 is LinearLayoutManager's vertical orientation, which is why this method
        // suppresses the WrongConstant lint check.
        layoutManager.setOrientation(1);
        // Uses the userId saved in preferences, or an empty string when none is stored; the reply
        // comes back through showProjectSeal.
        mPresenter.fetchProjectSeal(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
    }

    @Override
    public void showProjectSeal(ProjectSealInfo projectSealInfo) {
        // Only code "0000" parses the body. "0302" logs out and leaves the screen, and any other
        // code just shows the server message. Every branch dismisses the loading indicator.
        if (projectSealInfo.getHead().getCode().equals("0000")) {
            dismissLoading();
            Gson gson = new Gson();
            // The body is a JSON string that Gson maps onto NewAuthorizationDataInfo, and its
            // project list becomes the adapter's data.
            NewAuthorizationDataInfo info = gson.fromJson(projectSealInfo.getBody(), NewAuthorizationDataInfo.class
            );
            showProjects(info.getProject());
        }
        else if (projectSealInfo.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), projectSealInfo.getHead().getMessage());
            Navigator.logout(getContext());
            popChildFragment();
        } else {
            dismissLoading();
            ToastUtils.show(getContext(), projectSealInfo.getHead().getMessage());
        }
    }

    @Override
    public void showAddAuthorization(AddAuthorizationInfo addAuthorizationInfo) {
        // "0302" is tested before success, so a logout takes priority. Any code other than "0000"
        // shows the message as a failure toast and keeps the form open for another try.
        if (addAuthorizationInfo.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), addAuthorizationInfo.getHead().getMessage());
            Navigator.logout(getContext());
            popChildFragment();
        } else {
            boolean success = addAuthorizationInfo.getHead().getCode().equals("0000");
            dismissLoading();
            if (success) {
                ToastUtils.show(getContext(), addAuthorizationInfo.getHead().getMessage(), true);
                popChildFragment();
                // Posted after the screen is closed, with "NewAuthorization" as both the event
                // text and the tag that subscribers match on.
                EventBus.getDefault().post(new TextHolder("NewAuthorization"), "NewAuthorization");
            } else {
                ToastUtils.show(getContext(), addAuthorizationInfo.getHead().getMessage(), false);
            }
        }
    }


    /**
     * Builds a new adapter on every call and registers the child-click handler that keeps
     * selectedSignIds in step with the two checkboxes of each row. The handler reads sign 0 and
     * sign 1 of the clicked project by index.
     */
    private void showProjects(List<NewAuthorizationDataInfo.ProjectBean> projects) {
        adapter = new NewAuthorizationAdapter(R.layout.layout_authorization_seal_item, projects);
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.modification_sign_2_checkbox:
                        // Selecting a project selects both of its signs and ticks the second box too
                        CheckBox cb_selected = (CheckBox) NewAuthorizationFragment.this.adapter.getViewByPosition(rvList, position, R.id.modification_sign_2_checkbox);
                        CheckBox cb_over = (CheckBox) NewAuthorizationFragment.this.adapter.getViewByPosition(rvList, position, R.id.modification_sign_1_checkbox);
                        if (cb_selected.isChecked()) {
                            // If the sign-1 box was already on, sign 0 is taken out first so the
                            // two adds below do not list it twice. For example, a selection of
                            // [s0] with the sign-1 box ticked becomes [s0, s1] rather than [s0,
                            // s0, s1].
                            if (cb_over.isChecked() && selectedSignIds.size() > 0) {
                                for (int i = 0; i < selectedSignIds.size(); i++) {
                                    if (NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(0).getSignId().equals(selectedSignIds.get(i))) {
                                        selectedSignIds.remove(i);
                                    }
                                }
                            }
                            cb_over.setChecked(true);
                            selectedSignIds.add(NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(0).getSignId());
                            selectedSignIds.add(NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(1).getSignId());
                        } else {
                            // Unticking the project box also unticks the sign-1 box, then removes
                            // sign 0 and sign 1 from the selection in two separate passes.
                            cb_over.setChecked(false);
                            if (selectedSignIds.size() > 0) {
                                for (int i = 0; i < selectedSignIds.size(); i++) {
                                    if (NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(0).getSignId().equals(selectedSignIds.get(i))) {
                                        selectedSignIds.remove(i);
                                    }
                                }
                            }
                            if (selectedSignIds.size() > 0) {
                                for (int i = 0; i < selectedSignIds.size(); i++) {
                                    if (NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(1).getSignId().equals(selectedSignIds.get(i))) {
                                        selectedSignIds.remove(i);
                                    }
                                }
                            }
                        }
                        // Rebuilt after every click so that the confirm button always sends the
                        // current selection.
                        selectedSealIds = joinIds(selectedSignIds);
                        String str = selectedSealIds;
                        break;
                    case R.id.modification_sign_1_checkbox:
                        // The second box only adds the first sign; clearing it clears the whole project
                        CheckBox cb_over1 = (CheckBox) NewAuthorizationFragment.this.adapter.getViewByPosition(rvList, position, R.id.modification_sign_1_checkbox);
                        CheckBox cb_selected1 = (CheckBox) NewAuthorizationFragment.this.adapter.getViewByPosition(rvList, position, R.id.modification_sign_2_checkbox);
                        // Ticking adds only sign 0. Unticking also unticks the sign-2 box and
                        // removes sign 0 and, when the project has one, sign 1.
                        if (cb_over1.isChecked()) {
                            selectedSignIds.add(NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(0).getSignId());
                        } else {
                            cb_selected1.setChecked(false);
                            if (selectedSignIds.size() > 0) {
                                for (int i = 0; i < selectedSignIds.size(); i++) {
                                    if (NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(0).getSignId().equals(selectedSignIds.get(i))) {
                                        selectedSignIds.remove(i);
                                    }
                                }
                            }
                            // The size check keeps get(1) from running on a project that has only
                            // one sign.
                            if (NewAuthorizationFragment.this.adapter.getData().get(position).getSign().size() > 1 && selectedSignIds.size() >= 1) {
                                for (int i = 0; i < selectedSignIds.size(); i++) {
                                    if (NewAuthorizationFragment.this.adapter.getData().get(position).getSign().get(1).getSignId().equals(selectedSignIds.get(i))) {
                                        selectedSignIds.remove(i);
                                    }
                                }
                            }
                        }
                        selectedSealIds = joinIds(selectedSignIds);
                        String selectedSealIds1 = selectedSealIds;
                        break;
                }
            }
        });
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the component from the app-wide component, passes this fragment as the module
        // argument, and then injects this fragment.
        NewAuthorizationComponent.Builder builder = NewAuthorizationComponentImpl.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                popChildFragment();
                break;
            case R.id.bt_ture:
                // Checks run in order: name not empty, phone not empty, phone equal to its
                // confirmation after trimming, and at least one seal selected. The first check
                // that fails shows a toast and nothing is sent.
                if (etName.getText().toString().trim().length() > 0) {
                    if (etTelephone.getText().toString().trim().length() <= 0) {
                        ToastUtils.show(getContext(), "请输入手机号");
                        return;
                    } else if (!etTelephone.getText().toString().trim().equals(etConfirmMobileNumbe.getText().toString().trim())) {
                        ToastUtils.show(getContext(), "输入手机号不一致");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(selectedSealIds)) {
                            // All text is trimmed before sending, and the seal ids go as the
                            // comma-joined string. The result comes back through
                            // showAddAuthorization.
                            mPresenter.addAuthorization(getContext(), etName.getText().toString().trim()
                                    , PrefsHelper.readPref(getContext(), "userId", "").toString(), etTelephone.getText().toString().trim()
                                    , selectedSealIds);
                        }else {
                            ToastUtils.show(getContext(), "请至少选择一个印章");
                        }
                    }
                } else {
                    ToastUtils.show(getContext(), "请输入姓名");
                    return;
                }
                break;
        }
    }
}
