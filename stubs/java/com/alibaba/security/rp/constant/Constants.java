// Stand-in for the RP SDK's constants.
package com.alibaba.security.rp.constant;

public class Constants {
    /** Step number of each segment of the liveness background-detection result; segment 0 is the stare step. */
    public static final int[] ACTION_STEP_INDEXES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
}
