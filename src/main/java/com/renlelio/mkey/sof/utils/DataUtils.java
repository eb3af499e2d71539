/*
 * Validates request parameter maps and the User, Enterprise and EncKeyInfo objects they carry, and
 * returns a ResultVo holding the first error found. It also builds sorted key=value query strings
 * from maps, using objectToMap to flatten nested entities by reflection. decryptFields decrypts
 * chosen entity fields in place with the shared AesCipher. The format checks for email, ID card
 * and mobile serve the validation. All methods are static and keep no state.
 */
package com.renlelio.mkey.sof.utils;

import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 参数校验工具类
 */
public class DataUtils {

	/**
	 * 按键名排序后逐个校验参数，遇到第一个不合法的参数即返回对应的错误码
	 */
	public static ResultVo validateParams(Map<String, Object> params) {
		ResultVo vo = new ResultVo();
		// The result starts as SAR_OK, so an empty map, or one whose keys trigger no rule, passes.
		vo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
		vo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
		Set<String> keySet = params.keySet();
		List<String> keyList = new ArrayList<String>(keySet);
		// Sorting makes the check order fixed: when several entries are invalid, the one whose key
		// comes first alphabetically sets the error code.
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			// The trimmed key is used only to match rule names; the value is still looked up with
			// the untrimmed key.
			String key = keyList.get(i).trim();
			Object obj = params.get(keyList.get(i));

			if (obj == null) {
				vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
				vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
				break;
			}

			// Types are matched by exact class, so subclasses and any type not listed here pass
			// without checks.
			if (obj.getClass() == String.class) {
				String value = (String) obj;

				if (isEmpty(value)) {
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
					break;
				}
				
				// 长度校验
				if ("userCN".equals(key) && value.length() > 128 || "pin".equals(key) && !ParamConstant.DEFAULT_PIN.equals(value)
						&& !ParamConstant.RESET_PIN.equals(value) && value.length() < 6
						|| "businessUserName".equals(key) && value.length() > 32 || "businessNO".equals(key) && value.length() > 16 || "certApplyNO".equals(key) && value.length() > 16) {
					// Here && binds tighter than ||, so each key is tested only against its own
					// limit. For example, pin "12345" has length 5, which is under 6, and fails,
					// unless it equals DEFAULT_PIN or RESET_PIN, which are exempt.
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getCode());
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getDesc());
					break;
				}

