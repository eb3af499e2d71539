/*
 * Manages one named subdirectory inside the app's private "tombstone" directory, creating it on
 * construction and handing out files directly inside it or listing them through a filter.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.alibaba.motu.tbrest.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;

final class TombstoneDir {
    final Context mContext;
    final File tombstoneDir;
    final String tombstonePath;
    final String dirPath;
    final File dir;
    final String dirName;

    TombstoneDir(Context context, String dirName) {
        this.mContext = context;
        this.tombstoneDir = context.getDir("tombstone", Context.MODE_PRIVATE);
        this.tombstonePath = tombstoneDir.getAbsolutePath();
        this.dirPath = this.tombstonePath + File.separator + dirName;
        this.dir = new File(dirPath);
        this.dirName = dirName;
        // A plain file at the target path is deleted first so that mkdirs can create the directory
        // there.
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        dir.mkdirs();
    }

    public File getFile(String name) {
        // Rejecting blank names and names containing a separator keeps every returned file
        // directly inside dir.
        if (StringUtils.isBlank(name) || name.contains(File.separator)) {
            throw new IllegalArgumentException("file name can't not empty or contains " + File.separator);
        }
        return new File(dirPath + File.separator + name);
    }

    public File[] listFiles(FileFilter filter) {
        // Returns null, per File.listFiles, if dir is not a directory or listing fails.
        return dir.listFiles(filter);
    }
}
