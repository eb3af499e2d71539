// Stand-in for SecurityGuard (native app-key store and request signing): keys and tokens made in Java on this device.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private final SharedPreferences store;

    private SecurityGuardManager(Context context) {
        store = context.getSharedPreferences("securityguard", Context.MODE_PRIVATE);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", 123);
        }
        if (instance == null) {
            instance = new SecurityGuardManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The app key of an index and auth code, made once on this device and kept. */
    private String value(String name) {
        String value = store.getString(name, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(name, value).apply();
        }
        return value;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return (index, authCode) -> value("appKey." + index + "." + authCode);
    }

    /** Signs INPUT with HMAC-SHA1 under the app key's secret; the signature is hex text. */
    public ISecureSignatureComponent getSecureSignatureComp() {
        return (context, authCode) -> {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(value("secret." + context.appKey).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                byte[] sign = mac.doFinal(context.paramMap.get("INPUT").getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : sign) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new SecException(e.getMessage(), 601);
            }
        };
    }

    public IUMIDComponent getUMIDComp() {
        return new IUMIDComponent() {
            @Override
            public int initUMIDSync(int environment) {
                value("umid." + environment);
                return 200;
            }

            @Override
            public String getSecurityToken(int environment) {
                return value("umid." + environment);
            }
        };
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return (time, appKey, authCode, extras, flag, environment) -> value("wua." + authCode + "." + environment);
    }
}
