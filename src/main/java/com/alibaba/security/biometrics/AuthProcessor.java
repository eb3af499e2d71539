/*
 * Base for a singly linked chain of handlers. AuthContext calls process on the head; each
 * processor whose type matches the request gets doProcess. A false result passes the request on
 * through next until one succeeds or the tail is reached.
 */
package com.alibaba.security.biometrics;

import com.alibaba.security.biometrics.AuthContext.AuthState;
import com.alibaba.security.biometrics.AuthContext.AuthType;

/**
 * 各种生物认证处理器的基类。
 */
public abstract class AuthProcessor {

    protected AuthContext context;
    protected AuthType type = AuthType.UNKNOWN;
    protected AuthProcessor next;

    protected abstract boolean doProcess(AuthContext context);

    public AuthType getType() {
        return type;
    }

    /**
     * 将处理器追加到链尾
     */
    public void appendProcessor(AuthProcessor processor) {
        if (processor == null) {
            return;
        }
        // Walks to the tail; a processor already in the chain must not be appended again, or this
        // walk would never end.
        AuthProcessor current = this;
        while (current.next != null) {
            current = current.next;
        }
        current.next = processor;
    }

    protected boolean canProcess(AuthContext context) {
        // UNKNOWN processors never run, so a subclass must set type to take part.
        if (getType() == AuthType.UNKNOWN) {
            return false;
        }
        if (this.type == context.getAuthType()) {
            return true;
        }
        return false;
    }

    public AuthProcessor getNext() {
        return next;
    }

    /**
     * 本处理器未处理成功时交给链中的下一个处理器
     */
    public boolean process(AuthContext context) {
        boolean result = false;
        if (canProcess(context)) {
            context.setAuthState(AuthState.PROCESSING);
            setContext(context);
            result = doProcess(context);
        }
        if (result == false && getNext() != null) {
            return getNext().process(context);
        }
        // Only the processor that stops the walk sets PROCESS_END, right after its doProcess
        // returns.
        context.setAuthState(AuthState.PROCESS_END);
        return result;
    }

    public AuthContext getContext() {
        return context;
    }

    public void setContext(AuthContext context) {
        this.context = context;
    }

    protected void cancel() {
        if (getContext() != null) {
            getContext()
                    .setAuthState(AuthState.CANCELED);
        }
        // Each later processor that holds a context then sets CANCELED on it in turn.
        if (getNext() != null) {
            getNext().cancel();
        }
    }
}
