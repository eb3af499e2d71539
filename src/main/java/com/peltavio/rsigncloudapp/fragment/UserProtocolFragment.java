/*
 * Shows the privacy page bundled in the app's assets inside a WebView, with a back icon that pops
 * this fragment. initData turns on JavaScript and content access, turns off the app cache and the
 * zoom buttons, and makes the page fit the width. It then loads the asset and installs a client
 * that keeps every followed link inside the same WebView.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

public class UserProtocolFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.wb_user_agreement)
    WebView wbUserAgreement;

    public static UserProtocolFragment newInstance() {
        return new UserProtocolFragment();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {


    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_protocol, container, false);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        // This plain client is replaced further down by the overriding one, and the client set
        // last is the one that handles navigation.
        wbUserAgreement.setWebViewClient(new WebViewClient());
        WebSettings webSettings = wbUserAgreement.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setAppCacheEnabled(false);  // 是否使用缓存
        webSettings.setBuiltInZoomControls(false);  // 是否显示缩放按钮
//自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // This value is overwritten after loading by NARROW_COLUMNS, which is the layout algorithm
        // left in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbUserAgreement.loadUrl("file:///android_asset/privacy.html");
        wbUserAgreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //隐藏纵向滚动条
        wbUserAgreement.setVerticalScrollBarEnabled(false);
        wbUserAgreement.setVerticalScrollbarOverlay(false);
        wbUserAgreement.setHorizontalScrollBarEnabled(false);//水平不显示
        wbUserAgreement.setHorizontalScrollbarOverlay(false);//水平不显示

        // Loading the URL in the same view and returning true keeps links from being handed to an
        // external browser.
        wbUserAgreement.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView加载新页面
                return true;//页面跳转都在WebView中完成
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popChildFragment();
                break;
        }
    }
}
