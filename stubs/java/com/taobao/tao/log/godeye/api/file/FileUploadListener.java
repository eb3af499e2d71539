// Stand-in for the godeye upload listener.
package com.taobao.tao.log.godeye.api.file;

public interface FileUploadListener {
    void onError(String fileName, String errCode, String errMsg);

    void onSucess(String fileName, String tfsKey);
}
