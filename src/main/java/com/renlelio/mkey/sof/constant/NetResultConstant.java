/*
 * Catalogues the string result codes and Chinese descriptions returned by the service platform,
 * and translates one such code into the program's own ResultCodeConstant code. Each constant holds
 * a code/description pair set by the constructor and read through getCode and getDescription.
 * convert reads the result code from a NetResultVo and walks an else-if chain that compares it
 * with constants of this enum by string equality. The first match picks a ResultCodeConstant whose
 * code and desc are copied into a new ResultVo. Codes with no branch keep the SAR_UNKNOWN_ERR pair
 * that is preset before the chain, and a null input or an empty code yields null instead of a
 * ResultVo.
 */
package com.renlelio.mkey.sof.constant;

import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.utils.DataUtils;

/**
 * 接口返回值，常量字典
 **/
public enum NetResultConstant {
    /**
     * Codes are four-digit strings that convert compares with String.equals, so leading zeros
     * matter: "0010" matches NET_BUSI_NOT_EXISTS, while "10" matches nothing and becomes an
     * unknown error. Every code in this enum is distinct, so at most one branch of convert can
     * match.
     */
    NET_SUCCESS("0000","操作成功"),
    NET_PARAM_ERROR("0001","参数错误"),
    NET_OPR_FAILURE("0002","操作失败"),
    NET_TOKEN_VERIFY_FAILURE("0003","token验证失败"),
    /**
     * 0004 and 0005 have no branch in convert, so a replay-check or clock-difference rejection
     * reaches callers as SAR_UNKNOWN_ERR.
     */
    NET_REPLY_DEFEND_FAILURE("0004","防重放校验失败"),
    NET_TIME_DIFF_LONG("0005","客户端与服务端时间相差太大"),
    NET_SMS_SEND_TOO_FREQUENT("0006","短信验证码发送过频繁"),
    NET_SMS_SEND_UPPER_LIMITED("0007","验证码超出同模板同号码天发送上限"),
    /**
     * 9999 also has no branch in convert and converts to the unknown-error pair.
     */
    NET_SYS_ERROR("9999","系统异常"),
    //业务类
    NET_BUSI_NOT_EXISTS("0010","业务不存在"),
    NET_BUSI_DISABLE("0011","业务已停用"),
    NET_BUSI_CANCEL("0012","业务已注销"),
    //软密码设备类
    NET_MKEY_NOT_EXISTS("0020","软密码设备不存在"),
    NET_MKEY_DISABLE("0021","软密码设备已停用"),
    NET_MKEY_CANCEL("0022","软密码设备已注销"),
    //应用类
    NET_APP_NOT_EXISTS("0030","应用不存在"),
    NET_APP_DISABLE("0031","应用已停用"),
    NET_APP_CANCEL("0032","应用已注销"),
    /**
     * The pending state 0033 has no branch in convert, unlike 0030–0032, so it converts to
     * SAR_UNKNOWN_ERR.
     */
    NET_APP_TO_BE_EFFECTIVE("0033","应用待生效"),
    //容器相关
    NET_CONT_NOT_EXISTS("0040","容器不存在"),
    //证书相关
    NET_CERT_NOT_EXISTS("0050","证书信息不存在"),
    NET_CERT_FREEZE("0051","证书已冻结"),
    NET_CERT_REVOKE("0052","证书已吊销"),
    /**
     * convert maps 0053 to SAR_CERT_NOT_FOUND, which is a different ResultCodeConstant from
     * SAR_CERT_NOT_FOUNT, the target for 0050.
     */
    NET_REISSUE_MISMATCH("0053","不符合补办条件"),
    //业务用户相关
    NET_BUSI_NAME_NOT_EXISTS("0060","业务用户名不存在"),
    //证书申请配置相关
    NET_CERT_APPLY_NO_NOT_EXISTS("0070","证书申请配置项不存在"),
    NET_CERT_APPLY_NO_DISABLE("0071","证书申请配置项已停用"),
    NET_CERT_APPLY_NO_CANCEL("0072","证书申请配置项已注销"),
    //终端信息相关
    NET_TERMINAL_NOT_EXISTS("0080","终端信息不存在"),
    //App验证相关
    NET_APP_CHECK_FAILURE("0090","App验证失败"),
    //加密机相关
    NET_CONNECT_ENCEQUIP_FAILURE("0100","连接加密机失败"),
    /**
     * The encryption-machine codes 0100 and 0101 have no branch in convert, and neither do 0040,
     * 0060, 0080 or 0110.
     */
    NET_DECRYPT_FAILURE("0101","加密机解密失败"),
    //CA机构相关
    NET_CA_NOT_EXISTS("0110","CA机构不存在"),
    //计费业务相关
    NET_BUSI_ORDER_NOT_EXISTS("0130","业务计费订购关系不存在"),
    NET_BUSI_ORDER_EXPIRED("0131","业务计费订购关系已过期"),
    NET_ORDER_RELATIONSHIP_CAP_QUANTITY("0132","已达计费订购关系封顶数量"),
    //客户账户相关
    NET_BUSI_ACCOUNT_NOT_EXISTS("0140","业务方账户不存在"),
    NET_BUSI_ACCOUNT_OVERDUE("0141","业务方账户已欠费"),
    NET_BUSI_ACCOUNT_NO_CANCEL("0142","业务方账户已注销"),
    NET_BUSI_ACCOUNT_NO_MONEY("0143","业务方账户余额不足"),
    NET_BUSI_ACCOUNT_DISABLE("0144","业务方账户已冻结"),
    //白名单相关校验信息
    NET_WHITE_LIST_CHECK_ERROR("0150","白名单审核失败"),
    /**
     * convert tests these in the order 0162, 0160, 0161. Because the codes are distinct, the
     * branch order does not change any result.
     */
    NET_USER_ID_ILLEGAL("0160","用户身份非法"),
    NET_USER_ID_NOT_AUDIT("0161","用户身份未审核"),
    NET_USER_ID_AUDIT_TIME_OUT("0162","用户身份审核已超时"),
    //应用预授权相关
    NET_APP_PRE_LICENSE_FAIL("0190","用户未预授权或预授权超时"),
    //license文件非法
    NET_APP_PUPPET("0200","license文件非法"),
    //应用数量上限相关
    NET_APP_REACH_LIMIT("0201","应用数量达到上限"),
    /**
     * Of the 9000-range codes, only 9000 is converted, to SAR_NET_CONNECT_TIMEOUT. 9001–9005 fall
     * through to SAR_UNKNOWN_ERR.
     */
    NET_OVERTIME("9000","请求超时"),
    NET_GET_TOKEN_FAILURE("9001","接口请求token生成失败"),
    NET_BASE64_DECODE_FAILURE("9002","接口回参解base64出错"),
    NET_RESPONSE_NULL("9003","接口回参为null"),
    NET_JSON_TO_OBJECT_FAILURE("9004","接口回参转换实体类出错"),
    NET_PARAM_ADD_FAILURE("9005","接口请求参数添加失败");

