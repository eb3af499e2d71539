// Stand-in for the godeye command controller base: one controller answers the commands of one op code.
package com.taobao.tao.log.godeye.api.control;

import com.taobao.tao.log.godeye.api.command.InstructionHandler;

public abstract class AbsCommandController {
    public final String opCode;

    public AbsCommandController(String opCode) {
        this.opCode = opCode;
    }

    public abstract InstructionHandler getInstructionHandler();

    public abstract String getRequestId();

    public abstract String getUploadId();
}
