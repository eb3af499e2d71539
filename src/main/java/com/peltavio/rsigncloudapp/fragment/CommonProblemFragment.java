/*
 * Shows the bundled common problems page from the app's assets in a WebView, with a back button
 * that acts like the system back key.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;

import butterknife.BindView;

/**
 * The common problems page, shown in a WebView; back closes its screen.
 */
public class CommonProblemFragment extends BaseFragment<BasePresenter> {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.wb_common_problem)
    WebView wbCommonProblem;

    public static CommonProblemFragment newInstance() {
        return new CommonProblemFragment();
    }

    /**
     * Injects nothing; the page makes no presenter calls.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_problem, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Back goes through the activity's onBackPressed, so the screen closes the same way as
        // with the system back key.
        ivBack.setOnClickListener(v -> mActivity.onBackPressed());
        // Without a WebViewClient, links followed from the page would be handed to another app
        // instead of loading in this WebView.
        wbCommonProblem.setWebViewClient(new WebViewClient());
        wbCommonProblem.loadUrl("file:///android_asset/common_problem.html");
    }
}
