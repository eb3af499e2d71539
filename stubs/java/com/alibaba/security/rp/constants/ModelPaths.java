// Stand-in for the RP SDK's model locations.
package com.alibaba.security.rp.constants;

public class ModelPaths {
    /** Model directory used when the app's files dir holds no tbrpsdk folder. */
    public static final String DEFAULT_PATH = "/sdcard/tbrpsdk/";
}
