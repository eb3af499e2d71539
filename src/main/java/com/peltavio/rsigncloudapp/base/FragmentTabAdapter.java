/*
 * Pager adapter that serves a fixed list of fragments and titles and keeps every page alive.
 * instantiateItem puts the list's fragment in place whenever the fragment manager returns a
 * different instance under the page's tag. destroyItem does nothing, so pages once added are never
 * removed.
 */
package com.peltavio.rsigncloudapp.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;  //显示的fragment
	private List<String> titles;  //显示的Title列表
	private FragmentManager fragmentManager;

	/**
	 * Both lists are stored as given. titles needs at least as many entries as fragments, since
	 * getPageTitle indexes it by the same positions.
	 */
	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles){
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
		this.fragmentManager = fm;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass first looks for a fragment already in the manager under this page's tag,
		// and calls getItem only when none is found.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// 获取已经被实例化的fragment
		String fragmentTag = fragment.getTag();
		Fragment newFragment = getItem(position);
		// 如果传入的fragment不是已被实例化的那个
		if (fragment != newFragment) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			//将已被实例化的fragment移除，并重新添加。此时，instantiateItem函数返回的则是新的fragment
			ft.remove(fragment);
			fragment = getItem(position);
			ft.add(container.getId(), fragment, fragmentTag);
			ft.attach(fragment);
			// Commits allowing state loss, so the swap goes through even after the host's state
			// has been saved.
			ft.commitAllowingStateLoss();
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		//禁止销毁任何一个item
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
