/*
 * Callback through which an implementer receives an audit status as an int, via its one method.
 */
package com.alibaba.security.rp.component.scanface;

public interface AuditResultCallback {

    void onAuditStatus(int status);

}
