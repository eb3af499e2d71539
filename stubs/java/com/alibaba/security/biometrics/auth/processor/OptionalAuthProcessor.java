// Stand-in for the face SDK's optional processor, which this build does not carry: it handles nothing.
package com.alibaba.security.biometrics.auth.processor;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.AuthProcessor;

public class OptionalAuthProcessor extends AuthProcessor {
    @Override
    protected boolean doProcess(AuthContext context) {
        return false;
    }
}
