// Stand-in for RongCloud's FileUtils: reads, checks and copies the local files that media messages point at (file:// or content://).
package io.rong.common;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static boolean uriStartWithFile(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }

    public static boolean uriStartWithContent(Uri uri) {
        return uri != null && "content".equals(uri.getScheme());
    }

    public static boolean isValidateLocalUri(Uri uri) {
        return uriStartWithFile(uri) || uriStartWithContent(uri);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null) return new java.io.FileInputStream(uri.toString());
        return context.getContentResolver().openInputStream(uri);
    }

    public static boolean isFileExistsWithUri(Context context, Uri uri) {
        if (uri == null) return false;
        if (uri.getScheme() == null || uriStartWithFile(uri)) return new File(uri.getPath()).exists();
        try (InputStream in = open(context, uri)) {
            return in != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static byte[] file2byte(Context context, Uri uri) {
        try (InputStream in = open(context, uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static FileInfo getFileInfoByUri(Context context, Uri uri) {
        byte[] data = file2byte(context, uri);
        return data == null ? null : new FileInfo(uri.getLastPathSegment(), data.length);
    }

    public static boolean copyFileToInternal(Context context, Uri uri, String dir, String name) {
        byte[] data = file2byte(context, uri);
        if (data == null) return false;
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
