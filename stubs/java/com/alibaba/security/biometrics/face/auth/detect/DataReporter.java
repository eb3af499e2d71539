// Stand-in for the face SDK's event reporter: hands each event to the AuthContext's callback as a record.
package com.alibaba.security.biometrics.face.auth.detect;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.common.StackTraceUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class DataReporter {
    private static DataReporter instance;
    private AuthContext authContext;
    private int reportInterval;
    private long lastReportTime;

    public static synchronized DataReporter getInstance() {
        if (instance == null) {
            instance = new DataReporter();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public void setAuthContext(AuthContext authContext) {
        this.authContext = authContext;
    }

    /** Records the event through AuthCallback.doRecord, with its id under "code". */
    public void report(String eventId, Bundle data) {
        Bundle record = data == null ? new Bundle() : new Bundle(data);
        record.putString(AuthContext.AuthCallback.KEY_RECORD_CODE, eventId);
        record.putString("eventId", eventId);
        LogUtil.d("report " + record);
        AuthContext context = authContext;
        if (context != null && context.getAuthCallback() != null) {
            context.getAuthCallback().doRecord(record);
        }
    }

    public void reportException(Throwable e) {
        LogUtil.e(e);
        Bundle data = new Bundle();
        data.putString(AuthContext.AuthCallback.KEY_RECORD_MSG, String.valueOf(e.getMessage()));
        data.putString("stack", StackTraceUtil.getStackTrace(e, " "));
        report("10099", data);
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }
}
