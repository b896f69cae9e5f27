/*
 * Rewrites a photo file so its pixels are upright according to its EXIF orientation tag.
 * rotateImageFile reads the angle with getExifRotation. Only when that angle is nonzero does it
 * decode the full image, rotate it with rotateBitmap and overwrite the same path as a JPEG at
 * quality 100.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRotateUtils {

    private ImageRotateUtils() {

    }

    public static ImageRotateUtils getInstance() {
        // Returns a new instance on each call; the object holds no state.
        return new ImageRotateUtils();
    }

    /**
     * 获取图片旋转角度
     */
    private int getExifRotation(String filepath) {
    	ExifInterface exif;
    	int attr;
        // Create a standard image exif interface from the file path
    	try {
			exif = new ExifInterface(filepath);
			attr = exif.getAttributeInt(
	                ExifInterface.TAG_ORIENTATION,
	                ExifInterface.ORIENTATION_NORMAL);
			// Only the four plain orientations are mapped. Mirrored and transposed tags fall to
			// the default and count as 0, and so do files whose EXIF cannot be read.
			switch (attr) {
			case ExifInterface.ORIENTATION_NORMAL:
	            return 0;
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            return 90;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            return 180;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            return 270;
	        default:
	            return 0;
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
        return 0;
    }

    /**
     * 按角度旋转 Bitmap，失败时返回原图
     */
    private Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // An OutOfMemoryError leaves result null, so the method falls back to returning the
        // unrotated source.
        if (result == null) {
            result = source;
        }
        // The source is recycled only when a new bitmap was created. Callers must use the returned
        // bitmap and never touch the source afterwards.
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    /**
     * 旋转图片
     */
    public void rotateImageFile(Context context, String filePath) {
        int exifRotation = getExifRotation(filePath);
        // Files with no rotation are left untouched and are never decoded.
        if (exifRotation != 0) {
            Bitmap photoBmp = BitmapFactory
                    .decodeFile(filePath);
            if (photoBmp == null) {
                return;
            }
            Bitmap image = rotateBitmap(photoBmp, exifRotation);
            if (image == null) {
                return;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(filePath));
                // Output is always JPEG, whatever the input format was.
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
