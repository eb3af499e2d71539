/*
 * Shows a result screen for bidding-file encryption. When the "successful" extra is nonzero, it
 * switches the title, icon and message to the decryption variant. It closes itself five seconds
 * after opening or when back is tapped.
 */
package com.peltavio.rsigncloudapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltavio.rsigncloudapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class BiddingFileEncryptionActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_successful)
    ImageView ivSuccessful;
    @BindView(R.id.tv_successful)
    TextView tvSuccessful;

    /**
     * Zero, which is also the default when the extra is absent, keeps the layout's own texts; any
     * other value, for example 1, shows the decryption success state.
     */
    private int decryptResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding_encrypt);
        // Binding has to happen before initView, which reads the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        llBack.setOnClickListener(this);
        decryptResult = getIntent().getIntExtra("successful", 0);

        if (decryptResult != 0) {
            tvTitle.setText("文件解密");
            ivSuccessful.setImageDrawable(getResources().getDrawable(R.drawable.icon_3));
            tvSuccessful.setText("解密成功！");
        }

        // The task calls finish on the Timer's background thread 5000 ms after scheduling, whether
        // or not back was tapped first.
        TimerTask task = new TimerTask() {
            public void run() {
                finish();
            }
        };
        Timer timer = new Timer();
        long delay = 5000;
        timer.schedule(task, delay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
