/*
 * Produces random file names for images, audio and video. Each name is a dash-free random UUID,
 * then the current time in milliseconds, then an extension read from the source file when it
 * exists on disk or a per-type default when it does not. Also exposes the dash-free UUID alone and
 * an id from UniqueIdGenerator.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.UniqueIdGenerator;

import java.io.File;
import java.util.Random;
import java.util.UUID;

public class FileNameUtil {

    public static Random random = new Random();

    //根据原始文件名生成随机的文件名
    public static String generateImageFileName(String originalFileName) {
        if (TextUtils.isEmpty(originalFileName)) {
            // Null or empty input yields null rather than a name.
            return null;
        }

        String extension = "jpg";
        File originalFile = new File(originalFileName);
        // The extension is read only from a file that exists; a path that is not on disk keeps
        // "jpg", while an existing "/sdcard/a.png" gives a name ending in ".png".
        if(originalFile.exists()){
            extension = AppFileUtils.getFileExtension(originalFile.getName());
        }
        Log.d("UUIDUtils", "picName:" + generateUuid() + System.currentTimeMillis() + "." + extension);
        // The result is 32 hex characters, then the millisecond timestamp, then the extension,
        // e.g. "3f2a…9c" + "1700000000000" + ".jpg".
        return generateUuid() + System.currentTimeMillis() + "." + extension;
    }

    //根据原始文件名生成随机的文件名
    public static String generateAudioFileName(String originalFileName) {

        String extension = "mp3";
        File originalFile = new File(originalFileName);
        // A path that is not on disk keeps the "mp3" default.
        if(originalFile.exists()){
            extension = AppFileUtils.getFileExtension(originalFile.getName());
        }
        Log.d("UUIDUtils", "picName:" + generateUuid() + System.currentTimeMillis() + "." + extension);
        return generateUuid() + System.currentTimeMillis() + "." + extension;
    }

    //根据原始文件名生成随机的文件名
    public static String generateVideoFileName(String originalFileName) {

        String extension = "mp4";
        File originalFile = new File(originalFileName);
        if(originalFile.exists()){
            extension = AppFileUtils.getFileExtension(originalFile.getName());
        }
        return generateUuid() + System.currentTimeMillis() + "." + extension;
    }

    /**
     * 去掉连字符的随机 UUID
     */
    public static String generateUuid(){
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-","");
    }

    public static String getDeviceId(){
        // Delegates to the UniqueIdGenerator singleton, which decides the id format.
        return UniqueIdGenerator.getInstance().nextId();
    }

}
