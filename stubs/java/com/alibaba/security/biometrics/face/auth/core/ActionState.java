// Stand-in for the face SDK's liveness progress: phase (1 adjusting, 2 adjusted, 3 in actions, 7 done) and action index.
package com.alibaba.security.biometrics.face.auth.core;

public class ActionState {
    private int currentPhase;
    private int actionIndex;

    public int getCurrentPhase() {
        return currentPhase;
    }

    public void setCurrentPhase(int currentPhase) {
        this.currentPhase = currentPhase;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }
}
