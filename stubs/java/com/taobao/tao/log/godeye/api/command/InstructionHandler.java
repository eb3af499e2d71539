// Stand-in for the godeye instruction handler: runs one command sent to a controller.
package com.taobao.tao.log.godeye.api.command;

public interface InstructionHandler {
    void handleInstruction(TraceTask traceTask, boolean isCreated);
}
