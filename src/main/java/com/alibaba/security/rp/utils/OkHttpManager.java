/*
 * Builds and runs signed HTTP requests for the SDK's gateway calls. buildRequest fills a header
 * map with defaults, Date, nonce and body MD5. getAuthHeader then joins those headers and the
 * sorted path into a newline-separated string, which the security guard component signs into the
 * Authorization header. The URL follows the current RPSDK environment, may be swapped to the mock
 * host, and is sent through a lazily created shared OkHttpClient whose first interceptor can
 * reroute calls to the rsign.server system property. executeCall wraps building and sending and
 * returns null on signing or I/O failure, while getSecTokenMapSync separately fetches two device
 * tokens from the same security component.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.util.Base64;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpManager {

    /**
     * Maps the request paths callers pass in to the paths used on the mock host; buildRequest
     * consults it only when mock is enabled, and paths not listed are sent unchanged.
     */
    private static final Map<String, String> MOCK_PATH_MAP = new HashMap<>();

    static {
        MOCK_PATH_MAP.put("/cloud/auth/wireless/start", "/openapi/Cloudauth/2019-05-06/StartVerify");
        MOCK_PATH_MAP.put("/cloud/auth/wireless/upload", "/openapi/Cloudauth/2019-05-06/Upload");
        MOCK_PATH_MAP.put("/cloud/auth/wireless/verify", "/openapi/Cloudauth/2019-05-06/Verify");
        MOCK_PATH_MAP.put("/cloud/auth/wireless/event", "/openapi/Cloudauth/2019-05-06/ReportEvent");
        MOCK_PATH_MAP.put("/cloud/auth/wireless/risk", "/openapi/Cloudauth/2019-05-06/ReportRisk");
    }

    // 测试服请求地址
    private static final String PRE_REQUEST_HOST = "http://pre-gateway.example";
    // 线上请求地址
    private static final String ONLINE_REQUEST_HOST = "https://green.cn-hangzhou.aliyuncs.com";
    // mock host
    private static final String MOCK_HOST = "https://mock-gateway.example/mock/cloudauth";
    private static final String REQUESTBODY_DEFAULT = "{}";
    /**
     * Body sent for a non-GET call whose body is null; such a call has no Content-MD5 or
     * Content-Type in its signed headers, because those are derived from the null body.
     */
    private static final RequestBody REQUEST_BODY_DEFAULT = RequestBody.create(MediaType
        .parse("application/json"), REQUESTBODY_DEFAULT);
    // 鉴权 OtherKey
    private static final String AUTH_CODE = "0670";

    // OkHttpClient 单例
    private static OkHttpClient INSTANCE;

    // Roa 消息头常量
    private static final String KEY_HEADER_ACCEPT = "Accept";
    private static final String KEY_HEADER_HOST = "Host";
    private static final String KEY_HEADER_HOST_VALUE = "green.cn-hangzhou.aliyuncs.com";
    private static final String KEY_HEADER_VERSION = "x-acs-version";
    private static final String KEY_HEADER_SIGN_VERSION = "x-acs-signature-version";
    private static final String KEY_HEADER_SIGN_METHOD = "x-acs-signature-method";
    private static final String KEY_HEADER_SIGN_NONCE = "x-acs-signature-nonce";

    private static final String KEY_HEADER_DATE = "Date";
    private static final String KEY_HEADER_AUTH = "Authorization";
    private static final String KEY_HEADER_CONTENT_TYPE = "Content-Type";
    private static final String KEY_HEADER_CONTENT_MD5 = "Content-MD5";

    private static final String AUTH_COLON = ":";
    private static final String AUTH_SEP = "\n";

    private static final String TAG = "RPSDK.OkHttpManager";

    // mock 访问
    private static boolean enabledMock = false;

    /**
     * Defaults copied into every request's header map; the version, Accept and signature entries
     * also feed the string-to-sign, so changing a value here changes both the sent header and the
     * signature.
     */
    private static final Map<String, String> ROA_HEADER_DEFAULT_MAP = new HashMap<>();

    static {
        ROA_HEADER_DEFAULT_MAP.put(KEY_HEADER_VERSION, "2017-01-12");
        ROA_HEADER_DEFAULT_MAP.put(KEY_HEADER_ACCEPT, "application/json");
        ROA_HEADER_DEFAULT_MAP.put(KEY_HEADER_SIGN_VERSION, "1.0");
        ROA_HEADER_DEFAULT_MAP.put(KEY_HEADER_SIGN_METHOD, "HMAC-SHA1");
    }

    /**
     * Result of getAuthHeader: code 0 means appKey and signature are filled; any other code makes
     * buildRequest return null.
     */
    private static class AuthHeader {
        private int code;
        private String appKey;
        private String signature;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSignature() {
            return signature;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    /**
     * HTTP 请求方法
     */
    public enum HttpMethod {
        GET("GET", 1), POST("POST", 2), PUT("PUT", 3),
        DELETE("DELETE", 4), PATCH("PATCH", 5);

        private String verb;
        private int typeCode;

        HttpMethod(String verb, int typeCode) {
            this.verb = verb;
            this.typeCode = typeCode;
        }

        @Override
        public String toString() {
            // The verb is both the OkHttp method name and the first line of the string-to-sign.
            return verb;
        }
    }

    /**
     * 设置访问mock环境
     */
    public void setEnableMock(boolean enableMock) {
        // Writes the static flag, so it affects every later buildRequest call, not just this
        // instance.
        enabledMock = enableMock;
    }

    /**
     * 根据参数构造OkHttp3的Request
     */
    public static Request buildRequest(Context context, String path, HttpMethod method, Map<String, String> uriParam, String body) {
        // Headers that take part in signing are collected here first, so the same values are both
        // sent and signed.
        Map<String, String> headerMap = new HashMap<>();
        Request.Builder requestBuilder = new Request.Builder();
        // Daily and pre environments get three caller headers; online sets the Host header
        // explicitly instead.
        if (isDailyOrPreEnv()) {
            requestBuilder.header("x-acs-parent-id", "YOUR_PARENT_ID");
            requestBuilder.header("x-acs-caller-type", "sub");
            requestBuilder.header("x-acs-caller-uid", "YOUR_CALLER_UID");
        } else {
            requestBuilder.header(KEY_HEADER_HOST, KEY_HEADER_HOST_VALUE);
        }
        // Must run before getAuthHeader, which reads Accept, Date, nonce and the signature headers
        // from this map.
        buildRoaCommonHeaders(headerMap, body);
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        // 添加鉴权头
        AuthHeader authHeader = getAuthHeader(context, path, method, headerMap, uriParam);
        // Any non-zero code from signing ends the build with null, which executeCall passes on as
        // a null Response.
        int errCode = authHeader.getCode();
        if (errCode != 0) {
            return null;
        }
        // Header takes the form "acs <appKey>:<Base64 of the bytes SignatureCodec gives for the
        // signature>", encoded with NO_WRAP so no newline enters the header value.
        byte[] bytes = SignatureCodec.toBytes(authHeader.getSignature());
        String encodeResult = Base64.encodeToString(bytes, Base64.NO_WRAP);
        requestBuilder.header(KEY_HEADER_AUTH, "acs " + authHeader.getAppKey() + AUTH_COLON + encodeResult);

        String host = "";
        if (isDailyOrPreEnv()) {
            host = PRE_REQUEST_HOST;
        } else {
            host = ONLINE_REQUEST_HOST;
        }

        // The path swap happens after signing, so the signature still covers the original path,
        // not the mock one.
        if (OkHttpManager.enabledMock) {
            if (MOCK_PATH_MAP.containsKey(path)) {
                path = MOCK_PATH_MAP.get(path);
            }
            host = MOCK_HOST;
        }

        RequestBody requestBody = null;
        // GET sends no body; other verbs send the given body as JSON, or "{}" when it is null.
        if (method != HttpMethod.GET) {
            requestBody = body == null ? REQUEST_BODY_DEFAULT : RequestBody.create(MediaType
                .parse("application/json"), body);
        }
        // URL-encodes query values here, while the signed resource uses the raw values; parameter
        // order is the same sorted order in both.
        return requestBuilder.url(host + makeSortedResource(path, uriParam, true))
            .method(method.toString(), requestBody).build();
    }

    /**
     * 构建默认post请求的request
     */
    public static Request buildRequest(Context context, String path, Map<String, String> uriParam, String body) {
        return buildRequest(context, path, HttpMethod.POST, uriParam, body);
    }

    /**
     * Adds each default only where the key is absent. Content-Type and Content-MD5 are added only
     * for a non-null, non-empty body, so an empty string body is signed with neither.
     */
    private static void buildRoaCommonHeaders(Map<String, String> header, String requestBody) {
        // 构建默认的ROA请求头
        for (Map.Entry<String, String> entry : ROA_HEADER_DEFAULT_MAP.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!header.containsKey(key)) {
                header.put(key, value);
            }
        }

        // 构建Content-Type 如果用户没有指定，且又设置了body
        // 那么我们给他使用默认的Content-Type: application/json; charset=utf-8
        if (!header.containsKey(KEY_HEADER_CONTENT_TYPE) && requestBody != null && requestBody.length() != 0) {
            header.put(KEY_HEADER_CONTENT_TYPE, "application/json; charset=utf-8");
        }

        // 构建MD5
        if (!header.containsKey(KEY_HEADER_CONTENT_MD5) && requestBody != null && requestBody.length() != 0) {
            // Base64 of the MD5 digest of the body bytes.
            header.put(KEY_HEADER_CONTENT_MD5, md5Base64(requestBody));
        }

        // 构建Date
        if (!header.containsKey(KEY_HEADER_DATE)) {
            // Formatted in GMT by toGMTString; a fresh Date per request means the signature
            // differs on each call.
            header.put(KEY_HEADER_DATE, toGMTString(new Date()));
        }

        // 构建signNonce
        if (!header.containsKey(KEY_HEADER_SIGN_NONCE)) {
            // A random UUID makes each signed request unique even when all other inputs repeat.
            header.put(KEY_HEADER_SIGN_NONCE, UUID.randomUUID().toString());
        }
    }

    /**
     * 同步调用请求
     */
    public static Response executeCall(Context context, String path, HttpMethod method, Map<String, String> uriParam, String body) {
        try {
            // Null from buildRequest means signing failed; the call is not sent.
            Request request = buildRequest(context, path, method, uriParam, body);
            if (request == null) {
                return null;
            }
            // Blocks the calling thread until the response arrives; the caller owns the Response
            // and must close it.
            Response response = getInstance().newCall(request).execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 默认post请求进行网络请求
     */
    public static Response executeCall(Context context, String path, Map<String, String> uriParam, String body) {
        try {
            // Same as the method above but always POST.
            Request request = buildRequest(context, path, uriParam, body);
            if (request == null) {
                return null;
            }
            Response response = getInstance().newCall(request).execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static AuthHeader getAuthHeader(Context context, String path, HttpMethod method, Map<String, String> headers, Map<String, String> uriParams) {
        AuthHeader authHeader = new AuthHeader();
        // String-to-sign layout, one field per line: verb, Accept, Content-MD5 (empty if absent),
        // Content-Type (empty if absent), Date, then "name:value" lines for signature method,
        // nonce, signature version and API version, then the unencoded sorted resource with no
        // trailing newline.
        StringBuilder signString = new StringBuilder();
        signString.append(method.toString());
        signString.append(AUTH_SEP + headers.get(KEY_HEADER_ACCEPT) + AUTH_SEP);

        // 添加Content-MD5生成的MD5摘要
        if (headers.containsKey(KEY_HEADER_CONTENT_MD5)) {
            signString.append(headers.get(KEY_HEADER_CONTENT_MD5));
        }

        signString.append(AUTH_SEP);

        // 添加Content-Type的请求体指定的MediaType
        if (headers.containsKey(KEY_HEADER_CONTENT_TYPE)) {
            signString.append(headers.get(KEY_HEADER_CONTENT_TYPE));
        }

        signString.append(AUTH_SEP + headers.get(KEY_HEADER_DATE) + AUTH_SEP)
            .append(KEY_HEADER_SIGN_METHOD + AUTH_COLON + headers.get(KEY_HEADER_SIGN_METHOD) + AUTH_SEP)
            .append(KEY_HEADER_SIGN_NONCE + AUTH_COLON + headers.get(KEY_HEADER_SIGN_NONCE) + AUTH_SEP)
            .append(KEY_HEADER_SIGN_VERSION + AUTH_COLON + headers.get(KEY_HEADER_SIGN_VERSION) + AUTH_SEP)
            .append(KEY_HEADER_VERSION + AUTH_COLON + headers.get(KEY_HEADER_VERSION) + AUTH_SEP)
            .append(makeSortedResource(path, uriParams, false));

        try {
            // Any throw from here on, including from the signing call, is caught below and yields
            // code 7002.
            SecurityGuardManager securityGuardManager = SecurityGuardProvider.getSecurityGuardManager(context);
            IStaticDataStoreComponent dataStoreComp = securityGuardManager.getStaticDataStoreComp();
            // A missing data store or signature component is reported with its own non-zero code
            // instead of an exception.
            if (dataStoreComp == null) {
                authHeader.setCode(7003);
                return authHeader;
            }
            ISecureSignatureComponent signatureComp = securityGuardManager.getSecureSignatureComp();
            if (signatureComp == null) {
                authHeader.setCode(7004);
                return authHeader;
            }
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("INPUT", signString.toString());
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            // The app key is read at index 1 with AUTH_CODE, and the same key goes both into the
            // signing context and into the Authorization header.
            String appKeyStr = dataStoreComp.getAppKeyByIndex(1, AUTH_CODE);
            paramContext.appKey = appKeyStr;
            paramContext.paramMap = paramMap;
            paramContext.requestType = 3;
            // Code is set to 0 before signing; if signRequest throws, the catch overwrites it with
            // 7002.
            authHeader.setCode(0);
            authHeader.setAppKey(appKeyStr);
            String sign = signatureComp.signRequest(paramContext, AUTH_CODE);
            authHeader.setSignature(sign);
        } catch (Throwable e) {
            e.printStackTrace();
            authHeader.setCode(7002);
        }
        return authHeader;
    }

    public static OkHttpClient getInstance() {
        // Lazily creates one client shared by all calls, checking INSTANCE again inside the lock
        // so concurrent first callers build it once.
        if (INSTANCE == null) {
            synchronized (OkHttpClient.class) {
                if (INSTANCE == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    // Application interceptors run in the order added, so the logger sees the URL
                    // after toServerSetting has rewritten it.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(OkHttpManager::toServerSetting)
                        .addInterceptor(loggingInterceptor)
                        .build();
                    INSTANCE = okHttpClient;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The setting rsign.server (host:port) sends the gateway calls there, path kept; unset, they
     * go to the gateway.
     */
    private static Response toServerSetting(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so setting or clearing the property takes effect on the next call
        // without rebuilding the client.
        String server = System.getProperty("rsign.server");
        if (server != null) {
            HttpUrl target = HttpUrl.get("http://" + server + "/");
            // Only scheme, host and port change; path, query and all headers, including Host and
            // Authorization, stay as built.
            request = request.newBuilder()
                .url(request.url().newBuilder().scheme("http").host(target.host()).port(target.port()).build())
                .build();
        }
        return chain.proceed(request);
    }

    /**
     * 获取wua token 和 umid token
     */
    public static Map<String, String> getSecTokenMapSync() {
        String wuaToken = "";
        String utdid = "";
        Map<String, String> env = new HashMap<String, String>();
        // Integer passed to the UMID calls: daily 2, pre 1, online 0. If curEnv matches none of
        // these it stays 0 and HOSTENV is not set.
        int enviroment = 0;
        if (RPSDK.curEnv == RPSDK.RPSDKEnv.RPSDKEnv_DAILY) {
            // 日常环境
            enviroment = 2;
            env.put("HOSTENV", "DAILY");
        } else if (RPSDK.curEnv == RPSDK.RPSDKEnv.RPSDKEnv_PRE) {
            // 预发环境
            enviroment = 1;
            env.put("HOSTENV", "PREONLINE");

        } else if (RPSDK.curEnv == RPSDK.RPSDKEnv.RPSDKEnv_ONLINE) {
            // 线上
            enviroment = 0;
            env.put("HOSTENV", "ONLINE");
        }
        // Any exception here leaves the token that was not yet obtained as "", so the returned map
        // always has both keys.
        try {
            IUMIDComponent umidComp = null;
            try {
                SecurityGuardManager mgr = SecurityGuardProvider.getSecurityGuardManager(RPSDK.getContext());
                umidComp = mgr.getUMIDComp();
            } catch (SecException e) {
                // 获取安全组件失败，umidComp 保持为 null
            }
            if (umidComp != null) {
                umidComp.initUMIDSync(enviroment);
            }
            utdid = umidComp.getSecurityToken(enviroment);
            String authCode = "0670";
            wuaToken = SecurityGuardProvider.getSecurityGuardManager(RPSDK.getContext())
                .getSecurityBodyComp()
                .getSecurityBodyDataEx(null, null, authCode, env, 4, 0);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // Keys are fixed as wuaToken and umidToken; each value is the fetched token or "" on
        // failure.
        Map<String, String> map = new HashMap<>();
        map.put("wuaToken", wuaToken);
        map.put("umidToken", utdid);
        return map;
    }

    /**
     * True for null, empty or all-whitespace text; for example "  " gives true and " a" gives
     * false.
     */
    private static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        int strLen = text.length();
        if (strLen == 0) {
            return true;
        }
        // 只包含空字符时，也认为是blank
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是日常或预发环境
     */
    private static boolean isDailyOrPreEnv() {
        if (RPSDK.curEnv == RPSDK.RPSDKEnv.RPSDKEnv_DAILY
            || (RPSDK.curEnv == RPSDK.RPSDKEnv.RPSDKEnv_PRE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 使Map参数字典序，并构造资源路径字符串
     */
    private static String makeSortedResource(String path, Map<String, String> uriParam, boolean urlEncodeFlag) {
        // Used twice per request: with encoding for the URL, and without encoding for the
        // string-to-sign.
        StringBuilder queryString = new StringBuilder();
        queryString.append(path);
        // With no parameters the result is the bare path, with no "?".
        if (uriParam == null || uriParam.isEmpty()) {
            return queryString.toString();
        }
        queryString.append('?');
        // TreeMap sorts keys by natural String order; for example {b:"2", a:"x y"} on "/p" gives
        // "/p?a=x+y&b=2" encoded and "/p?a=x y&b=2" unencoded.
        Map<String, String> sortedParametersMap = new TreeMap<>(uriParam);
        Set<Map.Entry<String, String>> entrys = sortedParametersMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            // An "&" is added before every entry except the first, because only then does the
            // builder end in "?".
            if (queryString.charAt(queryString.length() - 1) != '?') {
                // queryString最后一个字符不等于‘？’，说明已经拼接了字符串，需要加&
                queryString.append('&');
            }
            String key = entry.getKey();
            Object objVal = entry.getValue();
            // A null or blank value emits the bare key, so {a:""} on "/p" gives "/p?a".
            if (objVal == null) {
                queryString.append(key);
                continue;
            }
            if ((objVal instanceof String) && isBlank((CharSequence) objVal)) {
                queryString.append(key);
                continue;
            }
            try {
                if (objVal instanceof List) {
                    List<String> values = (List<String>) objVal;
                    if (values.size() == 0) {
                        queryString.append(key);
                        continue;
                    }
                    queryString.append(key);
                    queryString.append("=");
                    if (urlEncodeFlag) {
                        queryString.append(URLEncoder.encode(values.get(0), "UTF-8"));
                    } else {
                        queryString.append(values.get(0));
                    }
                } else {
                    queryString.append(key);
                    queryString.append("=");
                    if (urlEncodeFlag) {
                        queryString.append(URLEncoder.encode((String) objVal, "UTF-8"));
                    } else {
                        queryString.append((String) objVal);
                    }
                }
            } catch (Exception e) {
                // 编码失败时跳过该参数的值
            }
        }
        return queryString.toString();
    }

    /**
     * Hashes the bytes from the platform default charset; a null body gives null, and a digest
     * failure is rethrown as an Error.
     */
    private static String md5Base64(String body) {
        if (body == null) {
            return null;
        }
        byte[] bytes = body.getBytes();
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            return Base64.encodeToString(mdInst.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new Error("Failed to generate MD5 : " + e.getMessage());
        }
    }

    private static String toGMTString(Date date) {
        // Locale.UK keeps day and month names in English whatever the device locale, and the GMT
        // zone makes z print "GMT".
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.UK);
        formatter.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return formatter.format(date);
    }
}
