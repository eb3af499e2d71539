// Stand-in for the RP SDK's H5 verification page (the vendor-hosted page and its WindVane container are not rebuilt).
package com.alibaba.security.rp.activity;

import android.app.Activity;

public class RPH5Activity extends Activity {
    public void setNavTitle(String title) {
        setTitle(title);
    }
}
