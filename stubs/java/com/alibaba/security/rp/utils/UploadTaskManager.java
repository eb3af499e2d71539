// Stand-in for the RP SDK's registry of running photo uploads.
package com.alibaba.security.rp.utils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class UploadTaskManager {
    private static final UploadTaskManager INSTANCE = new UploadTaskManager();
    private final Map<String, OSSAsyncTask> tasks = new HashMap<>();

    public static UploadTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String photoId, OSSAsyncTask task) {
        tasks.put(photoId, task);
    }

    public synchronized OSSAsyncTask remove(String photoId) {
        return tasks.remove(photoId);
    }
}