    /**
     * Enum constructors are implicitly private, so these pairs are fixed when the class loads. The
     * enum has no setters, so code and description never change afterwards.
     */
    NetResultConstant(String code,String description){
        this.code=code;
        this.description=description;
    }

    /**
     * code is the platform's string key matched in convert. description is only returned by
     * getDescription and is never copied into the ResultVo, which takes the ResultCodeConstant
     * desc instead.
     */
    private String code;//返回码
    private String description;//描述信息

    /**
     * 将服务平台返回码转换为ResultCodeConstant返回码，未匹配时为未知错误
     */
    public static ResultVo convert(NetResultVo netResult){
        // A null NetResultVo, or a result code that DataUtils.isEmpty reports as empty, returns
        // null rather than an unknown-error ResultVo, so callers receive null and have to handle
        // it.
        if (netResult ==null || DataUtils.isEmpty(netResult.getResultCode())){
            return null;
        }
        String resultCode = netResult.getResultCode();
        ResultVo rs=new ResultVo();
        // These preset values are the fallback. Any code that no branch below matches, e.g. "0040"
        // (container not found), leaves them in place and yields SAR_UNKNOWN_ERR's code and desc.
        // The target code is an int, while the platform code is a string.
        int resultCodeVal = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
        String resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();

        // Two platform codes, 0003 and 0090, share one target, SAR_BUSINESS_APP_ERR. Every other
        // branch tests a single code.
        if (NetResultConstant.NET_TOKEN_VERIFY_FAILURE.getCode().equals(resultCode) ||
                NetResultConstant.NET_APP_CHECK_FAILURE.getCode().equals(resultCode) ){//token验证失败||App验证失败
            resultCodeVal = ResultCodeConstant.SAR_BUSINESS_APP_ERR.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSINESS_APP_ERR.getDesc();

        }
        else if (NetResultConstant.NET_BUSI_NOT_EXISTS.getCode().equals(resultCode)){//业务不存在
            resultCodeVal = ResultCodeConstant.SAR_BUSINESS_NOT_EXIST.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSINESS_NOT_EXIST.getDesc();
        }
        else if (NetResultConstant.NET_BUSI_DISABLE.getCode().equals(resultCode)){//业务已停用
            // Platform "disabled" states map to the *_LOCKED codes and "cancelled" states to
            // *_REVOKED, both here and for the soft-key device below.
            resultCodeVal = ResultCodeConstant.SAR_BUSINESS_LOCKED.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSINESS_LOCKED.getDesc();
        }
        else if (NetResultConstant.NET_BUSI_CANCEL.getCode().equals(resultCode)){//业务已注销
            resultCodeVal = ResultCodeConstant.SAR_BUSINESS_REVOKED.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSINESS_REVOKED.getDesc();
        }
        else if (NetResultConstant.NET_MKEY_DISABLE.getCode().equals(resultCode)){//软密码设备已停用
            resultCodeVal = ResultCodeConstant.SAR_MKEY_LOCKED.getCode();
            resultDesc = ResultCodeConstant.SAR_MKEY_LOCKED.getDesc();
        }
        else if (NetResultConstant.NET_MKEY_CANCEL.getCode().equals(resultCode)){//软密码设备已注销
            resultCodeVal = ResultCodeConstant.SAR_MKEY_REVOKED.getCode();
            resultDesc = ResultCodeConstant.SAR_MKEY_REVOKED.getDesc();
        }
        else if (NetResultConstant.NET_MKEY_NOT_EXISTS.getCode().equals(resultCode)){//软密码设备不存在
            resultCodeVal = ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getCode();
            resultDesc = ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getDesc();
        }
        else if (NetResultConstant.NET_CERT_FREEZE.getCode().equals(resultCode)){//证书已冻结
            resultCodeVal = ResultCodeConstant.SAR_CERT_LOCKED.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_LOCKED.getDesc();
        }
        else if (NetResultConstant.NET_CERT_REVOKE.getCode().equals(resultCode)){//证书已吊销
            resultCodeVal = ResultCodeConstant.SAR_CERT_REVOKED.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_REVOKED.getDesc();
        }
        else if(NetResultConstant.NET_CERT_APPLY_NO_NOT_EXISTS.getCode().equals(resultCode)){//证书申请配置项不存在
            resultCodeVal = ResultCodeConstant.SAR_CERT_APPLY_NO_NOT_EXISTS.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_APPLY_NO_NOT_EXISTS.getDesc();
        }
        else if(NetResultConstant.NET_CERT_APPLY_NO_DISABLE.getCode().equals(resultCode)){//证书申请配置项已停用
            resultCodeVal = ResultCodeConstant.SAR_CERT_APPLY_NO_STOP.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_APPLY_NO_STOP.getDesc();
        }
        else if(NetResultConstant.NET_CERT_APPLY_NO_CANCEL.getCode().equals(resultCode)){//证书申请配置项已注销
            resultCodeVal = ResultCodeConstant.SAR_CERT_APPLY_NO_CANLL.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_APPLY_NO_CANLL.getDesc();
        }
        else if(NetResultConstant.NET_APP_NOT_EXISTS.getCode().equals(resultCode)){//应用不存在
            resultCodeVal = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS.getCode();
            resultDesc = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS.getDesc();
        }
        else if(NetResultConstant.NET_APP_DISABLE.getCode().equals(resultCode)){//应用已停用
            resultCodeVal = ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getCode();
            resultDesc = ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getDesc();
        }
        else if(NetResultConstant.NET_APP_CANCEL.getCode().equals(resultCode)){//应用已注销
            resultCodeVal = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getCode();
            resultDesc = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getDesc();
        }
        else if(NetResultConstant.NET_REISSUE_MISMATCH.getCode().equals(resultCode)){//不符合补办条件
            resultCodeVal = ResultCodeConstant.SAR_CERT_NOT_FOUND.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUND.getDesc();
        }
        else if(NetResultConstant.NET_CERT_NOT_EXISTS.getCode().equals(resultCode)){//证书信息不存在
            resultCodeVal = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode();
            resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ORDER_NOT_EXISTS.getCode().equals(resultCode)){//业务计费订购关系不存在
            resultCodeVal = ResultCodeConstant.SAR_BUSI_ORDER_NOT_EXISTS.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSI_ORDER_NOT_EXISTS.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ORDER_EXPIRED.getCode().equals(resultCode)){//业务计费订购关系已过期
            resultCodeVal = ResultCodeConstant.SAR_BUSI_ORDER_EXPIRED.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSI_ORDER_EXPIRED.getDesc();
        }
        else if(NetResultConstant.NET_ORDER_RELATIONSHIP_CAP_QUANTITY.getCode().equals(resultCode)){//已达计费订购关系封顶数量
            resultCodeVal = ResultCodeConstant.SAR_ORDER_RELATIONSHIP_CAP_QUANTITY.getCode();
            resultDesc = ResultCodeConstant.SAR_ORDER_RELATIONSHIP_CAP_QUANTITY.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ACCOUNT_NOT_EXISTS.getCode().equals(resultCode)){//业务方账户不存在
            resultCodeVal = ResultCodeConstant.SAR_BUSI_ACCOUNT_NOT_EXISTS.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSI_ACCOUNT_NOT_EXISTS.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ACCOUNT_OVERDUE.getCode().equals(resultCode)){//业务方账户已欠费
            resultCodeVal = ResultCodeConstant.SAR_BUSI_ACCOUNT_OVERDUE.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSI_ACCOUNT_OVERDUE.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ACCOUNT_NO_CANCEL.getCode().equals(resultCode)){//业务方账户已注销
            resultCodeVal = ResultCodeConstant.SAR_BUSI_ACCOUNT_NO_CANCEL.getCode();
            resultDesc = ResultCodeConstant.SAR_BUSI_ACCOUNT_NO_CANCEL.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ACCOUNT_NO_MONEY.getCode().equals(resultCode)){//业务方账户余额不足
            // Account codes 0143 and 0144 map to SAR_ACCOUT_* constants rather than the
            // SAR_BUSI_ACCOUNT_* names used for 0140–0142.
            resultCodeVal = ResultCodeConstant.SAR_ACCOUT_BALANCE_INSUFFICIENT.getCode();
            resultDesc = ResultCodeConstant.SAR_ACCOUT_BALANCE_INSUFFICIENT.getDesc();
        }
        else if(NetResultConstant.NET_BUSI_ACCOUNT_DISABLE.getCode().equals(resultCode)){//业务方账户已冻结
            resultCodeVal = ResultCodeConstant.SAR_ACCOUT_BLOCKED.getCode();
            resultDesc = ResultCodeConstant.SAR_ACCOUT_BLOCKED.getDesc();
        }
        else if(NetResultConstant.NET_WHITE_LIST_CHECK_ERROR.getCode().equals(resultCode)){//白名单审核失败
            resultCodeVal = ResultCodeConstant.SAR_MOBILE_NOT_WHITE_LIST.getCode();
            resultDesc = ResultCodeConstant.SAR_MOBILE_NOT_WHITE_LIST.getDesc();
        }
        else if(NetResultConstant.NET_SMS_SEND_TOO_FREQUENT.getCode().equals(resultCode)){//短信验证码发送过频
            resultCodeVal = ResultCodeConstant.SAR_SMS_CODE_FREQUENT.getCode();
            resultDesc = ResultCodeConstant.SAR_SMS_CODE_FREQUENT.getDesc();
        }
        else if(NetResultConstant.NET_SMS_SEND_UPPER_LIMITED.getCode().equals(resultCode)){//超出发送上限
            resultCodeVal = ResultCodeConstant.SAR_SMS_CODE_UPPER_LIMITED.getCode();
            resultDesc = ResultCodeConstant.SAR_SMS_CODE_UPPER_LIMITED.getDesc();
        }
        else if(NetResultConstant.NET_USER_ID_AUDIT_TIME_OUT.getCode().equals(resultCode)){//用户身份审核超时
            resultCodeVal = ResultCodeConstant.SAR_USER_ID_AUDIT_TIME_OUT.getCode();
            resultDesc = ResultCodeConstant.SAR_USER_ID_AUDIT_TIME_OUT.getDesc();
        }
        else if(NetResultConstant.NET_USER_ID_ILLEGAL.getCode().equals(resultCode)){//用户身份非法
            resultCodeVal = ResultCodeConstant.SAR_USER_ID_ILLEGAL.getCode();
            resultDesc = ResultCodeConstant.SAR_USER_ID_ILLEGAL.getDesc();
        }
        else if(NetResultConstant.NET_USER_ID_NOT_AUDIT.getCode().equals(resultCode)){//用户身份未审核
            resultCodeVal = ResultCodeConstant.SAR_USER_ID_NOT_AUDIT.getCode();
            resultDesc = ResultCodeConstant.SAR_USER_ID_NOT_AUDIT.getDesc();
        }
        else if(NetResultConstant.NET_APP_PRE_LICENSE_FAIL.getCode().equals(resultCode)){//用户未预授权
            // 0190 covers both "not pre-authorized" and "pre-authorization timed out", and both
            // become SAR_USER_PRE_LICENSE_FAIL.
            resultCodeVal = ResultCodeConstant.SAR_USER_PRE_LICENSE_FAIL.getCode();
            resultDesc = ResultCodeConstant.SAR_USER_PRE_LICENSE_FAIL.getDesc();
        }
        else if(NetResultConstant.NET_APP_PUPPET.getCode().equals(resultCode)){//license文件非法
            // 0200 has its own branch but gets the same SAR_UNKNOWN_ERR pair as the fallback, so a
            // caller cannot tell it apart from an unmatched code.
            resultCodeVal = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
            resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
        }
        else if(NetResultConstant.NET_APP_REACH_LIMIT.getCode().equals(resultCode)){//应用数量达到上限
            resultCodeVal = ResultCodeConstant.SAR_APPLICATION_TO_LIMIT_RESULTCODE.getCode();
            resultDesc = ResultCodeConstant.SAR_APPLICATION_TO_LIMIT_RESULTCODE.getDesc();
        }
        else if(NetResultConstant.NET_OVERTIME.getCode().equals(resultCode)){//请求超时
            // Example: a NetResultVo with code "9000" passes the guard, misses every earlier
            // branch and matches here. The returned ResultVo then carries
            // SAR_NET_CONNECT_TIMEOUT's code and desc.
            resultCodeVal = ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode();
            resultDesc = ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc();
        }

        // A new ResultVo is built on every call that passes the guard. Only the code and
        // description are set on it; nothing else from netResult is carried over.
        rs.setResultCode(resultCodeVal);
        rs.setResultDesc(resultDesc);
        return rs;
    }

    /**
     * Returns the platform string code that convert compares against NetResultVo.getResultCode().
     */
    public String getCode() {
        return code;
    }
    /**
     * Returns the Chinese description. convert does not read it.
     */
    public String getDescription() { return description;}
}
