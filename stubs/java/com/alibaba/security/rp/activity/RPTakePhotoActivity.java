// Stand-in for the RP SDK's document photo screen (a camera screen the H5 flow opens): answers that no photo was taken.
package com.alibaba.security.rp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RPTakePhotoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent(getIntent().getStringExtra("FilterName"));
        answer.putExtra("ret", 0);
        answer.putExtra("errorMsg", "NO_CAMERA_SCREEN");
        answer.putExtra("typeArray", getIntent().getIntArrayExtra("typeArray"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(answer);
        finish();
    }
}
