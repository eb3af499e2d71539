/*
 * Shows a static about screen with the app version and a back button that pops this fragment off
 * its parent's child stack. BaseFragment calls initView to inflate the layout and later calls
 * initData to wire the listener and set the text, so the bound views must already be in place by
 * then.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.jess.arms.di.component.AppComponent;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvVersionNumber)
    TextView tvVersionNumber;


    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    /**
     * No dependencies are injected, so this override is left empty.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        // Prefixes the version name with "V", so a version name of 2.1 is shown as V2.1.
        tvVersionNumber.setText("V" + DeviceUtils.getVersionName(getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                popChildFragment();
                break;
            default:
                break;
        }
    }
}
