// Stand-in for the face SDK's result of one liveness action.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionResult implements Serializable {
    private final int at;
    private final List<ImageResult> is = new ArrayList<>();
    private final List<Mine> ms = new ArrayList<>();

    public ActionResult(int at) {
        this.at = at;
    }

    public int getAt() {
        return at;
    }

    public List<ImageResult> getIs() {
        return is;
    }

    public List<Mine> getMs() {
        return ms;
    }
}
