// Stand-in for SecurityGuard's device-id (UMID) component.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    int initUMIDSync(int environment);

    String getSecurityToken(int environment);
}
