/*
 * Uploads a locally stored photo to an OSS bucket using temporary credentials sent from the page,
 * and reports progress and the outcome back to JavaScript. execute parses photoType, photoId and
 * the ossUploadToken values into instance fields and resolves the local file through PhotoManager.
 * listenForResult then builds a client from those fields, and uploadPhoto starts an asynchronous
 * put with them. The fields are state shared by all three steps, so execute must fill them first,
 * and a later call on the same instance overwrites them. The pending task is kept in
 * UploadTaskManager under the photo id.
 */
package com.alibaba.security.rp.bridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.alibaba.security.rp.track.EventTracker;
import com.alibaba.security.rp.utils.PhotoManager;
import com.alibaba.security.rp.utils.UploadTaskManager;

import org.json.JSONObject;

public class OssUploadPlugin extends JsApi {
    private static final String TAG = "m";

    private OSSClient ossClient;
    private String photoType;
    private String photoId;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    // 文件所在本地的文件地址。
    private String localFilePath;
    private String expiration;
    private String endPoint;
    private String objectDir;
    private String virtualPath;
    private String objectName;

    private static final String NO_INFO_VALUE = "NO_INFO";

    /**
     * 创建OSS客户端配置对象
     */
    public static ClientConfiguration createClientConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return conf;
    }

    /**
     * Returns a client only when all four credential values are non-null. Otherwise it sends
     * PARAMS_MISSING, with photoType and photoId, to the callback and returns null, which stops
     * execute from uploading.
     */
    public OSS listenForResult() {
        if (accessKeyId != null && accessKeySecret != null && securityToken != null && expiration != null) {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                
                @Override
                public OSSFederationToken getFederationToken() {
                    OSSFederationToken token = new OSSFederationToken(accessKeyId, accessKeySecret,
                            securityToken, expiration);
                    return token;
                }
            };
            ossClient = new OSSClient(context, endPoint, credentialProvider, createClientConfiguration());
            return ossClient;
        } else {
            if (callback != null) {
                WVResult result = new WVResult();
                result.addData("errorMsg", "PARAMS_MISSING");
                result.addData("photoType", photoType);
                result.addData("photoId", photoId);
                callback.error(result);
            }
        }
        return null;
    }


    @Override
    protected boolean execute(String params) {
        String paramsMessage = "rpApiImpl.params:" + params;
        try {
            JSONObject paramJson = new JSONObject(params);
            photoType = paramJson.optString("photoType") + "";
            String photoTypeMessage = "photoType=" + photoType;
            photoId = paramJson.optString("photoId");
            // optString yields an empty string rather than null for missing keys. If
            // ossUploadToken itself is absent, the null object throws here and the catch swallows
            // it. The credential fields then keep the values of an earlier call, or null on first
            // use, which listenForResult reports as PARAMS_MISSING.
            JSONObject uploadTokenJson = paramJson.optJSONObject("ossUploadToken");
            accessKeyId = uploadTokenJson.optString("key");
            accessKeySecret = uploadTokenJson.optString("secret");
            securityToken = uploadTokenJson.optString("token");
            bucket = uploadTokenJson.optString("bucket");
            expiration = uploadTokenJson.optString("expiration");
            endPoint = uploadTokenJson.optString("endPoint");
            objectDir = uploadTokenJson.optString("path");
            //确保末尾为/
            if (objectDir != null && !objectDir.endsWith("/")) {
                objectDir += "/";
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        localFilePath = PhotoManager.getInstance().getLocalFilePath(photoId);
        virtualPath = PhotoManager.getInstance().getVirtualPath(photoId);
        // For "/data/photos/a.jpg" this gives "a.jpg". A path without a slash yields null, which
        // then shows up as the text "null" in the object key and source URL.
        objectName = getFileName(localFilePath);
        String virtualPathMessage = "file.virtualPath:" + PhotoManager.getInstance().getPhotoUrl(photoId);

        // execute returns true in every case, and the outcome reaches the page only through the
        // callback.
        if (listenForResult() != null) {
            uploadPhoto();
        }
        return true;
    }

    /**
     * 从完整路径中获取最后一个/之后的文件名，路径中没有/时返回null
     */
    public String getFileName(String fullPath) {
        // fullPath must not be null. Only the text after the last slash is kept, so a trailing
        // slash gives an empty name.
        int lastIndex = fullPath.lastIndexOf('/');
        if (lastIndex != -1) {
            return fullPath.substring(lastIndex + 1);
        }
        return null;
    }

    /**
     * 上传图片
     */
    public void uploadPhoto() {
        String clientMessage = "oss =" + ossClient;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, objectDir + objectName, localFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // 获取上传进度。
            @Override
            public void onProgress(PutObjectRequest request, long totalBytesSent, long totalBytesExpectedToSend) {
                WVResult uploadProgress = new WVResult();
                uploadProgress.addData("totalBytesSent", String.valueOf(totalBytesSent));
                uploadProgress.addData("totalBytesExpectedToSend", String.valueOf(totalBytesExpectedToSend));
                uploadProgress.setSuccess();
                if (webView != null) {
                    // Byte counts go to the page as strings in an rpUploadProgress event, and only
                    // while a webView is attached.
                    WVStandardEventCenter.postNotificationToJS(webView, "rpUploadProgress", uploadProgress.toJsonString());
                }
            }
        });
        ObjectMetadata metaData = new ObjectMetadata();
        //设置上传内容类型
        metaData.setContentType("image/jpeg");
        put.setMetadata(metaData);
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UploadTaskManager.getInstance().remove(photoId);
                String sourceUrl  = "oss://" + bucket + ":" + objectDir + objectName;
                String strResult = "{\"photoType\":\"" + photoType + "\",\"sourceUrl\":\"" + sourceUrl + "\"}";
                String resultMessage = "onSuccess.wvResult:" + strResult;
                callback.success(strResult);

            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                ServiceException serviceException) {
                WVResult wvResult = new WVResult();
                wvResult.addData("photoType", "" + photoType);
                wvResult.addData("photoId", photoId);
                // The page is told of the failure before the tracking reports are sent. A
                // client-side failure reports its message, while a service failure reports its
                // error code, and both may be reported for one failure.
                callback.error(wvResult);
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.getLocalizedMessage();
                    EventTracker.report("RPException", "RPUpload", "oss upload fail.",
                            "local exception", clientException.getMessage(), null);
                }
                if (serviceException != null) {
                    // 服务异常。
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                    EventTracker.report("RPException", "RPUpload", "oss upload fail.",
                            "service exception", serviceException.getErrorCode(), null);
                }

            }
        });
        // The task is registered after asyncPutObject returns, and in this code only onSuccess
        // removes it.
        UploadTaskManager.getInstance().add(photoId, task);
    }
}
