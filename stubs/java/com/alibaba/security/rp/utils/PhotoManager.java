// Stand-in for the RP SDK's registry of taken photos: ids for local files.
package com.alibaba.security.rp.utils;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PhotoManager {
    private static final PhotoManager INSTANCE = new PhotoManager();
    private final Map<String, String> paths = new HashMap<>();
    private int lastId;

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    /** Returns the new photo's id, or "0" when the file does not exist. */
    public synchronized String addPhoto(String path) {
        if (path == null || !new File(path).exists()) {
            return "0";
        }
        String id = String.valueOf(++lastId);
        paths.put(id, path);
        return id;
    }

    public synchronized String getLocalFilePath(String id) {
        return paths.get(id);
    }

    public String getVirtualPath(String id) {
        return "rpphoto://" + id;
    }

    public String getPhotoUrl(String id) {
        String path = getLocalFilePath(id);
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }
}
