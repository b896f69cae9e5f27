package com.ralteto.mobile.hhjz.cache;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;

import java.io.File;

/**
 * Where the downloaded picture packages are kept on the device: the emoticon icon package's zip,
 * whose MD5 OnlineConfig compares with the server's to see whether a newer one is out.
 */
public class GlideCache {
    private static final GlideCache INSTANCE = new GlideCache();

    public static GlideCache getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the zip folder on first use, so callers always get the same path back.
     */
    public File getIconZipFile() {
        File zipDir = new File(AppFileUtils.getExternalAppDir(AppContextHolder.getContext()), "zip/icons");
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        return new File(zipDir, "icons.zip");
    }
}
