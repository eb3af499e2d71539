/*
 * Shows a list of the signed-in user's seals. initData shows a loading indicator and asks the
 * injected presenter for the list using the stored "userId" preference, and the presenter answers
 * through showSealList. Each branch of that callback dismisses the indicator. On "0000" it parses
 * the JSON body into a new adapter for the vertical RecyclerView; on "0302" it shows the message,
 * pops this fragment and calls Navigator.logout; otherwise it only shows the message. The back
 * icon pops the fragment, and mPresenter is not assigned anywhere in this class except through the
 * injection in setupFragmentComponent.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.Info.SignatureListDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.adapter.SealViewAdapter;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.SealListView;
import com.peltavio.rsigncloudapp.component.SealViewComponentImpl;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;

import com.jess.arms.di.component.AppComponent;

public class SealViewFragment extends BaseFragment<SealViewPresenter> implements SealListView, View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    public static SealViewFragment newInstance() {
        return new SealViewFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_seal_view, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {
        // Loading is shown before the request so that every showSealList branch has an indicator
        // to dismiss.
        showLoading();
        // A missing "userId" preference falls back to the empty-string default, so the request is
        // still sent.
        mPresenter.fetchSealList(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
        ivBack.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        // 1 is the vertical orientation value of LinearLayoutManager, and passing the literal is
        // why the method carries the WrongConstant suppression.
        linearLayoutManager.setOrientation(1);
    }

    @Override
    public void showSealList(SealListInfo mSealListInfo) {
        if (mSealListInfo.getHead().getCode().equals("0000")) {
            dismissLoading();
            // The body is a JSON string whose sign list becomes the adapter's rows. Each "0000"
            // callback builds and attaches a new adapter in place of any earlier one.
            SignatureListDataInfo data = new Gson().fromJson(mSealListInfo.getBody(), SignatureListDataInfo.class);
            SealViewAdapter mSealViewAdapter = new SealViewAdapter(R.layout.item_sealview, data.getSign());
            rvList.setAdapter(mSealViewAdapter);
        } else if (mSealListInfo.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), mSealListInfo.getHead().getMessage());
            popChildFragment();
            Navigator.logout(getContext());
        } else {
            dismissLoading();
            // Codes other than "0000" and "0302" leave the fragment open and only show the server
            // message.
            ToastUtils.show(getContext(), mSealListInfo.getHead().getMessage(), false);
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the component from the app component with this fragment as its module, then
        // injects this fragment.
        SealViewComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(this)
                .build()
                .inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popChildFragment();
                break;
            default:
                break;
        }
    }
}
