/*
 * Fetches the security token map on a worker thread and returns it to JS through a Handler bound
 * to the calling thread; the input string is ignored. Success requires a non-empty wuaToken. The
 * whole map, including umidToken if present, is then sent under the wuaToken key.
 */
package com.alibaba.security.rp.bridge;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.security.rp.utils.OkHttpManager;

import java.util.Map;

/**
 * @Description: 获取wua token
 */
public class WuaTokenApi extends JsApi {

    private static final String TAG = "f";
    private static final String API_NAME = "GetWuaTokenApi";

    private static final int WUA_TOKEN_WHAT = 11;
    private static final String UNKNOWN_ERROR_CODE = "UNKNOWN_ERROR";

    @Override
    protected boolean execute(String s) {

        // Built without a Looper argument, so execute must run on a thread that has one.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WVResult result = new WVResult();
                switch (msg.what) {
                    case WUA_TOKEN_WHAT:

                        // A null map and a missing or empty wuaToken both answer UNKNOWN_ERROR.
                        Map wuaTokenMap = (Map) msg.obj;
                        String wuaToken = wuaTokenMap != null ? (String) wuaTokenMap.get("wuaToken") : null;

                        if (TextUtils.isEmpty(wuaToken)) {
                            result.addData("errorMsg", UNKNOWN_ERROR_CODE);
                            callback.error(result);
                        } else {
                            result.addData("wuaToken", wuaTokenMap);
                            result.setSuccess();
                            result.toJsonString();
                            callback.success(result);
                        }
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {

                // A blocking call, which is why it runs off the calling thread; its map is
                // forwarded unchanged.
                Map secTokenMap = OkHttpManager.getSecTokenMapSync();
                Message msg = Message.obtain();
                msg.what = WUA_TOKEN_WHAT;
                msg.obj = secTokenMap;
                handle.sendMessage(msg);
            }
        }).start();
        return true;
    }
}
