/*
 * Hosts a two-page pager under a sliding tab strip: a guide page and an application-scene page,
 * with titles in the same order. initViewPager fills the titles and fragments lists in parallel,
 * so index 0 of each belongs to the guide and index 1 to the scenes. It hands both lists to
 * FragmentTabAdapter with the child fragment manager. The tab strip's listener moves the pager,
 * and the pager's listener moves the strip, so both stay on the same index.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.FragmentTabAdapter;
import com.peltavio.rsigncloudapp.base.MainFragment2;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import com.jess.arms.di.component.AppComponent;

public class HomeFragment extends MainFragment2 implements View.OnClickListener {
    @BindView(R.id.tl)
    SlidingTabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    FragmentTabAdapter pagerAdapter;
    /**
     * fragments and titles are parallel lists: their sizes and order must match.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<String>();

    public HomeFragment() {

    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViewPager();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
    }


    /**
     * Meant to run once from initData; a second call would append duplicate titles and fragments,
     * because both lists are fields that are never cleared.
     */
    private void initViewPager() {
        titles.add("手机证申请指南");
        titles.add("应用场景");
        fragments.add(GuideFragment.newInstance());
        fragments.add(ApplicationSceneFragment.newInstance());
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
        vp.setAdapter(pagerAdapter);
        tl.setViewPager(vp);
        vp.setCurrentItem(0);
        // Both callbacks of the tab strip's listener move the pager to the given position.
        tl.setOnTabSelectListener(new com.flyco.tablayout.a.a_2() {
            @Override
            public void a(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void b(int position) {
                vp.setCurrentItem(position);
            }
        });
        // Of the three callbacks only onPageSelected acts, moving the tab strip to match the pager.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tl.setCurrentTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
