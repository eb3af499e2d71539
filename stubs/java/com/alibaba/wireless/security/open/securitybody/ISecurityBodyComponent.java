// Stand-in for SecurityGuard's device-risk ("wua") token component.
package com.alibaba.wireless.security.open.securitybody;

import java.util.Map;

public interface ISecurityBodyComponent {
    String getSecurityBodyDataEx(String time, String appKey, String authCode, Map<String, String> extras,
            int flag, int environment);
}
