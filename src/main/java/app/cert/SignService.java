/*
 * Declares signing and verification for one container: init supplies the container, session handle
 * and algorithms, and setSessionHandle later replaces the handle. Methods that take a PIN return a
 * SignResultVo at once. The Async and Cached forms take no PIN and answer through a
 * SignDataCallBack. The three verify methods return a boolean.
 */
package app.cert;

import android.content.Context;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

/**
 * Signing service of the SDK: raw, attached and detached PKCS#7 signatures, verification.
 */
public interface SignService {
    void init(String userData, String containerName, String appName, Long sessionHandle, String deviceId,
              Long containerHandle, String algorithm, String signAlgorithm);

    void setSessionHandle(Long handle);

    void setContext(Context context);

    SignResultVo signDataWithPin(String data, String pin);

    void signDataAsync(String data, SignDataCallBack callBack);

    SignResultVo signDataMode2(String data, String pin);

    void signDataAsyncMode2(String data, SignDataCallBack callBack);

    SignResultVo signDataMode3(String data, String pin);

    void signDataAsyncMode3(String data, SignDataCallBack callBack);

    void signDataCachedMode2(String data, SignDataCallBack callBack);

    void signDataCached(String data, SignDataCallBack callBack);

    boolean verifyP7Signature(String p7Signature);

    boolean verifyP7WithData(String p7Signature, String originalData);

    boolean verifySignature(String signature, String inputData, String certData);
}
