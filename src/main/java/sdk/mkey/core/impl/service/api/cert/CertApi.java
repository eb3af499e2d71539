/*
 * Entry contract of the key SDK. The caller sets a context, then runs initialize with the business
 * user's data, which answers through its callback. After that, the getters hand out operator
 * objects for one container, picked by certApplyNo, userCn and algorithm. Each getter returns a
 * different type, so callers use each object only through its own interface.
 */
package sdk.mkey.core.impl.service.api.cert;

import android.content.Context;

import app.auth.api.ContextCodec;
import app.auth.api.PlainCodec;
import app.session.api.ExtendedSession;
import app.session.api.Session;
import app.token.api.BasicTokenCodec;
import app.token.api.TokenVerifier;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;

/**
 * The key SDK: initialization, PIN and key management, and the operators of one container.
 */
public interface CertApi {
    void setContext(Context context);

    /**
     * The outcome arrives through callBack, not as a return value; in the tests, a result code of
     * 0 means success.
     */
    void initialize(String businessUserName, String businessNo, String appToken, InitializeCallBack callBack);

    ResultVo getResult();

    String getVersion();

    boolean changePin(String oldPin, String newPin);

    boolean deleteKey();

    CertOperWithPin getCertOperWithPin(String certApplyNo, String userCn, String algorithm, int keyLength, boolean flag);

    CertOperWithoutPin getCertOperNoPin(String certApplyNo, String userCn, String algorithm, int keyLength, boolean flag);

    /**
     * The two getContainerCertOper overloads differ in arity and return type: with keyLength and
     * flag it returns a CertOperWithoutPin, without them an ExtendedSession.
     */
    CertOperWithoutPin getContainerCertOper(String certApplyNo, String userCn, String algorithm, int keyLength, boolean flag);

    SignatureWithPin getSignatureWithPin(String certApplyNo, String userCn, String algorithm, String signAlg);

    SignatureWithoutPin getSignatureNoPin(String certApplyNo, String userCn, String algorithm, String signAlg);

    SignatureWithoutPin getSignatureOperator(String certApplyNo, String userCn, String algorithm, String signAlg);

    PlainCodec getSignOperator(String certApplyNo, String userCn, String algorithm);

    PlainCodec getEncryptCertOper(String certApplyNo, String userCn, String algorithm);

    ContextCodec getHashOperator(String certApplyNo, String userCn, String algorithm);

    Session getSignatureCert(String certApplyNo, String userCn, String algorithm);

    ExtendedSession getKeyOperator(String certApplyNo, String userCn, String algorithm);

    ExtendedSession getContainerCertOper(String certApplyNo, String userCn, String algorithm);

    BasicTokenCodec getSymmetricOperator(String certApplyNo, String userCn, String algorithm, String symAlg);

    BasicTokenCodec getSymmetricCipher(String certApplyNo, String userCn, String algorithm, String symAlg);

    TokenVerifier getBlockCipher(String certApplyNo, String userCn, String algorithm, String symAlg);
}
