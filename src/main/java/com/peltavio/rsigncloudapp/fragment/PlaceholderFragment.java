/*
 * A fragment whose hooks do nothing: it sets up no dependency injection, loads no data, and its
 * initView returns null instead of inflating a layout, so it supplies no view of its own.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

public class PlaceholderFragment extends BaseFragment {

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
