// Stand-in for the RP SDK's access to SecurityGuard.
package com.alibaba.security.rp.utils;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

public class SecurityGuardProvider {
    public static SecurityGuardManager getSecurityGuardManager(Context context) throws SecException {
        return SecurityGuardManager.getInstance(context);
    }
}
