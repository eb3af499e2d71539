/*
 * Lazily creates one MKeyWithPinImpl and hands that same object to every caller; the method is
 * synchronized, so two first calls cannot create two instances.
 */
package com.renlelio.mkey.sof.factory;

import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.mkey.impl.MKeyWithPinImpl;

/**
 * Gives the app's one soft key.
 */
public class MKeyFactory {
    private static MKeyWithPin instance;

    public static synchronized MKeyWithPin getMKeyWithPinInstance() {
        if (instance == null) {
            instance = new MKeyWithPinImpl();
        }
        return instance;
    }
}
