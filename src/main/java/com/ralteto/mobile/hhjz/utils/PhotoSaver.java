/*
 * Turns a photo file into an upright, down-sampled PNG in the app's cache. saveRotatedPhoto reads
 * the EXIF angle with getExifRotation and decodes a reduced bitmap with decodeSampledBitmap. It
 * then rotates that bitmap with rotateBitmap and writes it with saveBitmapAsPng to a timestamped
 * path from createPhotoFilePath. Each step hands ownership of the bitmap to the next: rotateBitmap
 * recycles its input when it makes a copy, and saveBitmapAsPng recycles whatever it is given.
 * Failures surface as a null path.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * saveRotatedPhoto 解码-旋转-保存本地文件
 * decodeSampledBitmap ：图片解码为 Bitmap 的时候指定 Option
 * getExifRotation： 获取图片的旋转角度
 * rotateBitmap: 根据指定的角度旋转 Bitmap
 * saveBitmapAsPng :输出 Bitmap 到缓存目录中，返回一个 PNG 文件的路径
 */
public class PhotoSaver {
    private PhotoSaver() {
    }

    // 时间日期格式
    public static final String TIME_PATTERN = "yyyyMMddHHmmss";
    //图片目录名称
    private static final String PHOTO_DIR_NAME = "/MyPhoto";
    //图片格式
    public static final String PNG_SUFFIX = ".png";

    public static String saveRotatedPhoto(String path, Context context) {
        // The angle comes from the file's EXIF data, which the decoded Bitmap does not carry.
        int exifRotation = PhotoSaver.getExifRotation(path);
        Bitmap bitmap = PhotoSaver.decodeSampledBitmap(path);
        // decodeFile returns null for a missing or undecodable file, which ends the chain with
        // null.
        if (bitmap == null) {
            return null;
        }
        bitmap = PhotoSaver.rotateBitmap(exifRotation, bitmap);
        return PhotoSaver.saveBitmapAsPng(bitmap, context);
    }

    /**
     * 获取图片旋转角度
     */
    public static Float getExifRotationAngle(String filepath) {
        ExifInterface exif;
        int attr;
        // 根据文件路径创建一个标准图像交换接口
        try {
            exif = new ExifInterface(filepath);
            attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Same mapping as getExifRotation, but boxed as a Float. Mirrored or transposed tags
            // and read failures give 0; saveRotatedPhoto does not use this method.
            switch (attr) {
                case ExifInterface.ORIENTATION_NORMAL:
                    // 正常为 0 度
                    return 0.f;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // 需向右旋转 90度
                    return 90.f;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    // 需向右旋转 180度
                    return 180.f;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // 需向右旋转 270度
                    return 270.f;
                default:
                    return 0.f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0.f;
    }
    /**
     * 以 inSampleSize 为 10 解码图片
     */
    public static Bitmap decodeSampledBitmap(String photoPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Every decode is subsampled by the same fixed factor regardless of the image's size, so
        // even small photos lose resolution. inJustDecodeBounds false means the pixels are
        // actually decoded.
        options.inSampleSize = 10;
        return BitmapFactory.decodeFile(photoPath, options);
    }

    /**
     * 获取缓存路径
     */
    private static String getCacheDirPath(Context context) {
        //判断有没有sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            // The external cache is used when storage is mounted or built in (not removable);
            // otherwise the internal cache directory is used.
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }


    /**
     * Get photo path
     * 创建照片的路径
     */
    public static String createPhotoFilePath(Context context) {
        //创建路径
        File file = new File(PhotoSaver.getCacheDirPath(context) + PHOTO_DIR_NAME);
        //如果目录不存在则创建
        if (!file.exists()) {
            // The resulting path is <cache>/MyPhoto/<yyyyMMddHHmmss>.png. Names have one-second
            // resolution, so two saves in the same second share a path and the later one
            // overwrites the earlier. If the directory cannot be made, opening the file later
            // throws and saveBitmapAsPng returns null.
            file.mkdirs();
        }
        //创建格式化时间对象 年月日时分秒
        SimpleDateFormat df = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
        //格式化时间
        String time = df.format(new Date(System.currentTimeMillis()));
        //保存文件名
        String fileName = "/" + time + PNG_SUFFIX;
        //返回文件的路径
        return file + fileName;
    }

    /**
     * Get image rotation angle from the exif interface of the image
     * 图片没有旋转信息时返回 0
     */
    public static int getExifRotation(String filepath) {
        ExifInterface exif;
        int attr;
        // 根据文件路径创建一个标准图像交换接口
        try {
            exif = new ExifInterface(filepath);
            attr = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // Only the four plain orientations map to angles; mirrored or transposed tags and read
        // failures give 0.
        switch (attr) {
            case ExifInterface.ORIENTATION_NORMAL:
                // 正常为 0 度
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                // 需向右旋转 90度
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                // 需向右旋转 180度
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                // 需向右旋转 270度
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotate and return the bitmap that you need
     * 根据角度对 Bitmap 进行旋转
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap result = null;
        try {
            // Example: a 400x300 bitmap rotated by 90 becomes 300x400. Passing true filters the
            // pixels while they are transformed.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // An OutOfMemoryError leaves result null, so the unrotated input is returned as it is.
        if (result == null) {
            result = bitmap;
        }
        // The input is recycled only when a new bitmap was made, so callers must keep only the
        // returned one.
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Save the bitmap as the png file
     * 压缩图片并保存到缓存目录
     */
    public static String saveBitmapAsPng(Bitmap bitmap, Context context) {
        // 传入文件保存的地址
        String path = createPhotoFilePath(context);
        FileOutputStream fileOutputStream = null;
        try {
            // 创建保存为的文件输出流
            fileOutputStream = new FileOutputStream(path);
            // 输出为png图片
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                return null;
            }
            // The finally block still runs, so the bitmap is recycled even on success and must not
            // be used after this call.
            return path;
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        } finally {
            try {
                //关闭文件输出流
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                //Bitmap 回收 避免占用资源过多  清理bitmap内存 防止OOM
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
