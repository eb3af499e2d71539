/*
 * Sends parameter maps to a server and turns the replies into NetResultVo objects, either blocking
 * or through a NetResultCallBack. The WithToken entry points first add a SHA-1 token, a GMT+08
 * timestamp and a dashless UUID to the map. buildJsonParams then turns the map into JSON with User
 * and Enterprise values nested, and that JSON text is Base64 encoded before it is passed to
 * b(...). The reply is Base64 decoded, parsed as JSON and copied field by field into NetResultVo
 * by jsonToObject. Failures come back as a NetResultVo carrying a NetResultConstant code and
 * description.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlelio.mkey.sof.constant.AppConfig;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import okhttp3.Call;
import okhttp3.Request;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtil {

	/**
	 * 同步请求接口
	 * 
	 * @param context
	 * @param url
	 *            接口地址
	 * @param params
	 *            接口参数
	 * @return 接口返回结果
	 */
	private static NetResultVo requestSync(Context context,String url,Map<String, Object> params) {
		// 请求地址
		String requestUrl = url;
		Map<String, Object> postParams = params;
		// 接口返回结果
		final NetResultVo resultVo = new NetResultVo();
		
		LogUtil2.log("---请求参数url---->>",requestUrl +"....");
		// 创建POST请求
		com.renlelio.mkey.sof.utils.n.b.a.b.a_2 requestBuilder = com.renlelio.mkey.sof.utils.n.b.a.a_2.c();
		requestBuilder.a(context);
		com.renlelio.mkey.sof.utils.n.b.a.b.b_2 postRequestBuilder = (com.renlelio.mkey.sof.utils.n.b.a.b.b_2) requestBuilder;

		postRequestBuilder.a(requestUrl);
		// Parameters are attached only for a non-empty map, which matches buildJsonParams
		// returning null for an empty one; with no parameters b(...) is never called.
		if (postParams != null && postParams.size() > 0) {
			// 设置接口参数
			JSONObject jsonParams ;
			
			try {
				jsonParams = buildJsonParams(postParams);
				LogUtil2.log("---请求参数json---->>",jsonParams.toString());
			} catch (Exception e) {
				// Any exception while building the JSON, including getClass on a null map value,
				// returns NET_PARAM_ADD_FAILURE before anything is sent.
				resultVo.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getCode());
				resultVo.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getDescription());
				return resultVo;
			}
			// base64编码接口参数
			postRequestBuilder.b(Base64Util.encodeBase64(jsonParams.toString().getBytes()));
		}
		// The send and the decode sit inside one try, so a non-numeric AppConfig.TIMEOUT or any
		// failure reading the reply also becomes NET_RESPONSE_NULL.
		try {
			long timeOut = Long.parseLong(AppConfig.TIMEOUT);
			// 构建并发送网络访问请求
			com.renlelio.mkey.sof.utils.n.b.a.d.c_2 build = postRequestBuilder.a();
			build.a(timeOut);
			String result = build.a().body().string();
			
			byte[] requesvo = null;
			// Reply text that is not valid Base64 is reported as NET_BASE64_DECODE_FAILURE rather
			// than as a missing response.
			try {
				// 对接口返回结果进行base64解码
				requesvo = Base64Util.decodeBase64(result);
			} catch (Exception e) {
				resultVo.setResultCode(NetResultConstant.NET_BASE64_DECODE_FAILURE.getCode());
				resultVo.setResultDesc(NetResultConstant.NET_BASE64_DECODE_FAILURE.getDescription());
				return resultVo;
			}
			if (requesvo != null) {
				try {
					
					LogUtil2.log("--网络访问--接口回参decode-->","..." + new String(requesvo));
					
					// The decoded bytes are read with the default charset and parsed as JSON. The
					// server's own NetResultVo is returned as is, with no check on 0000 here, so
					// callers must read getResultCode themselves.
					JSONObject jsonObject = new JSONObject(new String(requesvo));
					NetResultVo object = (NetResultVo) jsonToObject(jsonObject,
							NetResultVo.class);
					// json转换为对象
					return object;
				} catch (Exception e) {
					// A JSON parse or mapping failure gets the same NET_RESPONSE_NULL code as an
					// absent reply, so the code alone cannot tell them apart.
					resultVo.setResultCode(NetResultConstant.NET_RESPONSE_NULL.getCode());
					resultVo.setResultDesc(NetResultConstant.NET_RESPONSE_NULL.getDescription());
					return resultVo;
				}
			} else {
				resultVo.setResultCode(NetResultConstant.NET_RESPONSE_NULL.getCode());
				resultVo.setResultDesc(NetResultConstant.NET_RESPONSE_NULL.getDescription());
				return resultVo;
			}
		} catch (Exception e) {
			resultVo.setResultCode(NetResultConstant.NET_RESPONSE_NULL.getCode());
			resultVo.setResultDesc(NetResultConstant.NET_RESPONSE_NULL.getDescription());
			return resultVo;
		}
	}
	
	/**
	 * 异步请求接口
	 * 
	 * @param context
	 * @param url
	 *            接口地址
	 * @param params
	 *            接口参数
	 * @param callBack
	 *            回调
	 */
	public static void sendRequestAsync(Context context,String url,Map<String, Object> params,final NetResultCallBack callBack) {
		// 请求地址
		String requestUrl = url;
		Map<String, Object> postParams = params;
		// 接口返回结果
		final NetResultVo resultVo = new NetResultVo();
		
		LogUtil2.log("---请求参数url---->>",requestUrl +"....");
		// 创建POST请求
		com.renlelio.mkey.sof.utils.n.b.a.b.a_2 requestBuilder = com.renlelio.mkey.sof.utils.n.b.a.a_2.c();
		requestBuilder.a(context);
		com.renlelio.mkey.sof.utils.n.b.a.b.b_2 postRequestBuilder = (com.renlelio.mkey.sof.utils.n.b.a.b.b_2) requestBuilder;

		postRequestBuilder.a(requestUrl);
		if (postParams != null && postParams.size() > 0) {
			// 设置接口参数
			JSONObject jsonParams ;
			
			try {
				jsonParams = buildJsonParams(postParams);
				LogUtil2.log("---请求参数json---->>",jsonParams.toString());
			} catch (Exception e) {
				resultVo.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getCode());
				resultVo.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getDescription());
				// The callback hears of the failure and the method returns without sending
				// anything.
				callBack.getFailureResult(resultVo);
				return;
			}
			// base64编码接口参数
			postRequestBuilder.b(Base64Util.encodeBase64(jsonParams.toString().getBytes()));
		}
		
		// Here AppConfig.TIMEOUT is parsed outside any try, so a non-numeric value throws to the
		// caller instead of reaching callBack.
		long timeOut = Long.parseLong(AppConfig.TIMEOUT);
		// 构建并发送网络访问请求
		com.renlelio.mkey.sof.utils.n.b.a.d.c_2 build = postRequestBuilder.a();
		build.a(timeOut);
		
		// The four a(...) overloads are told apart by their parameters; only the String one and
		// the Call/Exception one reach callBack, the other two only log.
		build.b(new com.renlelio.mkey.sof.utils.n.b.a.c.b_2() {

			@Override
			public void a(int id) {
				LogUtil2.log("--网络访问--接口请求-->","onAfter");
			}

			@Override
			public void a(Request request, int id) {
				LogUtil2.log("--网络访问--接口请求-->","onBefore");
			}

			@Override
			public void a(String response, int id) {
				LogUtil2.log("--网络访问--接口回参-->","..." + response);
				
				String result = response;
				
				byte[] requesvo = null;
				try {
					// 对接口返回结果进行base64解码
					requesvo = Base64Util.decodeBase64(result);
				} catch (Exception e) {
					resultVo.setResultCode(NetResultConstant.NET_BASE64_DECODE_FAILURE.getCode());
					resultVo.setResultDesc(NetResultConstant.NET_BASE64_DECODE_FAILURE.getDescription());
					callBack.getFailureResult(resultVo);
					return;
				}
				if (requesvo != null) {
					try {
						
						LogUtil2.log("--网络访问--接口回参decode-->","..." + new String(requesvo));
						
						// Only a decoded result code of exactly "0000" goes to getSuccessResult;
						// any other code, null included, sends the server's NetResultVo to
						// getFailureResult.
						JSONObject jsonObject = new JSONObject(new String(requesvo));
						NetResultVo resvo = (NetResultVo) jsonToObject(jsonObject,
								NetResultVo.class);
						// json转换为对象
						if("0000".equals(resvo.getResultCode())){
							LogUtil2.log("--------->","操作成功  用成功回调");
							callBack.getSuccessResult(resvo);
						}else{
							callBack.getFailureResult(resvo);
						}
						
					} catch (Exception e) {
						// Bad JSON or a mapping error ends as NET_RESPONSE_NULL through
						// getFailureResult.
						resultVo.setResultCode(NetResultConstant.NET_RESPONSE_NULL.getCode());
						resultVo.setResultDesc(NetResultConstant.NET_RESPONSE_NULL.getDescription());
						callBack.getFailureResult(resultVo);
						return;
					}
				} else {
					resultVo.setResultCode(NetResultConstant.NET_RESPONSE_NULL.getCode());
					resultVo.setResultDesc(NetResultConstant.NET_RESPONSE_NULL.getDescription());
					callBack.getFailureResult(resultVo);
					return;
				}
			}

			@Override
			public void a(Call call, Exception e, int id) {
				LogUtil2.log("--网络访问--接口请求异常-->", e.getMessage());
				// Every error reported on this path becomes NET_OVERTIME, whatever its cause; the
				// exception message is only logged.
				resultVo.setResultCode(NetResultConstant.NET_OVERTIME.getCode());
				resultVo.setResultDesc(NetResultConstant.NET_OVERTIME.getDescription());
				callBack.getFailureResult(resultVo);
			}
			
		});
	}
	
	/**
	 * 检测网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists, reports isConnected and is in state CONNECTED;
		// a null ConnectivityManager or no active network gives false.
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if ((networkInfo != null) && networkInfo.isConnected()) {
				return networkInfo.getState() == NetworkInfo.State.CONNECTED;
			}
		}
		return false;
	}
	
    /**
     * 当前系统年月日时分秒毫秒
     */
    public static String currentTimestamp() {
        
        // The pattern yields 17 digits: four for the year, two each for month, day, hour, minute
        // and second, then three for milliseconds.
        final String STR_DATE_PATTERN = "yyyyMMddHHmmssSSS";
        //初始化时区
        SimpleDateFormat dateFmt = new SimpleDateFormat(STR_DATE_PATTERN);
        // The zone is fixed to GMT+08, so the value does not depend on the device's zone; it is
        // sent as the time parameter and is also signed.
        dateFmt.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date date = new Date();
        // If formatting throws, the empty string is returned.
        String result = "";
        try{
            result = dateFmt.format(date);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 根据请求参数、时间戳和随机数生成签名token
     * parameters  请求参数
     * @return
     */
    private static String buildSignToken(String parameters,String timestamp,String uuid ){
        // Any hashing failure yields an empty token rather than an exception, so callers always
        // get a string back.
        String token = "";
        try {
            String sourceParameters = "";
            // The signed text is the query string, then &key= with the fixed key, then &time= and
            // &uuid=, in that order; for parameters a=1 it hashes a=1&key=…&time=T&uuid=U, and the
            // receiver must rebuild it the same way.
            sourceParameters = parameters + "&key="+ "YOUR_SIGN_KEY";
            sourceParameters += "&time="+timestamp+"&uuid="+uuid;

            LogUtil2.log("--请求参数字典序排序--添加公共入参--->>",sourceParameters);
            
            HashUtil mHashUtil = new HashUtil() ;
            byte[] sha1Digest = mHashUtil.sha1Digest(sourceParameters);
            // The 20-byte SHA-1 digest becomes 40 lowercase hex characters.
            token = HashUtil.toHexString(sha1Digest);
        } catch (Exception e) {
            token = "";
            e.printStackTrace();
        }
        return token;
    }
    
    /**
     * 功能描述：将Map<String, Object> 集合转换成json
     * @param params Map<String, Object>接口请求参数
     * @return json
     * @throws Exception
     */
    private static JSONObject buildJsonParams(Map<String, Object> params) throws Exception
    {
       // Only values whose runtime class is exactly User or Enterprise become nested JSON objects
       // through DataUtils.objectToMap; subclasses and all other values go to the JSONObject(Map)
       // constructor as they are.
       JSONObject jsonObject = new JSONObject();
       if (params != null && params.size() >0){
           Set<String> keys = params.keySet();
           Object[] keyArray = keys.toArray();
           JSONObject userJson = new JSONObject();
           JSONObject enterpriseJson = new JSONObject();
           String userKey = "";
           String enterpriseKey = "";
           
           for (int i = 0; i < keyArray.length; i++){
        	   // A null value makes getClass throw, which the request methods report as
        	   // NET_PARAM_ADD_FAILURE. If several values share one of these classes, only the
        	   // last key seen is kept.
        	   Object valueObject = params.get(keyArray[i]);
        	   
        	   if(valueObject.getClass() == User.class){
           		
        		   userKey = (String)keyArray[i];
        		   Map<String, Object> usermap = DataUtils.objectToMap(valueObject);
        		   userJson = new JSONObject(usermap);
        	   }else if(valueObject.getClass() == Enterprise.class){
           		
        		   enterpriseKey = (String)keyArray[i];
        		   Map<String, Object> entmap = DataUtils.objectToMap(valueObject);
        		   enterpriseJson = new JSONObject(entmap);
        	   }
           }
           
           try{
        	   if(!"".equals(userKey)){            		
        		   // The User and Enterprise entries are removed from the caller's own map before
        		   // it is copied, then put back into the JSON as nested objects, so the map no
        		   // longer holds them afterwards.
        		   params.remove(userKey);
        	   }
        	   
        	   if(!"".equals(enterpriseKey)){               		
        		   params.remove(enterpriseKey);
        	   }
        	   
        	   jsonObject = new JSONObject(params);
        	   if(!"".equals(userKey)){            		
        		   jsonObject.put(userKey, userJson);
        	   }
        	   
        	   if(!"".equals(enterpriseKey)){               		
        		   jsonObject.put(enterpriseKey, enterpriseJson);
        	   }
           }catch (Exception e){
        	   // Errors in this block are only printed, leaving jsonObject as it stood, which may
        	   // be the empty object from the start.
        	   e.printStackTrace();
           };
       }else{
           // An empty or null map gives null; both request methods skip this call in that case.
           return null;
       }
       return jsonObject;
    }
    
    /**
     * 使用sdk自带的异步接口请求数据
     * context  上下文
     * url      请求路径
     * params   请求参数
     */
    public static void requestAsyncWithToken(Context context,String url,Map<String, Object> params,NetResultCallBack callBack){
        
        // A null map skips signing and is passed on unchanged, so the request goes out with no
        // parameters.
        if(params !=null){
            String timestamp = currentTimestamp();//时间戳
            // Stripping the dashes leaves 32 hex characters.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");//随机数
            try {
                // The signature covers only the entries present before token, time and uuid are
                // written into the caller's map. Reusing that map for another call carries the old
                // three into it.
                String urlAll = DataUtils.toQueryString(params);//拼接接口参数(字典序排序)
                LogUtil2.log("--请求参数字典序排序--->>",urlAll);
                String token = buildSignToken(urlAll,timestamp,uuid);//加密
                params.put("token", token);//token
                params.put("time", timestamp);//时间戳
                params.put("uuid", uuid);//随机数
            } catch (Exception e) {
                e.printStackTrace();
                NetResultVo resultVo = new NetResultVo();
                resultVo.setResultCode(NetResultConstant.NET_GET_TOKEN_FAILURE.getCode());
                resultVo.setResultDesc(NetResultConstant.NET_GET_TOKEN_FAILURE.getDescription());
                callBack.getFailureResult(resultVo);
            }
        }
        
        sendRequestAsync(context,url, params, callBack);
    }

    /**
     * 使用sdk自带的同步接口请求数据
     * context  上下文
     * url      请求路径
     * params   请求参数
     */
	public static NetResultVo requestSyncWithToken(Context context,
			String url, Map<String, Object> params) {
        
        // Signs the map the same way as requestAsyncWithToken, then waits on requestSync and
        // returns its NetResultVo.
        if(params !=null){
            String timestamp = currentTimestamp();//时间戳
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");//随机数
            try {
                String urlAll = DataUtils.toQueryString(params);//拼接接口参数(字典序排序)
                LogUtil2.log("--请求参数字典序排序--->>",urlAll);
                String token = buildSignToken(urlAll,timestamp,uuid);//加密
                params.put("token", token);//token
                params.put("time", timestamp);//时间戳
                params.put("uuid", uuid);//随机数
            } catch (Exception e) {
                e.printStackTrace();
                NetResultVo resultVo = new NetResultVo();
                resultVo.setResultCode(NetResultConstant.NET_GET_TOKEN_FAILURE.getCode());
                resultVo.setResultDesc(NetResultConstant.NET_GET_TOKEN_FAILURE.getDescription());
            }
        }
        
		return requestSync(context, url, params);
    }
    
    /**
     * 将json对象转换为指定类的对象
     * @param requestParams json对象
     * @param newObject     需要转换成的类
     */
    private static Object jsonToObject(JSONObject requestParams,Class newObject) throws Exception{
       //取出所有的键名
       JSONArray nameArray = requestParams.names();
       //获取接口参数对象
       Object object = newObject.newInstance();
       //循环遍历键，获取属性信息循环赋值
       for (int i = 0; i < nameArray.length(); i++){
           // Each JSON key must match a field declared on the target class itself, since inherited
           // fields are not found. A key with no such field, or a value that fails to convert, is
           // skipped by the catch below. An empty JSON object has no names, so names() gives null,
           // the loop throws, and the callers report NET_RESPONSE_NULL.
           String nameString = nameArray.getString(i);
           try{
               //反射获取接口参数对象属性
               Field field = newObject.getDeclaredField(nameString);
               field.setAccessible(true);
               //判断json参数或接口参数是否存在
               if(requestParams.get(nameString) ==null|| "".equals(requestParams.getString(nameString))){
                   // Keys whose value is an empty string leave the field at its default.
                   continue;
               }
               if(field.getType().equals(Long.class) ||field.getType().equals(Long.TYPE)){
                   // Numbers are read back as text and parsed, so both 12 and "12" become 12,
                   // while 1.5 fails Long.parseLong and the field is skipped.
                   field.set(object, Long.parseLong(requestParams.getString(nameString)));
               }else if (field.getType().equals(String.class)){
                   field.set(object, requestParams.getString(nameString));
               }else if (field.getType().equals(Double.class) ||field.getType().equals(Double.TYPE)){
                   field.set(object, Double.parseDouble(requestParams.getString(nameString)));
               }else if (field.getType().equals(Integer.class) ||field.getType().equals(Integer.TYPE)){
            	   LogUtil2.log("----json2Object--整型变量转换->>","变量名："+nameString+"--变量值："+requestParams.getString(nameString));
                   int intType = Integer.parseInt(requestParams.getString(nameString));
                   LogUtil2.log("----json2Object--整型变量转换->>","转换后的值："+intType);
                   field.set(object, intType);
               }else if (field.getType().equals(Date.class)){
                   // Date.parse only accepts its own text formats; any other form throws and the
                   // field is skipped.
                   long time = Date.parse(requestParams.getString(nameString));
                   field.set(object, new Date(time));
               }else if (field.getType().equals(User.class)){
                   // Nested User and Enterprise objects are filled by this same method in turn;
                   // fields of any other type stay unset.
                   field.set(object, jsonToObject(requestParams.getJSONObject(nameString),User.class));
               }else if (field.getType().equals(Enterprise.class)){
                   field.set(object, jsonToObject(requestParams.getJSONObject(nameString),Enterprise.class));
               }
           }catch (Exception e){
               // 属性不存在或转换失败时跳过该属性
           }
       }
       // The instance comes from the class's no-argument constructor and is returned even if no
       // key matched, holding only its default values.
       return object;
    }
    
}
