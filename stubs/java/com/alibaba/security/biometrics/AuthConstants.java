// Stand-in for the face SDK's constants interface.
package com.alibaba.security.biometrics;

public interface AuthConstants {
}
