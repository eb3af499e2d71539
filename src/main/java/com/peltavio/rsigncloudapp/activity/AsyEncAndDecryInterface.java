/*
 * Runs a certificate workflow when it is created and offers three buttons to exercise it. onCreate
 * parses a fixed JSON list of two operations into EffectiveTimeDataInfo, sets up the business user
 * through CertManager and passes the list to processCertOperationsWithDelay. The export button
 * exports the exchange certificate, encodes it and stores the result in encryptedCert. The PIN
 * button decodes that stored value with the PIN saved in preferences, so export has to run first.
 * The delete button only posts an event for other listeners, and the four SDK callbacks update no
 * fields or views.
 */
package com.peltavio.rsigncloudapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.google.gson.Gson;

import org.simple.eventbus.EventBus;

public class AsyEncAndDecryInterface extends Activity implements
        ApplyUserCertCallBack, DelayCertCallBack, ReApplyUserCertCallBack, InitializeCallBack {

    static {
        // Creating a User in the static initializer makes that class load and initialize together
        // with this activity.
        new User();
    }

    Button exportCertButton;
    Button pinButton;
    Button deleteKeyButton;
    /**
     * Set by the export button and read by the PIN button; it remains null until an export has
     * run.
     */
    String encryptedCert;
    private String operationJson;

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo vo) {
        String temp = vo.getResultDesc();
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo arg0) {
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo arg0) {
        String temp = arg0.getResultDesc();
    }

    @Override
    public void initializeCallBack(ResultVo arg0) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The two entries differ in certificateType, cn, idCard and operationType; Gson maps the
        // "operation" array onto EffectiveTimeDataInfo in the next steps.
        operationJson = "{\n" +
                "\t\"operation\": [{\n" +
                "\t\t\"beginTime\": \"2021-06-23\",\n" +
                "\t\t\"certificateType\": \"1\",\n" +
                "\t\t\"cn\": \"\",\n" +
                "\t\t\"endTime\": \"2022-06-23\",\n" +
                "\t\t\"idCard\": \"000000000000000000\",\n" +
                "\t\t\"name\": \"测试用户_111\",\n" +
                "\t\t\"operationType\": \"1\"\n" +
                "\t}, {\n" +
                "\t\t\"beginTime\": \"2021-06-23\",\n" +
                "\t\t\"certificateType\": \"2\",\n" +
                "\t\t\"cn\": \"测试用户_112\",\n" +
                "\t\t\"endTime\": \"2022-06-23\",\n" +
                "\t\t\"idCard\": \"00000000000000000X\",\n" +
                "\t\t\"name\": \"测试用户_112\",\n" +
                "\t\t\"operationType\": \"5\"\n" +
                "\t}]\n" +
                "}";
        Gson gson = new Gson();
        EffectiveTimeDataInfo effectiveTimeDataInfo = gson.fromJson(operationJson, EffectiveTimeDataInfo.class);
        // The business user is set up before the operation list is submitted, with this activity
        // passed as the context to both calls.
        CertManager.initBusinessUser222(this);
        CertManager.processCertOperationsWithDelay(this, "123456", true,false,effectiveTimeDataInfo);
        exportCertButton = findViewById(R.id.btn_export_exchange_cert);
        exportCertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each SDK object gets this activity as its context before the call, and the toast
                // then shows whatever mKey reports as its last error after export and encode.
                String temp = CertManager.certOper.setContext(AsyEncAndDecryInterface.this).exportExChangeUserCert();
                encryptedCert = CertManager.asymmetricCipher.setContext(AsyEncAndDecryInterface.this).encode(temp, "sdfgds");
                ResultVo resultVo = CertManager.mKey.setContext(AsyEncAndDecryInterface.this).getLastError();
                Toast t = Toast.makeText(AsyEncAndDecryInterface.this,
                        resultVo.getResultDesc(), Toast.LENGTH_LONG);
                t.show();
            }
        });

        pinButton = findViewById(R.id.btn_pin);
        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = PrefsHelper.readPref(AsyEncAndDecryInterface.this, "pin", "").toString();
                CertManager.asymmetricCipher.setContext(AsyEncAndDecryInterface.this).decode(encryptedCert, pin);
                // Only the code and description of the last error are shown, joined with no
                // separator; the return value of decode is not used.
                ResultVo result = CertManager.mKey.getLastError();
                Toast t = Toast.makeText(AsyEncAndDecryInterface.this,
                        result.getResultCode() + result.getResultDesc(), Toast.LENGTH_SHORT);
                t.show();
            }
        });

        deleteKeyButton = findViewById(R.id.btn_delete_key);
        deleteKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts TextHolder("upds") under the tag "deleteKey", so any key deletion depends
                // on a subscriber to that tag.
                EventBus.getDefault().post(new TextHolder("upds"), "deleteKey");
            }
        });
    }
}
