/*
 * Checks files by extension against a fixed list of audio formats and reads file sizes, reporting
 * 0 for anything that is not an existing regular file.
 */
package com.ralteto.mobile.hhjz.utils;

import java.io.File;

public class AudioFileUtil {
    private static final String[] SUPPORTED_AUDIO_FORMATS = {
            "AAC", "MP3", "M4A", "WMA", "WAV", "FLAC"
    };

    public static boolean isAudioFile(String filePath) {
        String extension = getFileExtension(filePath);
        for (String format : SUPPORTED_AUDIO_FORMATS) {
            // The match ignores case, so "song.Mp3" counts as audio.
            if (format.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public static String getFileExtension(String filePath) {
        // Only the last dot counts, so "a.backup.mp3" gives "mp3"; a path with no dot gives "",
        // which matches no format.
        int dotIndex = filePath.lastIndexOf(".");
        return dotIndex == -1 ? "" : filePath.substring(dotIndex + 1);
    }

    public static long getFileSizeByPath(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return 0;
        }
        File file = new File(filePath);
        return getFileSize(file);
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists() ||!file.isFile()) {
            // The 0 also covers a null, missing or directory path, so callers cannot tell those
            // apart from an empty file.
            return 0;
        }
        return file.length();
    }
}
