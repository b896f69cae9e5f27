/*
 * Static helpers that resolve the app's cache and files folders from a Context, size, delete, copy
 * and unzip files, and read a media file's length with MediaMetadataRetriever. Each folder lookup
 * prefers external storage and falls back to the internal folder when Android reports none. The
 * folder walks recurse through listFiles and skip what can't be listed. Failures are logged or
 * turned into 0, false or "" rather than thrown, so callers check results instead of catching.
 * getWavPath alone takes no Context and relies on AppContextHolder having been initialised.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's cache and data folders, file sizes and copies, and the length of recorded media.
 */
public final class AppFileUtils {
    private AppFileUtils() {
    }

    /** the external cache folder, or the internal one where there is no external storage */
    public static String getDefaultCacheDirectory(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /** a folder of that name under the default cache folder, made if missing */
    public static File getSubCacheDirectory(Context context, String name) {
        File dir = new File(getDefaultCacheDirectory(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getInternalCacheDirectory(Context context, String name) {
        // A null or empty name yields the cache folder itself; mkdirs is repeated on every call
        // and does nothing when the folder exists.
        File dir = TextUtils.isEmpty(name) ? context.getCacheDir() : new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getExternalCacheDirectory(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            return getInternalCacheDirectory(context, name);
        }
        File dir = TextUtils.isEmpty(name) ? base : new File(base, name);
        dir.mkdirs();
        return dir;
    }

    /** the app's own external files folder, or its internal one */
    public static String getExternalAppDir(Context context) {
        // EmoticonRepository builds its emoticons folder under this path, so the package moves if
        // the fallback is taken.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    public static File getUserDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "user");
        dir.mkdirs();
        return dir;
    }

    /** a recording's path in the audio cache */
    public static String getWavPath(String fileName) {
        // With AppContextHolder not yet initialised this context is null and the lookup below
        // throws a NullPointerException.
        Context context = AppContextHolder.getContext();
        return new File(getSubCacheDirectory(context, "ddjz_audio"), fileName).getPath();
    }

    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // The dot must follow the last slash: "a.b/c" gives "" (dot 1, slash 3), "photo.GIF" gives
        // "GIF" (isGifFile ignores case), and "name." gives "".
        return dot > slash && dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static boolean isGifFile(String path) {
        return "gif".equalsIgnoreCase(getFileExtension(path));
    }

    public static boolean isGif(String path) {
        return isGifFile(path);
    }

    public static long getFileLength(String path) {
        // File.length is 0 for a missing file, so absent paths also report 0.
        return path == null ? 0 : new File(path).length();
    }

    public static double getFileSizeMb(String path) {
        // For example, 1,572,864 bytes gives 1.5.
        return getFileLength(path) / 1024.0 / 1024.0;
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, which counts as an empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** deletes what the folder holds, and the folder itself */
    public static void deleteFileTree(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory; for a plain file
        // listFiles is null and only the file is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileTree(child);
            }
        }
        file.delete();
    }

    public static boolean deleteSingleFile(String path) {
        File file = path == null ? null : new File(path);
        // A directory or missing path gives false without deleting anything.
        return file != null && file.isFile() && file.delete();
    }

    public static boolean copyFile(String source, String target) {
        // The target is overwritten if it exists; on failure a partly written target is left
        // behind.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.logError("AppFileUtils", "copyFile: " + e);
            return false;
        }
    }

    /** unpacks the zip into destDir; entries that would land outside it are skipped */
    public static void unzipFile(File zipFile, String destDir) {
        File dest = new File(destDir);
        dest.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            // The trailing separator stops a sibling such as "emoticons2" from passing as inside
            // "emoticons"; an entry like "../x" resolves above dest and is skipped.
            String root = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Zips need not list directory entries before their files, so each file's parent
                // is made here.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // zip.read returns -1 at the end of the current entry, so each file gets only
                    // its own bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // Entries already written before the failure stay on disk.
            LogUtils.logError("AppFileUtils", "unzip " + zipFile + ": " + e);
        }
    }

    public static boolean hasSharedPreferences(Context context, String name) {
        File file = new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), name + ".xml");
        return file.exists();
    }

    public static boolean deleteSharedPreferences(Context context, String name) {
        return context.deleteSharedPreferences(name);
    }

    /** the media's length in milliseconds, 0 where it can't be read */
    public static long getMediaDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is milliseconds as text; an unreadable source
            // (IllegalArgumentException) or a non-numeric value (NumberFormatException) both end
            // in the catch and give 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Release runs on every path, and its own exceptions are dropped so they can't replace
            // the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getDuration(String path) {
        return getMediaDuration(path);
    }

    /** the media's length in whole seconds, rounded */
    public static int getMediaDurationRounded(String path) {
        // Rounds half up: 2499 ms gives 2 and 2500 ms gives 3.
        return Math.round(getMediaDuration(path) / 1000f);
    }

    public static int getAudioDurationSeconds(String path) {
        return getMediaDurationRounded(path);
    }
}
