/*
 * Declares PIN handling for one application session. setSession and setContext supply the handle,
 * container and context. verifyPin and changePinByThreshold return a PinResultVo directly, while
 * checkPin, checkCachedPin and setPin answer through their callbacks.
 */
package app.cert;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/**
 * PIN service of the SDK: verify, change, set and ask for the PIN of the current application.
 */
public interface PinManager {
    void setSession(long appHandle, String containerId, String containerName, String pinSource, String certName);

    void setContext(Context context);

    PinResultVo verifyPin(String pin, int caller);

    /**
     * Takes its own container id, handle and names rather than those given to setSession.
     */
    PinResultVo changePinByThreshold(String containerId, Long appHandle, String certName, String containerName,
                                     String secKeyId, String oldPin, String newPin);

    void checkPin(CheckPinResultCallBack callback);

    void checkCachedPin(CheckPinResultCallBack callback);

    void setPin(SetPinResultCallBack callback);
}
