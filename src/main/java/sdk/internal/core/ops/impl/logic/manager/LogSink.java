/*
 * Callback interface: recordLog passes one log entry carrying three Long ids, and onLogIdChanged
 * passes a new id.
 */
package sdk.internal.core.ops.impl.logic.manager;

/**
 * Receives the current container context and hands it on to the PIN manager.
 */
public interface LogSink {
    void recordLog(String source, Long newLogId, String action, String detail, Long newLogId1, String status,
                   Long newLogId2);

    void onLogIdChanged(Long newLogId);
}
