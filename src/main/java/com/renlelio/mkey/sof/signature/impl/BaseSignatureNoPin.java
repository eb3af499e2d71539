/*
 * Base for the signers that take no PIN: it only holds an Android context. init stores that
 * context, and the subclasses inherit it unchanged.
 */
package com.renlelio.mkey.sof.signature.impl;

import android.content.Context;

import com.renlelio.mkey.sof.signature.SignatureWithoutPin;

/**
 * Signing with a container's key without a PIN argument; no caller uses one yet.
 */
public class BaseSignatureNoPin implements SignatureWithoutPin {
    protected Context context;

    public void init(Context context) {
        this.context = context;
    }
}
