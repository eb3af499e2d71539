/*
 * Pairs each result code with a Chinese description; callers copy getCode and getDesc into
 * PinResultVo and LastResult, and the PIN screens use SAR_OK and the user-cancel code.
 */
package com.renlelio.mkey.sof.constant;

/**
 * SDK result codes: SAR_OK is 0, the others are 0x0B000000 plus their number.
 **/
public enum ResultCodeConstant {
    /**
     * SAR_OK is the only zero code, so a check for 0 is a check for success.
     */
    SAR_OK(0, "成功"),
    SAR_UNKNOWN_ERR(0x0B000001, "未知错误"),
    SAR_NOT_SUPPORT_YET_ERR(0x0B000002, "暂不支持该操作"),
    SAR_NOT_INITIALIZE(0x0B000003, "未初始化"),
    SAR_IN_DATA_ERR(0x0B000004, "输入参数错误"),
    SAR_IN_DATA_LEN_ERR(0x0B000005, "输入参数长度错误"),
    SAR_ALGO_TYPE_ERR(0x0B000006, "算法类型错误"),
    SAR_NET_CONNECT_TIMEOUT(0x0B000007, "网络连接超时"),
    /**
     * 0x0B000008 is what the PIN screens send on cancel or back.
     */
    SAR_USER_CANCEL_OPERATION_RESULTCODE(0x0B000008, "用户取消操作"),
    SAR_PIN_LOCKED(0x0B000009, "PIN码已锁定"),
    /**
     * Numbers run in hexadecimal: 0x0B00000A is the base plus 10, the tenth error code.
     */
    SAR_PIN_VERIFY_FAILED(0x0B00000A, "PIN码验证失败"),
    SAR_KEY_NOT_FOUNT(0x0B00000B, "密钥不存在"),
    SAR_SESSION_KEY_LEN_ERR(0x0B00000C, "会话密钥长度错误"),
    SAR_SYM_ENC_FAILED(0x0B00000D, "对称加密失败"),
    SAR_SYM_DEC_FAILED(0x0B00000E, "对称解密失败"),
    SAR_ASYM_ENC_FAILED(0x0B00000F, "非对称加密失败"),
    SAR_ASYM_DEC_FAILED(0x0B000010, "非对称解密失败"),
    SAR_SIGNATURE_FAILED(0x0B000011, "签名失败"),
    SAR_SIGNATURE_VERIFY_FAILED(0x0B000012, "验签失败"),
    SAR_CSR_GEN_FAILED(0x0B000013, "生成证书请求失败"),
    SAR_CERT_EXIST(0x0B000014, "证书已存在"),
    /**
     * SAR_CERT_NOT_FOUNT (0x0B000015), SAR_CERT_NOT_FOUND (0x0B000016) and SAR_CERT_NOT_EXIST
     * (0x0B00002C) are distinct codes, so a caller checking one does not catch the others.
     */
    SAR_CERT_NOT_FOUNT(0x0B000015, "未找到证书"),
    SAR_CERT_NOT_FOUND(0x0B000016, "证书未找到"),
    SAR_CERT_LOCKED(0x0B000017, "证书已冻结"),
    SAR_CERT_REVOKED(0x0B000018, "证书已吊销"),
    SAR_CERT_APPLY_FAILED(0x0B000019, "证书申请失败"),
    SAR_CERT_REAPPLY_FAILED(0x0B00001A, "证书补办失败"),
    SAR_CERT_DELAY_FAILED(0x0B00001B, "证书延期失败"),
    SAR_CERT_UPDATE_FAILED(0x0B00001C, "证书更新失败"),
    SAR_CERT_SAVE_FAILED(0x0B00001D, "证书保存失败"),
    SAR_CERT_EXPORT_FAILED(0x0B00001E, "证书导出失败"),
    SAR_CERT_INFO_GET_FAILED(0x0B00001F, "获取证书信息失败"),
    SAR_CERT_EXT_INFO_GET_FAILED(0x0B000020, "获取证书扩展信息失败"),
    /**
     * The three NOT_UNFIN codes are separate values, 0x21 to 0x23 above the base, one for each
     * name.
     */
    SAR_CERT_DELAY_OPR_NOT_UNFIN(0x0B000021, "证书延期操作未完成"),
    SAR_CERT_UPDATE_OPR_NOT_UNFIN(0x0B000022, "证书更新操作未完成"),
    SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN(0x0B000023, "证书信息变更操作未完成"),
    SAR_CERT_UPDATE_USER_INFO_FAILED(0x0B000024, "个人信息变更失败"),
    SAR_CERT_UPDATE_ENT_INFO_FAILED(0x0B000025, "企业信息变更失败"),
    SAR_CERT_APPLY_NO_NOT_EXISTS(0x0B000026, "证书申请配置项不存在"),
    SAR_CERT_APPLY_NO_STOP(0x0B000027, "证书申请配置项已停用"),
    SAR_CERT_APPLY_NO_CANLL(0x0B000028, "证书申请配置项已注销"),
    SAR_APPLICATION_NAME_NOT_EXISTS(0x0B000029, "应用不存在"),
    SAR_APPLICATION_NAME_STOP(0x0B00002A, "应用已停用"),
    SAR_APPLICATION_NAME_CANLL(0x0B00002B, "应用已注销"),
    SAR_CERT_NOT_EXIST(0x0B00002C, "证书不存在"),
    SAR_APPLICATION_TO_LIMIT_RESULTCODE(0x0B00002D, "应用数量达到上限"),
    SAR_MKEY_NOT_EXISTS(0x0B00002E, "软密码设备不存在"),
    SAR_MKEY_LOCKED(0x0B00002F, "软密码设备已停用"),
    SAR_MKEY_REVOKED(0x0B000030, "软密码设备已注销"),
    SAR_BUSINESS_APP_ERR(0x0B000031, "App验证失败"),
    SAR_BUSINESS_NOT_EXIST(0x0B000032, "业务不存在"),
    SAR_BUSINESS_LOCKED(0x0B000033, "业务已停用"),
    SAR_BUSINESS_REVOKED(0x0B000034, "业务已注销"),
    SAR_BUSI_ORDER_NOT_EXISTS(0x0B000035, "业务计费订购关系不存在"),
    SAR_BUSI_ORDER_EXPIRED(0x0B000036, "业务计费订购关系已过期"),
    SAR_ORDER_RELATIONSHIP_CAP_QUANTITY(0x0B000037, "已达计费订购关系封顶数量"),
    SAR_BUSI_ACCOUNT_NOT_EXISTS(0x0B000038, "业务方账户不存在"),
    SAR_BUSI_ACCOUNT_OVERDUE(0x0B000039, "业务方账户已欠费"),
    SAR_BUSI_ACCOUNT_NO_CANCEL(0x0B00003A, "业务方账户已注销"),
    SAR_ACCOUT_BALANCE_INSUFFICIENT(0x0B00003B, "业务方账户余额不足"),
    SAR_ACCOUT_BLOCKED(0x0B00003C, "业务方账户已冻结"),
    SAR_MOBILE_NOT_WHITE_LIST(0x0B00003D, "手机号不在白名单中"),
    SAR_SMS_CODE_FREQUENT(0x0B00003E, "短信验证码发送过频繁"),
    SAR_SMS_CODE_UPPER_LIMITED(0x0B00003F, "短信验证码超出发送上限"),
    SAR_USER_ID_ILLEGAL(0x0B000040, "用户身份非法"),
    SAR_USER_ID_NOT_AUDIT(0x0B000041, "用户身份未审核"),
    SAR_USER_ID_AUDIT_TIME_OUT(0x0B000042, "用户身份审核已超时"),
    /**
     * Codes run without gaps from 0x0B000001 to this 0x0B000043, so the next free one is
     * 0x0B000044.
     */
    SAR_USER_PRE_LICENSE_FAIL(0x0B000043, "用户未预授权或预授权超时");

    /**
     * Fixed at construction; nothing can change them.
     */
    private final int code;
    private final String desc;

    ResultCodeConstant(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns the raw int; for example SAR_PIN_LOCKED gives 0x0B000009, which is 184549385 in
     * decimal.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the Chinese text exactly as declared, with no translation.
     */
    public String getDesc() {
        return desc;
    }
}
