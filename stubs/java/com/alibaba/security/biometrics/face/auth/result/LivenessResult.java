// Stand-in for the face SDK's liveness result.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LivenessResult implements Serializable {
    private int r;
    private int recognizeResult = -1;
    private float recognizeResultScore;
    private ImageResult qi;
    private ImageResult gi;
    private ImageResult li;
    private String k;
    private final List<ActionResult> as = new ArrayList<>();
    private String edgeDetectResult;

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getRecognizeResult() {
        return recognizeResult;
    }

    public float getRecognizeResultScore() {
        return recognizeResultScore;
    }

    public ImageResult getQi() {
        return qi;
    }

    public void setQi(ImageResult qi) {
        this.qi = qi;
    }

    public ImageResult getGi() {
        return gi;
    }

    public void setGi(ImageResult gi) {
        this.gi = gi;
    }

    public ImageResult getLi() {
        return li;
    }

    public void setLi(ImageResult li) {
        this.li = li;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public List<ActionResult> getAs() {
        return as;
    }

    public String getEdgeDetectResult() {
        return edgeDetectResult;
    }
}
