/*
 * Opens a photo-taking screen for a list of requested photo types, each with a gesture guide URL,
 * and hands the captured photos back to JavaScript. execute parses takePhotoType and
 * gestureUrlArray, normalises the URLs and starts RPTakePhotoActivity through
 * startPageWithCallback. onResult receives that activity's intent, registers each image with
 * PhotoManager to get an id and URL, and builds one callBackPhoto_<type> entry per image. The call
 * succeeds only when the number of images matches the number of requested types.
 */
package com.alibaba.security.rp.bridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.security.rp.activity.RPTakePhotoActivity;
import com.alibaba.security.rp.track.EventTracker;
import com.alibaba.security.rp.utils.ImageData;
import com.alibaba.security.rp.utils.PhotoManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照
 */
public class TakePhotoPlugin extends JsApi {
    
    private static final String EMPTY_ID = "0";
    private static final String ERROR_LOW_MEMORY = "LOW_MEMORY";
    
    @Override
    protected boolean execute(String params) {
        EventTracker.init(context);
        String photoType;//数字
        int[] photoTypes = null;
        String[] photoGestureUrls = null;
        try {
            JSONObject paramObj = new JSONObject(params);
            JSONArray typeArray = paramObj.getJSONArray("takePhotoType");
            JSONArray urlArray = paramObj.getJSONArray("gestureUrlArray");
            photoTypes = new int[typeArray.length()];
            for (int i = 0; i < typeArray.length(); i++) {
                photoTypes[i] = typeArray.getInt(i);
                photoType = "" + photoTypes[i];
            }
            photoGestureUrls = new String[urlArray.length()];
            for (int i = 0; i < urlArray.length(); i++) {
                photoGestureUrls[i] = ensureHttpPrefix(urlArray.getString(i));
            }
        } catch (JSONException e) {
            // On a parse failure the page gets an error. The launch below is skipped when
            // photoTypes was never allocated or is empty, which also covers a missing
            // takePhotoType or gestureUrlArray.
            callback.error();
        }
        // An empty type array returns false without calling the callback.
        if (photoTypes == null || photoTypes.length <= 0) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClass(context, RPTakePhotoActivity.class);
        intent.putExtra("urlArray",photoGestureUrls);
        intent.putExtra("typeArray",photoTypes);
        startPageWithCallback(intent, true);
        
        return true;
    }
    
    private String ensureHttpPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if(url.startsWith("https://") || url.startsWith("http://")) {
            return url;
        }
        if(url.startsWith("//")) {
            return "https:" + url;
        }
        return "https://" + url;
    }
    
    @Override
    protected void onResult(Intent intent) {
        // A missing "ret" extra also defaults to -1 and so counts as success.
        int ret = intent.getIntExtra("ret", -1);
        // 仅 ret 为 -1 时视为成功
        if (ret != -1) {
            callback.error();
            return;
        }
        String errorMsg = intent.getStringExtra("errorMsg");
        
        //无论是否全部拍摄成功，都返回图片其它信息
        ArrayList<ImageData> imageList = intent.getParcelableArrayListExtra("imageList");
        int[] typeArray = intent.getIntArrayExtra("typeArray");
        WVResult wvResult = new WVResult();
        if (typeArray != null) {
            if (imageList != null) {
                PhotoManager photoManager = PhotoManager.getInstance();
                for (int i = 0; i < imageList.size(); i++) {
                    ImageData file = imageList.get(i);
                    // An id of null or "0" ends the whole response with LOW_MEMORY for this image.
                    // The entries already added for earlier images are sent along with it.
                    String photoId = photoManager.addPhoto(file.getPath());
                    String gestureUrl = file.getGestureUrl();
                    JSONObject jsonArray = new JSONObject();
                    try {
                        jsonArray.put("photoType", String.valueOf(file.getType()));
                        if (!TextUtils.isEmpty(gestureUrl)) {
                            jsonArray.put("gestureUrl", gestureUrl);
                        }
                        if (photoId == null || EMPTY_ID.equals(photoId)) {
                            jsonArray.put("errorMsg", ERROR_LOW_MEMORY);
                            wvResult.addData("callBackPhoto_" + file.getType(), jsonArray);
                            //若返回ID为"0"或者null,按内存不足返回错误
                            callback.error(wvResult);
                            return;
                        }
                        jsonArray.put("photoId", photoId);
                        jsonArray.put("urlPhoto", photoManager.getPhotoUrl(photoId));
                        // Entries are keyed by image type, so two images of the same type leave
                        // only the later one.
                        wvResult.addData("callBackPhoto_" + file.getType(), jsonArray);
                    } catch (JSONException e) {
                        e.getLocalizedMessage();
                    }
    
                }
            }

            //此处判断如果数量不等构建一个错误结果集
            if (imageList == null || typeArray.length != imageList.size()) {
                for (int i = 0; i < typeArray.length; i++) {
                    if (typeArray[i] > -1) {
                        String photoType = i + "";
                        JSONObject jsonArray = new JSONObject();
                        try {
                            jsonArray.put("photoType", typeArray[i]);
                            jsonArray.put("errorMsg", errorMsg);
                        } catch (JSONException e) {
                            e.getLocalizedMessage();
                        }
                        wvResult.addData("callBackPhoto_" + typeArray[i], jsonArray);
                        break;
                    }
                }
            }

            //有一张图片失败就走error()
            if (imageList == null || typeArray.length != imageList.size()) {
                callback.error(wvResult);
            } else {
                callback.success(wvResult);
            }
            
            wvResult.toJsonString();
            
        } else {
            // Without a type array nothing can be matched, so a bare error is returned.
            callback.error();
        }
        
    }
    
    

}
