// Stand-in for the godeye joint-point center: runs callbacks when the app reaches a point (e.g. goes to the background).
package com.taobao.tao.log.godeye.api.control;

import com.taobao.android.tlog.protocol.model.joint.point.BackgroundJointPoint;

public interface IGodeyeJointPointCenter {
    void installJointPoints(BackgroundJointPoint start, GodeyeJointPointCallback startCallback,
                            BackgroundJointPoint stop, GodeyeJointPointCallback stopCallback, boolean immediately);

    String getLastVisitedPage();

    interface GodeyeJointPointCallback {
        void doCallback();

        boolean isDisposable();
    }
}
