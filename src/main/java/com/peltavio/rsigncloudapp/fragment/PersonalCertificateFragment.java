/*
 * Shows the user's certificates in a vertical list after fetching them with the stored token, the
 * device id and the userId. showBusinessCard handles the reply. On code "0000" it parses the JSON
 * body, shows the usage time window in a header when one is present, tags some certificates and
 * hands the list to the adapter. Code "0302" logs out, and any other code shows the server message
 * in the empty-state layout. The back control leaves the screen, and the delay text opens the
 * apply screen with "delay".
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.Info.BusinessCardDataBean;
import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.adapter.PersonalCertificateAdapter;
import com.peltavio.rsigncloudapp.component.PersonalCertificateComponent;
import com.peltavio.rsigncloudapp.component.CertificateDetailsComponentImpl;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.mvp.presenter.CertificateDetailsPresenter;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.peltavio.rsigncloudapp.util.DeviceUtils;

public class PersonalCertificateFragment extends BaseFragment<CertificateDetailsPresenter> implements View.OnClickListener, BusinessCardView {

    @BindView(R.id.layout_data_not)
    RelativeLayout layoutDataNot;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_data_not)
    ImageView ivDataNot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_want_delay)
    TextView tvWantDelay;
    @BindView(R.id.tv_certificate_time)
    TextView tvCertificateTime;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;

    public static PersonalCertificateFragment newInstance() {
        return new PersonalCertificateFragment();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_certificate_details_page, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {
        llBack.setOnClickListener(this);
        tvWantDelay.setOnClickListener(this);
        // The loading indicator shown here is dismissed in every branch of showBusinessCard.
        showLoading();
        mPresenter.fetchBusinessCard(RequestUtils.getToken(getContext()), DeviceUtils.getDeviceId(getContext()), PrefsHelper.readPref(getContext(), "userId", "").toString());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        // The literal 1 is the vertical orientation constant, which is why this method suppresses
        // the WrongConstant lint check.
        layoutManager.setOrientation(1);
    }

    @Override
    public void showBusinessCard(BusinessCardInfo businessCardInfo) {
        if (businessCardInfo.getHead().getCode().equals("0000")) {
            dismissLoading();
            Gson gson = new Gson();
            BusinessCardDataBean info = gson.fromJson(businessCardInfo.getBody(), BusinessCardDataBean.class);
            // A null begin time hides the header, and a non-null one shows it. The text is set
            // only when both the begin and end times are non-empty, so an empty begin time shows
            // the header with its text unchanged.
            if (info.getArrantTime().getWBeginTime() != null) {
                rl_head.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getArrantTime().getWBeginTime()) && !TextUtils.isEmpty(info.getArrantTime().getWEndTime())) {
                    String content1 = "您可以在 " + info.getArrantTime().getWBeginTime() + " 至 " + info.getArrantTime().getWEndTime() + " 使用以下证书";
                    tvCertificateTime.setText(content1);
                }
            } else {
                rl_head.setVisibility(View.GONE);
            }
            // Tag the certificate that follows one of type "1" or "2" for the same recipient
            for (int i = 0; i < info.getCa().size(); i++) {
                // A certificate of type "1" tags the next item "0", and one of type "2" tags it
                // "1", but only when both have the same recipient. The i + 1 test stops at the
                // last item. For example, types ["1","3"] with one shared recipient tag the second
                // item "0".
                if (info.getCa().get(i).getType().equals("1")) {
                    if (i + 1 != info.getCa().size() && info.getCa().get(i).getRecipient().equals(info.getCa().get(i + 1).getRecipient()))
                        info.getCa().get(i + 1).setTag("0");
                } else if (info.getCa().get(i).getType().equals("2")) {
                    if (i + 1 != info.getCa().size() && info.getCa().get(i).getRecipient().equals(info.getCa().get(i + 1).getRecipient()))
                        info.getCa().get(i + 1).setTag("1");
                }
            }
            PersonalCertificateAdapter adapter = new PersonalCertificateAdapter(R.layout.layout_certificate_item, info.getCa());
            rvList.setAdapter(adapter);
        } else if (businessCardInfo.getHead().getCode().equals("0302")) {
            // Logs out without showing the server message and without leaving this screen.
            Navigator.logout(getContext());
            dismissLoading();
        }else {
            // Shows the failure message both as a toast and as the empty-state title, and makes
            // the empty-state layout visible.
            ToastUtils.show(getContext(), businessCardInfo.getHead().getMessage(), false);
            dismissLoading();
            layoutDataNot.setVisibility(View.VISIBLE);
            tvTitle.setText(businessCardInfo.getHead().getMessage());
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // The builder comes from CertificateDetailsComponentImpl but is typed as
        // PersonalCertificateComponent.Builder. It is given the app-wide component and this
        // fragment, and then injects the fragment.
        PersonalCertificateComponent.Builder builder = CertificateDetailsComponentImpl.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                popChildFragment();
                break;
            case R.id.tv_want_delay:
                Navigator.openApply(getContext(), "delay");
                break;
        }
    }
}
