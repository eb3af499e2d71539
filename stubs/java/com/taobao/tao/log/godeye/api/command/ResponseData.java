// Stand-in for the godeye response: a progress or result code, a message and optional data.
package com.taobao.tao.log.godeye.api.command;

import com.alibaba.fastjson.JSONObject;

public class ResponseData {
    public final int code;
    public final String message;
    public final JSONObject data;

    public ResponseData(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