				// 算法校验
				if ("asyAlg".equals(key) && AlgorithmConstant.getAsymmetricAlg(value) == null || "symAlg".equals(key) && AlgorithmConstant.getSymmetricAlg(value) == null || "signAlg".equals(key) && AlgorithmConstant.getSignAlg(value) == null
						|| "algorithm".equals(key) && AlgorithmConstant.getAsymmetricAlg(value) == null) {
					// Reached when asyAlg, symAlg or signAlg is not found by its AlgorithmConstant
					// lookup, or when algorithm is not found among the asymmetric algorithms.
					vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getCode());
					vo.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getDesc());
					break;
				}
			}else if (obj.getClass() == Integer.class||obj.getClass() == int.class) {
				// Only the keys named below have rules; other Integer values pass.
				Integer value = (Integer) obj;
				
				// 密钥长度校验
				if ("algKeyLen".equals(key)) {
					int i2 = 0;
					// algKeyLen must equal one of these three constants exactly; any other length
					// is a data error.
					int[] keyLens = { ParamConstant.ALG_KEY_LEN_SM2, ParamConstant.ALG_KEY_LEN_RSA_1024, ParamConstant.ALG_KEY_LEN_RSA_2048 };
					boolean ok = false;
					for (i2 = 0; i2 < keyLens.length; i2++) {
						if (keyLens[i2] == value.intValue()) {
							ok = true;
							break;
						}
					}
					if (!ok) {
						vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
						vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
						break;
					}
				} else if ("month".equals(key)&&value<0) {
					// 月份校验
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
					// month rejects only negative values, so 0 passes.
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
					break;
				} else if ("userInfoType".equals(key)&&(value<1||value>19)) {
					// 校验用户信息类型
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
					// userInfoType must lie in 1 to 19 inclusive, so 0 and 20 both fail.
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
					break;
				} else if ("signDataType".equals(key)) {
					// 校验签名类型
					int i2 = 0;
					// signDataType accepts only 1, 2 or 3.
					int[] signTypes = {1, 2, 3};
					boolean ok = false;
					for (i2 = 0; i2 < signTypes.length; i2++) {
						if (signTypes[i2] == value.intValue()) {
							ok = true;
							break;
						}
					}
					if (!ok) {
						vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
						vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
						break;
					}
				} else if ("p7Type".equals(key)) {
					// 校验P7类型
					int[] p7Types = {0, 1};
					// p7Type accepts only 0 or 1.
					int i2 = 0;
					boolean ok = false;
					for (i2 = 0; i2 < p7Types.length; i2++) {
						if (p7Types[i2] == value.intValue()) {
							ok = true;
							break;
						}
					}
					if (!ok) {
						vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
						vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
						break;
					}
				}

			} else if(obj.getClass() == Long.class||obj.getClass() == long.class){
				Long value = (Long) obj;
				
				//校验证书状态
				if ("certStatus".equals(key) ) {
					// certStatus must equal one of the three status constants.
					long[] certStatus = {ParamConstant.CERT_STATUS_ACTIVE, ParamConstant.CERT_STATUS_REVOKED, ParamConstant.CERT_STATUS_SUSPENDED};
					boolean ok = false;
					for (int i2 = 0; i2 < certStatus.length; i2++) {
						if (certStatus[i2] == value) {
							ok = true;
							break;
						}
					}
					if (!ok) {
						vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
						vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
						break;
					}
				}
			} else if (obj.getClass() == User.class) {
				// A User needs a non-empty userName of at most 128 characters. The other fields
				// are checked only when present, so empty ones pass.
				User user = (User) obj;

				// 校验用户信息Cn
				String userName = user.getUserName();

				// 校验证件类型
				int cardType = user.getCardType();

				// 校验证件号码
				String cardNo = user.getCardNo();

				//校验手机号码
				String mobile = user.getMobile();

				//校验邮箱
				String email = user.getEmail();
				
				if (!isEmpty(userName)) {
					if (userName.length() > 128) {
						vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getCode());
						vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getDesc());
						break;
					}

					// When the card type is the ID-card constant, only cardNo is format-checked.
					// For any other card type, only mobile and email are checked.
					if (cardType == ParamConstant.CARD_TYPE_ID_CARD) {
						if (!isEmpty(cardNo) && !isIdCard(cardNo)) {
							vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
							vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
							break;
						}
					} else {
						if (!isEmpty(mobile) && !isMobile(mobile)) {
							vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
							vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
							break;
						}
						if (!isEmpty(email) && !isEmail(email)) {
							vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
							vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
							break;
						}
					}
				} else {
					// 用户名不能为空
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
					break;
				}
			} else if (obj.getClass() == Enterprise.class) {
				// 校验企业信息
				Enterprise ent = (Enterprise) obj;
				// Enterprise follows the same rules as User, applied to entName and the contact
				// fields.
				String entName = ent.getEntName();
				int contactCardType = ent.getContactCardType();
				String contactCardNo = ent.getContactCardNo();
				String contactMoblie = ent.getContactMoblie();
				String contactEmail = ent.getContactEmail();
				if (!isEmpty(entName)) {
					if (entName.length() > 128) {
						vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getCode());
						vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getDesc());
						break;
					}
					// 校验联系人证件类型
					if (contactCardType == ParamConstant.CARD_TYPE_ID_CARD) {
						// 校验联系人身份证号
						if (!isEmpty(contactCardNo) && !isIdCard(contactCardNo)) {
							vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
							vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
							break;
						}
						
					} else {
						// 校验手机号
						if (!isEmpty(contactMoblie) && !isMobile(contactMoblie)) {
							vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
							vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
							break;
						}
						// 校验邮箱
						if (!isEmpty(contactEmail) && !isEmail(contactEmail)) {
							vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
							vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
							break;
						}
					}
				} else {
					// 企业名称不能为空
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
					break;
				}
				
			} else if(obj.getClass() == EncKeyInfo.class){
				// 校验密钥信息
				EncKeyInfo keyEnfo =(EncKeyInfo) obj;
				String encKey = keyEnfo.getEncKey();
				String encKeyType = keyEnfo.getEncKeyType();
				// An EncKeyInfo must have both encKey and encKeyType non-empty.
				if (isEmpty(encKey) || isEmpty(encKeyType)) {
					vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
					vo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
					break;
				}
			}

		}
		return vo;

	}
	/**
	 * 字节数组转十六进制字符串，数组为空时返回null
	 */
	public static String bytesToHex(byte[] bytes) {   
		// Output is lowercase hex with two digits per byte. For example, bytes {10, -1} give
		// "0aff".
		StringBuilder buf = new StringBuilder(""); 
		if (bytes == null || bytes.length <= 0) {  
			return null;   
		}   
		for (int i = 0; i < bytes.length; i++) {   
			// Masking turns a negative byte into its unsigned value, for example -1 into 255, so
			// toHexString gives "ff" instead of a sign-extended int.
			int v = bytes[i] & 0xFF;    
			String hv = Integer.toHexString(v);   
			if (hv.length() < 2) {    
				buf.append(0);   
			}   
			buf.append(hv);   
		}   
		return buf.toString();   
	} 
	
	/**
	 * @Description: 传入实体，获取实体对应的属性，封装成Map返回
	 */
	public static Map<String,Object> objectToMap(Object obj) {
		Map<String,Object> map = new HashMap<String, Object>();
		LogUtil2.log("--------进入实体类转map方法------->>", "进入该方法"+obj);
		// A null object gives null, not an empty map.
		if(null == obj){
			return null;
		}
		// Only fields declared on the runtime class itself are read, both private and static, not
		// inherited ones. Map keys are the field names.
		Field[] field = obj.getClass().getDeclaredFields();
		try {
			for (int j = 0; j < field.length; j++) { // 遍历所有属性
				try {
					Field fd = obj.getClass().getDeclaredField(field[j].getName());
					fd.setAccessible(true);
					Object o = fd.get(obj);// 获取对象字段的值
					map.put(field[j].getName(), o);
				} catch (NoSuchFieldException e) {
					LogUtil2.log("--------进入实体类转map方法1------->>", "进入该方法"+e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					LogUtil2.log("--------进入实体类转map方法2------->>", "进入该方法"+e.toString());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					LogUtil2.log("--------进入实体类转map方法3------->>", "进入该方法"+e.toString());
					e.printStackTrace();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			LogUtil2.log("--------进入实体类转map方法------->>", "进入该方法"+e.toString());
		}
		return map;
	}

	/**
	 * 校验邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (isEmpty(email)) {
			return false;
		}
		// Accepts alphanumeric runs joined by '_', '-' or '.', then '@', a domain built the same
		// way, and at least one final group of a dot plus 2 or 3 letters.
		String regExpr = "^[a-zA-Z0-9]+([_|\\-|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\-|\\.][a-zA-Z0-9]+)*(\\.[a-zA-Z]{2,3})+$";
		return email.matches(regExpr);
	}

	/**
	 * @Description: 将String变成byte[]的方法，未指定字符集时使用gb2312
	 */
	public static byte[] encodeBytes(String data, String charset) {
		// A missing charset falls back to gb2312.
		if(isEmpty(charset)) {
			charset = "gb2312";
		}
		byte[] es = null;
		try {
			es = data.getBytes(charset);
		} catch(Exception e) {
			// An unsupported charset or null data ends here, so the method returns null instead of
			// throwing.
			es = null;
		}
		return es;
	}
	
	/**
	 * 解密字段
	 */
	public static Object decryptFields(Object obj){
		// obj must not be null, since getClass is called on it. User and Enterprise objects are
		// changed in place and returned; any other object comes back unchanged.
		AesCipher cipher = AesCipher.getInstance();
		if (obj.getClass() == User.class) {
			User user = (User) obj;

			if (user != null) {
				// Only userName, cardNo and mobile are decrypted; the other fields keep their
				// stored values.
				String userName = user.getUserName();
				String cardNo = user.getCardNo();
				String mobile = user.getMobile();
				try {
					if (!isEmpty(userName)) {
						// decrypt returns null instead of throwing, so a field that fails to
						// decrypt is set to null and the catch below does not see that error.
						userName = cipher.decrypt(userName);
						user.setUserName(userName);
					}

					if (!isEmpty(cardNo))
					{
						cardNo = cipher.decrypt(cardNo);
						user.setCardNo(cardNo);
					}

					if (!isEmpty(mobile))
					{
						mobile = cipher.decrypt(mobile);
						user.setMobile(mobile);
					}
				} catch (Exception e) {
					return null;
				}
			}
			return user;
		}

		if (obj.getClass() == Enterprise.class) {
			Enterprise enterprise = (Enterprise) obj;

			if (enterprise != null) {
				// Only these four registration codes are decrypted; entName and the contact fields
				// are left as they are.
				String entCreditCode = enterprise.getEntCreditCode();
				String entRegNo = enterprise.getEntRegNo();
				String entOrgCode = enterprise.getEntOrgCode();
				String entTINNo = enterprise.getEntTINNo();
				try {
					if (!isEmpty(entCreditCode))
					{
						entCreditCode = cipher.decrypt(entCreditCode);
						enterprise.setEntCreditCode(entCreditCode);
					}

					if (!isEmpty(entRegNo))
					{
						entRegNo = cipher.decrypt(entRegNo);
						enterprise.setEntRegNo(entRegNo);
					}

					if (!isEmpty(entOrgCode))
					{
						entOrgCode = cipher.decrypt(entOrgCode);
						enterprise.setEntOrgCode(entOrgCode);
					}

					if (!isEmpty(entTINNo))
					{
						entTINNo = cipher.decrypt(entTINNo);
						enterprise.setEntTINNo(entTINNo);
					}
				} catch (Exception e) {
					return null;
				}
			}
			return enterprise;
		}

		return obj;
	}

	/**
	 * @Description: 将Map按键名排序后转换成QueryString
	 */
	public static String toQueryString(Map<String,Object> data) {
		// Any exception makes the method return this empty string, never a partial result; a null
		// map does the same.
		String result = "";
		try{
			Set<String> keySet = data.keySet();
			List<String> keyList = new ArrayList<String>(keySet);
			// Sorting gives a fixed order. For example, {b=2, a="x"} becomes "a=x&b=2".
			Collections.sort(keyList);
			String preSignData = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			for(int i=0;i<keyList.size();i++){
				String key = keyList.get(i);
				Object obj = data.get(keyList.get(i));
				// A null value still emits its key with an empty value, as "key=".
				if (obj == null) {
					preSignData += key+"=";
				}else if (obj.getClass() == String.class) {
					// The text "null" or "NULL" drops that key entirely.
					if(obj==null||obj.equals("null")||obj.equals("NULL")){
						continue;
					}else{
						String value = (String) obj;
						preSignData += key+"="+value;
					}
				}else if (obj.getClass() == Integer.class||obj.getClass() == int.class) {
					Integer value = (Integer) obj;
					preSignData += key+"="+Integer.toString(value);
				}else if (obj.getClass() == Long.class||obj.getClass() == long.class) {
					Long value = (Long) obj;
					preSignData += key+"="+Long.toString(value);
				}else if (obj.getClass() == Double.class||obj.getClass() == double.class) {
					Double value = (Double) obj;
					preSignData += key+"="+Double.toString(value);
				}else if (obj.getClass() == Date.class) {
					Date value = (Date) obj;
					// Dates are written as yyyyMMddHHmmss in the default time zone.
					preSignData += key+"="+sdf.format(value);
				}else if (obj.getClass() == User.class) {
					LogUtil2.log("--------进入转换user方法------->>", "进入该方法");
					// The entity is flattened with objectToMap and turned into a sorted query
					// string by a recursive call; that string is appended as this key's value.
					Map<String,Object> userMap = objectToMap(obj);
					preSignData += key+"="+toQueryString(userMap);
				}else if (obj.getClass() == Enterprise.class) {
					Map<String,Object> enterpriseMap = objectToMap(obj);
					preSignData += key+"="+toQueryString(enterpriseMap);
				}
				// The separator goes after every handled key except the last index.
				if(i!=keyList.size()-1){
					preSignData+="&";
				}
			}
			result = preSignData;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;                                                  
	}

	/**
	 * 校验字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Only null or zero length counts as empty; a string of spaces does not.
		if (str == null || str.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 校验身份证格式
	 * 
	 * @param idCard
	 * @return
	 */
	public static boolean isIdCard(String idCard) {
		if (isEmpty(idCard)) {
			return false;
		}
		// Accepts a 15-digit form (first digit 1-9, seven more digits, month, day, three digits)
		// or an 18-character form (six digits, a four-digit year not starting with 0, month, day,
		// and four digits or three digits plus X or x).
		String regExpr = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
		return idCard.matches(regExpr);
	}

	/***
	 * 校验手机号
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isMobile(String mobile) {
		if (isEmpty(mobile)) {
			return false;
		}
		// Requires exactly 11 digits, the first of which is 1.
		String ragExpr = "^1\\d{10}$";
		return mobile.matches(ragExpr);
	}

	
}
