// Stand-in for the godeye remote-diagnosis runtime as its plug-ins see it (the runtime hands it in).
package com.taobao.tao.log.godeye.api.control;

import com.taobao.tao.log.godeye.api.command.ResponseData;
import com.taobao.tao.log.godeye.api.file.FileUploadListener;

public interface IGodeye {
    void registerCommandController(AbsCommandController controller);

    void response(AbsCommandController controller, ResponseData responseData);

    void upload(AbsCommandController controller, String fileName, FileUploadListener listener);

    IGodeyeJointPointCenter defaultGodeyeJointPointCenter();
}
