// Stand-in for the face SDK's record of a detection mistake ("mine") within an action.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class Mine implements Serializable {
    private final int mt;

    public Mine(int mt) {
        this.mt = mt;
    }

    public int getMt() {
        return mt;
    }
}
