// Stand-in for AndroidVideoCache's StorageUtils: deletes cached files.
package com.danikula.videocache;

import java.io.File;

public final class StorageUtils {
    /** Deletes the folder's contents, depth first; true when all went. */
    public static boolean deleteFiles(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    ok &= deleteFiles(f);
                }
                ok &= f.delete();
            }
        }
        return ok;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
