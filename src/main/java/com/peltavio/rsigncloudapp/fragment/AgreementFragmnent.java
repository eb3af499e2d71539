/*
 * Shows the user agreement page in a WebView and lets the user accept or back out. Back and
 * disagree both close the hosting activity. Agree reads the stored authStatus and posts a
 * face-recognition fragment on the EventBus under the "Apply" tag, and whatever subscribes to that
 * tag shows it. All web settings and the page load are set up in initData, and the final client
 * keeps any links the page opens inside the same view.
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
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;

public class AgreementFragmnent extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvDisagree)
    TextView tvDisagree;
    @BindView(R.id.tvAgree)
    TextView tvAgree;

    @BindView(R.id.wbUserAgreement)
    WebView wbUserAgreement;

    public static AgreementFragmnent newInstance() {
        return new AgreementFragmnent();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_agreement, container, false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
        wbUserAgreement.setWebViewClient(new WebViewClient());
        WebSettings webSettings = wbUserAgreement.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置为宽度适配屏幕（页面内容适配屏幕宽度）
        wbUserAgreement.loadUrl("http://mobile.app.example:7600/appServer/pages/certificate");
        wbUserAgreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wbUserAgreement.setVerticalScrollBarEnabled(false); //垂直不显示
        wbUserAgreement.setVerticalScrollbarOverlay(false);
        wbUserAgreement.setHorizontalScrollBarEnabled(false);
        wbUserAgreement.setHorizontalScrollbarOverlay(false);
        // Loading every navigation back into this view and returning true means the host handles
        // it, so tapping a link does not pass the URL on to another app.
        wbUserAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Finishing the activity instead of popping a fragment closes the whole agreement
                // flow, the same as disagree does.
                mActivity.finish();
                break;
            case R.id.tvDisagree:
                mActivity.finish();
                break;
            case R.id.tvAgree:
                // readPref falls back to "" when the value is missing, so a missing authStatus
                // takes the else branch. A stored "0" builds the fragment with first argument "0";
                // any other value uses "4". Both branches pass "1" as the second argument.
                if (PrefsHelper.readPref(getContext(), "authStatus", "").toString().equals("0")) {
                    EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("0", "1")), "Apply");
                } else {
                    EventBus.getDefault().post(new DataWrapperA(FaceRecognitionFragment.newInstance("4", "1")), "Apply");
                }
                break;
            default:
                break;
        }
    }
}
