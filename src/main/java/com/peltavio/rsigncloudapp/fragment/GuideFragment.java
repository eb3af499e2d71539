/*
 * Shows a vertical list of five guide images. initData calls initList, which builds the GuideInfo
 * items in a fixed order and attaches a LinearLayoutManager and a GuideAdapter that uses the
 * guide_item layout. Nothing is injected, so setupFragmentComponent stays empty.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class GuideFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /*设置导引界面列表数据*/
    private void initList(){
        // The order of the add calls is the order the images appear in the list.
        List<GuideInfo> guideInfoList = new ArrayList<>();//界面列表数组
        guideInfoList.add(new GuideInfo(R.drawable.yd_qianzi));
        guideInfoList.add(new GuideInfo(R.drawable.yd_qianzi2));
        guideInfoList.add(new GuideInfo(R.drawable.yd_qianzi3));
        guideInfoList.add(new GuideInfo(R.drawable.yd_qianzi4));
        guideInfoList.add(new GuideInfo(R.drawable.yd_qianzi5));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        // The adapter receives the item layout and the finished list; the list is not changed
        // after this point.
        GuideAdapter adapter = new GuideAdapter(R.layout.guide_item, guideInfoList);
        rvList.setAdapter(adapter);
    }

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Relies on rvList already being bound, since initList sets its layout manager and
        // adapter.
        initList();
    }

    /**
     * Left empty because this screen has no component to build.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }
}
