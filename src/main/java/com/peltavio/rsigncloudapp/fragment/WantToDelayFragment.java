/*
 * Tells the user that an administrator must authorize the project or extend the certificate from a
 * computer. It offers to copy the address shown in tvUrl or to open the contact-service screen.
 * The administrator's name comes from the stored ceo preference, read once in initData. Back does
 * not pop the fragment itself; it posts a finish event on the shared EventBus for whatever
 * subscribes to the finish tag.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;

public class WantToDelayFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.bt_copy_link_address)
    TextView btCopyLinkAddress;
    @BindView(R.id.bt_call_the_administrator)
    TextView btCallTheAdministrator;
    @BindView(R.id.tv_name)
    TextView tvName;

    public static WantToDelayFragment newInstance() {
        WantToDelayFragment fragment = new WantToDelayFragment();
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_want_to_delay, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        llBack.setOnClickListener(this);
        btCopyLinkAddress.setOnClickListener(this);
        btCallTheAdministrator.setOnClickListener(this);
        // An unset ceo preference gives an empty string, which leaves empty parentheses in the
        // message.
        tvName.setText("请联系管理员（" + PrefsHelper.readPref(getContext(), "ceo", "").toString() + "）使用电脑访问如下地址进行项目授权或证书延期");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The TextHolder carries the text finish and is posted under the tag finish; the
                // subscriber decides what closes.
                EventBus.getDefault().post(new TextHolder("finish"), "finish");
                break;
            case R.id.bt_copy_link_address:
                // Copies whatever tvUrl currently shows. That text comes from the layout, because
                // this class never sets it.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvUrl.getText());
                ToastUtils.show(getContext(), "复制成功");
                break;
            case R.id.bt_call_the_administrator:
                Navigator.openContactService(getContext());
                break;
        }

    }
}
