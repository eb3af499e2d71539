// Stand-in for the face SDK's default processor: opens the liveness screen for a face request.
package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.AuthProcessor;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

public class DefaultAuthProcessor extends AuthProcessor {

    public DefaultAuthProcessor() {
        type = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doProcess(AuthContext context) {
        context.setActualProcessor(this);
        AuthActivity.handOver(context);
        Intent intent = new Intent(context.getContext(), FaceLivenessActivity.class);
        if (context.getAuthParams() != null) {
            intent.putExtras(context.getAuthParams());
        }
        if (!(context.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
