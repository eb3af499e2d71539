// Stand-in for the TLog protocol's joint point "the app went to the background".
package com.taobao.android.tlog.protocol.model.joint.point;

public class BackgroundJointPoint {
}
