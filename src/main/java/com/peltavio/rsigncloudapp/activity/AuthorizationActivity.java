/*
 * Shows the service information fragment as the root of R.id.content when the screen opens, then
 * pushes any fragment posted on the event bus under the "Authorization" tag. It reuses the apply
 * layout. The root is loaded only if no ServiceInformationFragment is already present.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.fragment.ServiceInformationFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;

import org.simple.eventbus.Subscriber;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;

public class AuthorizationActivity extends BaseActivity<BasePresenter> {
    private void showServiceInformation() {
        ServiceInformationFragment serviceInformationFragment = findFragment(ServiceInformationFragment.class);
        // A null result means none is attached yet, so exactly one root fragment gets loaded.
        if (serviceInformationFragment == null) {
            loadRootFragment(R.id.content, ServiceInformationFragment.newInstance());
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        showServiceInformation();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apply;
    }

    @Subscriber(tag = "Authorization")
    public void messageEventBus(DataWrapperA data) {
        // The posted fragment is shown over the current one.
        startFragment(data.data);
    }
}
