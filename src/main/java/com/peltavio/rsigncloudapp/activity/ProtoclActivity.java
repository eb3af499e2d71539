/*
 * Loads a bundled HTML page from the app's assets into a web view, choosing the page from an
 * intent extra. The back button closes the screen.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;

/**
 * Shows the document the extra "protocl" names: "privacy" the privacy policy, "agreement" the user
 * agreement.
 */
public class ProtoclActivity extends BaseActivity<BasePresenter> {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.fragment_user_protocol;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener((View v) -> finish());
        WebView webView = findViewById(R.id.wb_user_agreement);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        // Any value other than "agreement", including a missing extra, falls back to privacy, so
        // only two asset files can be loaded. For example, "agreement" loads agreement.html and
        // anything else loads privacy.html.
        String page = "agreement".equals(getIntent().getStringExtra("protocl")) ? "agreement" : "privacy";
        webView.loadUrl("file:///android_asset/" + page + ".html");
    }
}
