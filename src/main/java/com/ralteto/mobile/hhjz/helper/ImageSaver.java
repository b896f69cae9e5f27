/*
 * Saves a remote image into the device's public Pictures folder. saveImageFromUrl downloads the
 * file through Glide and reads only its header to decide whether it is a GIF. It then checks
 * storage permissions and, when they are missing, asks for them with a description dialog. Once
 * permission is granted, the file is copied under a timestamp name into a subfolder, and a
 * media-scan broadcast makes it visible to gallery apps. Toasts report success or failure.
 */
package com.ralteto.mobile.hhjz.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class ImageSaver {

    /**
     * Must be a FragmentActivity, because the permission path casts it for RxPermissions and for
     * its fragment manager.
     */
    private Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * 获取图片流后进行权限判断，若无权限弹出对话框请求获取权限
     * 有权限则保存到相册
     *
     * @param imageFile 接受图片文件流
     */
    private void saveImageWithPermission(final File imageFile,boolean isGif) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        // Both read and write permission must already be granted; if either is missing, both are
        // requested together.
        if (rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            saveImageToGallery(imageFile,isGif);
        } else {
            String description = context.getString(R.string.read_write_permission_desc);
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions,permissions,description,((FragmentActivity) context).getSupportFragmentManager(), (Boolean granted) -> {
                if (granted) {
                    saveImageToGallery(imageFile,isGif);
                } else {
                    // A denial only shows a tip, and no file is written.
                    ToastUtils.showTip("请到设置中打开叨叨的存储权限");
                }
                return null;
            },null);
        }
    }

    /**
     * 将图片存入相册，并及时刷新相册
     *
     * @param imageFile 接受
     */
    private void saveImageToGallery(File imageFile,boolean isGif) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File file = new File(dir, "ddjz");
            if (!file.exists()) {
                // Creates the subfolder and any missing parents on first use.
                file.mkdirs();
            }
            String name;
            // The extension follows the detected type: GIFs get .gif, and every other format is
            // saved with .jpg.
            if(isGif){
                name = System.currentTimeMillis() +".gif";
            }else {
                name = System.currentTimeMillis() +".jpg";
            }
            File newImageFile = new File(file, name);
            AppFileUtils.copyFile(imageFile.getPath(), newImageFile.getPath());
            // The media-scanner broadcast makes gallery apps pick up the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newImageFile.getPath()))));
            ToastUtils.showMessage("保存成功");

        } catch (Exception e) {
            ToastUtils.showMessage("保存失败");
        }
    }

    public void saveImageFromUrl(String url) {
        Glide.with(context).downloadOnly().load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File imageFile, Transition<? super File> transition) {
                        // 只解码边界以读取图片的MIME类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imageFile.getPath(), options);
                        // outMimeType is null when the header cannot be decoded, and then isGif
                        // stays false.
                        String fileType = options.outMimeType;
                        boolean isGif = false;
                        if(!TextUtils.isEmpty(fileType)) {
                            // Drops the "image/" prefix, so "image/gif" becomes "gif".
                            String realType = fileType.substring(6);
                            isGif = "gif".equalsIgnoreCase(realType);
                        }
                        saveImageWithPermission(imageFile,isGif);
                    }
                });
    }
}
