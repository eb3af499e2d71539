/*
 * Heads the chain but never accepts a request, so AuthProcessor.process always hands each one to
 * the next processor.
 */
package com.alibaba.security.biometrics;

/**
 * 处理器链的首个处理器，自身不处理任何认证，交由后续处理器处理
 *
 */
public class FaceAuthProcessor extends AuthProcessor {

    @Override
    protected boolean canProcess(AuthContext context) {
        return false;
    }

    @Override
    protected boolean doProcess(AuthContext context) {
        return false;
    }

}
