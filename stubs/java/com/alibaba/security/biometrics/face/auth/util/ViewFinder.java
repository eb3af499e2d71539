// Stand-in for the face SDK's typed view lookup.
package com.alibaba.security.biometrics.face.auth.util;

import android.view.View;

public class ViewFinder {
    public static <T extends View> T find(View parent, int id, Class<T> type) {
        return type.cast(parent.findViewById(id));
    }
}
