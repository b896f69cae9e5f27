/*
 * Base activity that collects images, a video or an audio file for a subclass. Its public entry
 * points check storage permissions, plus camera permission when cameraEnabled is set, and then
 * open the album with a request code. onActivityResult routes each code to a handler that parses
 * the returned paths. Images are compressed with Luban into the cache files directory and
 * delivered through onImagesSelected; when a crop config was stored, the first image goes through
 * the editor first and the edited result is compressed the same way. Other outcomes reach
 * subclasses through hooks that do nothing by default. The cropConfig, cameraEnabled and
 * permissions fields carry state from the request to the result.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LubanUtils;
import com.ralteto.mobile.hhjz.library.utils.OSCheckUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper;
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy;
import com.ralteto.mobile.hhjz.ui.publish.activity.EditImageActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.widget.crop.CropOptions;
import com.ralteto.mobile.hhjz.widget.crop.FileUtils2;
import com.ralteto.mobile.hhjz.widget.crop.ImageIntents;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TakePhotoActivity<T extends MvpPresenter> extends MvpBaseActivity<T> {


    /**
     * Request code for the image album; every camera and crop entry point here also uses it.
     */
    public static final int REQUEST_IMAGE = 24;
    /**
     * Request code for the video album; openAlbum switches to video options only for this value.
     */
    public static final int REQUEST_VIDEO = 25;
    /**
     * Created by requestPermissionsAndOpen on every call and lazily by startAudioRecord.
     * hasAllPermissions reads it, so it must be set before that check.
     */
    private RxPermissions permissions;
    /**
     * Set only by requestCameraPermission. It adds CAMERA to the permissions checked and
     * requested, shows the camera in the image album and changes the denial message.
     */
    private boolean cameraEnabled;
    /**
     * Passed to the Luban compression call; the image album itself allows only one selection.
     */
    private int maxSelectCount = 200;
    /**
     * When null, album images are compressed directly; when set, the first picked image goes
     * through the editor first. requestPermissionsAndOpen overwrites it on every request.
     */
    private CropOptions cropConfig;

    /**
     * Handles request codes 105 and 106. The returned URI is resolved to a file path and passed to
     * onPhotoPicked, and any exception while resolving goes to onTakePhotoError. A null intent or
     * a non-OK result counts as cancelled.
     */
    private void handleTakePhotoResult(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    String filePath = FileUtils2.getFilePath(this, data.getData());
                    onPhotoPicked(filePath);
                } catch (Exception e) {
                    this.onTakePhotoError("图库7.0：" + e.getMessage());
                }
            } else {
                this.onTakePhotoCancelled();
            }
        } else {
            this.onTakePhotoCancelled();
        }

    }

    /**
     * For example, with two returned paths and no crop config, both are compressed; with a crop
     * config only the first path is edited and the second is dropped.
     */
    private void handleAlbumResult(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            List<String> path = AlbumResultHelper.parseResult(data);
            if (path == null || path.isEmpty()) {
                onAlbumError("image path is null");
                return;
            }
            //是否执行裁剪
            if (cropConfig == null) {
                processImages(path, AppFileUtils.getSubCacheDirectory(this, "files").getPath());
            } else {
                openImageEditor(path.get(0));
            }
        } else {
            onAlbumCancelled();
        }
    }

    /**
     * Only the first returned video path is delivered, and it is not compressed.
     */
    private void handleVideoResult(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            List<String> path = AlbumResultHelper.parseResult(data);
            if (path == null || path.isEmpty()) {
                onVideoError("video path is null");
                return;
            }
            onVideoPicked(path.get(0));
        } else {
            onVideoCancelled();
        }
    }

    /**
     * Reads the edited path from the image_path extra and compresses it as a one-item list. A null
     * intent throws inside the try and is reported through onAlbumError.
     */
    private void handleCropResult(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                String imagePath = data.getStringExtra("image_path");
                processImages(Collections.singletonList(imagePath), AppFileUtils.getSubCacheDirectory(this, "files").getPath());
            } catch (Exception e) {
                onAlbumError("裁剪：" + e.getMessage());
            }
        } else {
            onAlbumCancelled();
        }
    }

    /**
     * Counts the granted permissions: both storage permissions are needed, plus CAMERA when
     * cameraEnabled, so the count must reach 3 with the camera and 2 without. permissions must
     * already be set, which requestPermissionsAndOpen ensures.
     */
    private boolean hasAllPermissions() {
        List<Integer> requestCodeList = new ArrayList<>();
        if (this.permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) requestCodeList.add(0);
        if (this.permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) requestCodeList.add(1);
        if (this.cameraEnabled && this.permissions.isGranted(Manifest.permission.CAMERA)) requestCodeList.add(2);
        if (this.cameraEnabled) {
            return requestCodeList.size() == 3;
        } else {
            return requestCodeList.size() == 2;
        }
    }

    /**
     * Builds square crop options with a 1:1 aspect ratio.
     */
    public CropOptions buildCropConfig() {
        return new CropOptions.CropOptionsBuilder()
                .aspectX(1).aspectY(1).build();
    }

    /**
     * On grant it opens the audio picker with a target file in the cache files directory, named by
     * the current time in milliseconds with an .mp3 extension. The Kotlin Unit return is met with
     * null.
     */
    private Unit onAudioPermissionResult(Boolean isPermit) {
        if (isPermit) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(this, "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            ToastUtils.showToast("请在设置中打开存储权限");
        }
        return null;
    }

    /**
     * On grant the album opens with the request code of the original request; the denial message
     * names the camera only when cameraEnabled.
     */
    private Unit onAlbumPermissionResult(int requestCode, Boolean isPermit) {
        if (isPermit) {
            this.openAlbum(requestCode);
        } else {
            ToastUtils.showError(this.cameraEnabled ? "请到设置中打开叨叨的相机和存储权限" : "请到设置中打开叨叨的存储权限");
        }

        return null;
    }

    private Unit onPermissionError(Throwable throwable) {
        ToastUtils.showError(this.cameraEnabled ? "请到设置中打开叨叨的相机和存储权限" : "请到设置中打开叨叨的存储权限");
        return null;
    }

    /**
     * onProcessStart runs at subscription, before compression. onProcessEnd runs on both success
     * and error, and errors are reported through onAlbumError. The disposable is registered with
     * the activity.
     */
    private void processImages(List<String> imagePath, String outPath) {
        LubanUtils.compressImages(this, maxSelectCount, imagePath, outPath)
                .compose(RxSchedulers.singleIoMainScheduler())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> strings) {
                        onImagesSelected(strings);
                        onProcessEnd();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        onProcessStart();
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onAlbumError("压缩：" + e.getMessage());
                        onProcessEnd();
                    }
                });
    }

    public void onProcessStart() {
    }

    public void onProcessEnd() {
    }

    /**
     * The crop config is stored before any permission check, so the result handler sees it even
     * when the album opens only after the permission dialog. Only the missing permissions are
     * requested, with a description chosen by cameraEnabled, and the request's disposable is
     * registered with the activity.
     */
    private void requestPermissionsAndOpen(int requestCode, CropOptions config) {
        this.setCropConfig(config);
        permissions = new RxPermissions(this);
        if (hasAllPermissions()) {
            this.openAlbum(requestCode);
        } else {
            List<String> requestList = new ArrayList<>();
            if (!permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE))
                requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (cameraEnabled && !permissions.isGranted(Manifest.permission.CAMERA))
                requestList.add(Manifest.permission.CAMERA);
            String msg = cameraEnabled ? getString(R.string.read_write_camera_permission_desc) : getString(R.string.read_write_permission_desc);
            addDisposable(PermissionDescUtils.Companion.requestPermissionWithDesc(permissions, requestList.toArray(new String[requestList.size()]), msg, getSupportFragmentManager(),
                    isPermit -> onAlbumPermissionResult(requestCode, isPermit), throwable -> onPermissionError(throwable)));
        }
    }

    /**
     * build options from fields
     *
     * @return album option
     */
    public OpenAlbumStrategy buildImageAlbumOptions() {
        // Image picking is limited to one file, with the size limit read from the online config
        // and narrowed to int.
        return new OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .title("全部图片")
                .showCamera(this.cameraEnabled)
                .submitButtonVisible(true)
                .defaultCoverVisible(false)
                .imageSizeLimit((int) OnlineConfig.getInstance().getImageUploadLimit())
                .isShowSelectableMark(true)
                .build();
    }

    public OpenAlbumStrategy buildVideoAlbumOptions() {
        return new OpenAlbumStrategy.Builder()
                .chooseVideo()
                .title("全部视频")
                .submitButtonVisible(true)
                .defaultCoverVisible(false)
                .videoSizeLimit((int) OnlineConfig.getInstance().getVideoUploadLimit())
                .isShowSelectableMark(true)
                .build();
    }

    /**
     * Needs only the two storage permissions. It reuses an existing RxPermissions instance and
     * passes no error callback to the request.
     */
    public void startAudioRecord() {
        if (this.permissions == null) {
            this.permissions = new RxPermissions(this);
        }
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(this, "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            String msg = getString(R.string.read_write_permission_desc);
            String[] permissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            addDisposable(PermissionDescUtils.Companion.requestPermissionWithDesc(permissions, permissionList, msg, getSupportFragmentManager(),
                    isPermit -> onAudioPermissionResult(isPermit), null));
        }
    }

    public void requestPermissionAndOpen(int requestCode) {
        this.requestPermissionsAndOpen(requestCode, null);
    }

    public void openCameraWithCrop(CropOptions config) {
        try {
            // On MIUI at API level 30 or higher the crop config is dropped, so the picked image is
            // compressed without the editor. If this check throws, the request falls back to using
            // the config.
            if (OSCheckUtils.INSTANCE.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.requestPermissionsAndOpen(REQUEST_IMAGE, null);
            } else {
                this.requestPermissionsAndOpen(REQUEST_IMAGE, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.requestPermissionsAndOpen(REQUEST_IMAGE, config);
        }
    }

    /**
     * cameraEnabled is not reset anywhere here, so the camera stays enabled for later requests
     * too; the image album opens without cropping.
     */
    public void requestCameraPermission(boolean showCamera) {
        this.cameraEnabled = showCamera;
        this.requestPermissionsAndOpen(REQUEST_IMAGE, null);
    }

    /**
     * Every code other than REQUEST_VIDEO opens the image album.
     */
    public void openAlbum(int requestCode) {
        if (requestCode != REQUEST_VIDEO) {
            AlbumActivity.Companion.openAlbum(this, this.buildImageAlbumOptions(), requestCode);
        } else {
            AlbumActivity.Companion.openAlbum(this, this.buildVideoAlbumOptions(), requestCode);
        }

    }

    public void setCropConfig(CropOptions config) {
        this.cropConfig = config;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Uses request code 102, which onActivityResult routes to handleCropResult.
     */
    public void openImageEditor(String path) {
        EditImageActivity.Companion.startActivityForResult(this, path, this.cropConfig, 102);
    }

    public void onTakePhotoCancelled() {
    }

    public void onTakePhotoError(String msg) {
    }

    public void onPhotoPicked(String filePath) {
    }

    public void onAlbumCancelled() {
    }

    public void onAlbumError(String msg) {
    }

    /**
     * The one required hook: it receives the compressed image paths from processImages.
     */
    public abstract void onImagesSelected(List<String> paths);

    public void onPhotoStart() {
    }

    public void onPhotoEnd() {
    }

    public void onVideoCancelled() {
    }

    public void onVideoError(String msg) {
    }

    public void onVideoPicked(String videoPath) {
    }

    /**
     * Camera permission is requested only if cameraEnabled was set earlier; no crop config is
     * used.
     */
    public void launchCameraCapture() {
        this.requestPermissionsAndOpen(REQUEST_IMAGE, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No method here starts a request with 105 or 106, but their results still go to
        // handleTakePhotoResult. Unknown codes are ignored.
        switch (requestCode) {
            case REQUEST_IMAGE:
                this.handleAlbumResult(data, resultCode);
                break;
            case REQUEST_VIDEO:
                this.handleVideoResult(data, resultCode);
                break;
            case 102:
                this.handleCropResult(data, resultCode);
                break;
            case 105:
            case 106:
                this.handleTakePhotoResult(data, resultCode);
        }
    }

}
