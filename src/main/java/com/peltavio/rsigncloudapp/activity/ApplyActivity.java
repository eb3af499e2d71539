/*
 * Hosts one step of a certificate application flow, choosing its first fragment from the "Apply"
 * intent extra and then reacting to event-bus messages. initData maps the extra to one of six show
 * methods. Each show method loads its fragment into R.id.content only when no fragment of that
 * class is already present. Events tagged "Apply" push further fragments, "finish" closes the
 * screen, and "Password" moves the step counter from 1 to 2. The step value decides which tag
 * initializeCallBack rebroadcasts on a successful result, so the Password event must arrive before
 * that callback for the second tag to be used.
 */
package com.peltavio.rsigncloudapp.activity;

import android.os.Bundle;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseActivity;
import com.peltavio.rsigncloudapp.fragment.AgreementFragmnent;
import com.peltavio.rsigncloudapp.fragment.ConfirmationOfAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.SecurityConfigurationFragment;
import com.peltavio.rsigncloudapp.fragment.WantToDelayFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.BasePresenter;

public class ApplyActivity extends BaseActivity<BasePresenter> implements InitializeCallBack {
    /**
     * Starts at 1 and is set to 2 only by a "Password" event; it selects the tag posted by
     * initializeCallBack.
     */
    private int step = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent must carry the "Apply" extra, since equals is called on the value it returns;
        // it is read again in each branch, and a value matching none of the six strings loads no
        // fragment.
        if (getIntent().getStringExtra("Apply").equals("agree")) {
            showAgreement();
        } else if (getIntent().getStringExtra("Apply").equals("face")) {
            showFaceRecognition();
        } else if (getIntent().getStringExtra("Apply").equals("security")) {
            showSecurityConfig();
        } else if (getIntent().getStringExtra("Apply").equals("authorize")) {
            showConfirmAuthorization();
        } else if (getIntent().getStringExtra("Apply").equals("wrong")) {
            showFaceRecognitionWrong();
        } else if (getIntent().getStringExtra("Apply").equals("delay")) {
            showWantToDelay();
        }

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apply;
    }

    /**
     * 初始协议
     */
    private void showAgreement() {
        // Loading happens only when no AgreementFragmnent is found, so repeated calls still leave
        // a single root fragment in R.id.content.
        AgreementFragmnent agreementFragmnent = findFragment(AgreementFragmnent.class);
        if (agreementFragmnent == null) {
            loadRootFragment(R.id.content, AgreementFragmnent.newInstance());
        }
    }

    /**
     * 人脸识别
     */
    private void showFaceRecognition() {
        FaceRecognitionFragment faceRecognitionFragment = findFragment(FaceRecognitionFragment.class);
        if (faceRecognitionFragment == null) {
            // The face fragment gets "0" and "1" here, while showFaceRecognitionWrong passes "3"
            // as the first argument and is otherwise the same.
            loadRootFragment(R.id.content, FaceRecognitionFragment.newInstance("0", "1"));
        }
    }

    /**
     * 确认授权
     */
    private void showConfirmAuthorization() {
        ConfirmationOfAuthorizationFragment confirmationOfAuthorizationFragment = findFragment(ConfirmationOfAuthorizationFragment.class);
        if (confirmationOfAuthorizationFragment == null) {
            loadRootFragment(R.id.content, ConfirmationOfAuthorizationFragment.newInstance());
        }
    }

    /**
     * 安全设置
     */
    private void showSecurityConfig() {
        SecurityConfigurationFragment securityConfigurationFragment = findFragment(SecurityConfigurationFragment.class);
        if (securityConfigurationFragment == null) {
            loadRootFragment(R.id.content, SecurityConfigurationFragment.newInstance());
        }
    }

    /**
     * 想要延期
     */
    private void showWantToDelay() {
        WantToDelayFragment wantToDelayFragment = findFragment(WantToDelayFragment.class);
        if (wantToDelayFragment == null) {
            loadRootFragment(R.id.content, WantToDelayFragment.newInstance());
        }
    }


    /**
     * 人脸识别
     */
    private void showFaceRecognitionWrong() {
        FaceRecognitionFragment faceRecognitionFragment = findFragment(FaceRecognitionFragment.class);
        if (faceRecognitionFragment == null) {
            // Same guard and fragment class as showFaceRecognition; only the first argument, "3"
            // instead of "0", differs.
            loadRootFragment(R.id.content, FaceRecognitionFragment.newInstance("3", "1"));
        }
    }


    //关闭
    @Subscriber(tag = "finish")
    public void finishEventBus(TextHolder data) {
        // The activity closes only when both the tag and the holder's text are "finish".
        if (data.getText().equals("finish")) {
            this.finish();
        }
    }

    @Subscriber(tag = "Password")
    public void PasswordEventBus(TextHolder data) {
        if (data.getText().equals("Password")) {
            // No code sets step back to 1, so after one Password event every later successful
            // initialization posts "initializeCallBack".
            step = 2;
        }
    }

    @Subscriber(tag = "Apply")
    public void messageEventBus(DataWrapperA data) {
        // The posted fragment is shown over the current one.
        startFragment(data.data);
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        // Results other than SAR_OK post nothing, so subscribers to either tag only hear about
        // successes.
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            // Example: with step 1, a successful result posts TextHolder("initializeCall") under
            // the tag "initializeCall"; after a Password event the same result goes out as
            // "initializeCallBack".
            if (step == 1) {
                EventBus.getDefault().post(new TextHolder("initializeCall"), "initializeCall");
            } else {
                EventBus.getDefault().post(new TextHolder("initializeCallBack"), "initializeCallBack");
            }
        }
    }
}
