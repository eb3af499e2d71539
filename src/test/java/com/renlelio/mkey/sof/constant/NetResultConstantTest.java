/*
 * Checks two SDK helpers without Android. NetResultConstant.convert maps a platform result code
 * onto an SDK code and description, and an unknown code falls back to the unknown-error code.
 * DataUtils.validateParams checks a user and an algorithm name held in one map.
 */
package com.renlelio.mkey.sof.constant;

import static org.junit.Assert.assertEquals;

import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NetResultConstantTest {

    /**
     * Builds an answer that carries only a result code and converts it.
     */
    private static ResultVo convert(String platformCode) {
        NetResultVo answer = new NetResultVo();
        answer.setResultCode(platformCode);
        return NetResultConstant.convert(answer);
    }

    @Test
    public void platformCodesBecomeSdkCodes() {
        ResultVo revoked = convert("0052");
        assertEquals(ResultCodeConstant.SAR_CERT_REVOKED.getCode(), revoked.getResultCode());
        assertEquals(ResultCodeConstant.SAR_CERT_REVOKED.getDesc(), revoked.getResultDesc());
        assertEquals(ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getCode(), convert("0020").getResultCode());
        assertEquals(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode(), convert("4711").getResultCode());
    }

    @Test
    public void validatesUserAndAlgorithmParameters() {
        User user = new User();
        user.setUserName("张三");
        user.setCardType(ParamConstant.CARD_TYPE_ID_CARD);
        user.setCardNo("11010519491231002X");
        Map<String, Object> params = new HashMap<>();
        params.put("user", user);
        params.put("algorithm", "SM2_1");
        assertEquals(ResultCodeConstant.SAR_OK.getCode(), DataUtils.validateParams(params).getResultCode());

        // An algorithm name outside the accepted ones is reported with its own code.
        params.put("algorithm", "MD5");
        assertEquals(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getCode(), DataUtils.validateParams(params).getResultCode());

        params.put("algorithm", "SM2_1");
        // With the algorithm valid again, a five-digit number for the ID-card type is refused as
        // bad input data.
        user.setCardNo("12345");
        assertEquals(ResultCodeConstant.SAR_IN_DATA_ERR.getCode(), DataUtils.validateParams(params).getResultCode());
    }
}
