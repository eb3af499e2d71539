/*
 * Shows a fixed list of guide entries in a RecyclerView. initData calls initGuideList, which
 * builds six GuideInfo objects from hard-coded integers. It passes them, together with the
 * item_guide row layout, to a GuideAdapter. No data is loaded from anywhere else.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.GuideInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.adapter.GuideAdapter;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

public class ApplicationSceneFragment extends BaseFragment {
    @BindView(R.id.rvList)
    RecyclerView rvList;

    @SuppressLint("WrongConstant")
    private void initGuideList() {
        // The rows appear in the same order as these add calls.
        List<GuideInfo> datas = new ArrayList<>();
        datas.add(new GuideInfo(2131165369));
        datas.add(new GuideInfo(2131165362));
        datas.add(new GuideInfo(2131165371));
        datas.add(new GuideInfo(2131165365));
        datas.add(new GuideInfo(2131165379));
        datas.add(new GuideInfo(2131165370));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        // The orientation is passed as a plain int rather than a named constant, which is why the
        // method carries the WrongConstant suppression.
        layoutManager.setOrientation(1);
        // A new adapter is created on every initData call and replaces any earlier one.
        GuideAdapter adapter = new GuideAdapter(R.layout.item_guide, datas);
        rvList.setAdapter(adapter);
    }

    public static ApplicationSceneFragment newInstance() {
        return new ApplicationSceneFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_application_scene, container, false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initGuideList();
    }
}
