/*
 * Base activity for picking media from the in-app album: images with an optional camera entry and
 * crop, or a video, plus starting an audio pick. Every pick goes through
 * requestPermissionsAndPick. It stores the crop options, asks only for the missing storage and, if
 * enabled, camera permissions, and then opens the album with a request code. onActivityResult
 * sends each result by that code to its own handler. Images without crop options are compressed in
 * one batch and delivered to the abstract onImagesSelected. With crop options the first image is
 * edited first, and the edited file is compressed when it returns under code 102. Videos go to
 * onVideoPicked uncompressed, and the empty hook methods let subclasses react to errors,
 * cancellation and compression progress.
 */
package com.ralteto.mobile.hhjz.ui.common;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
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

public abstract class TakePhotoWithIndexActivity<T extends MvpPresenter> extends MvpBaseActivity<T> {
    public static final int ALBUM_REQUEST_CODE = 24;
    public static final int VIDEO_REQUEST_CODE = 25;

    private CropOptions cropOptions;
    private RxPermissions permissions;

    /**
     * Passed to LubanUtils.compressImages with each batch; subclasses change it through
     * setMaxCount.
     */
    private int maxCount = 200;
    /**
     * Set only by pickImageWithCamera and kept afterwards, so it also shapes later picks: the
     * required permissions, the camera entry in the album and the error text.
     */
    private boolean cameraEnabled;

    /**
     * With camera enabled, read, write and camera must all be granted; otherwise just read and
     * write. For example, read and write granted with camera denied gives 2 of 3, so the result is
     * false.
     */
    private boolean hasAllPermissions() {
        List<Integer> list = new ArrayList<>();
        if (permissions.isGranted(READ_EXTERNAL_STORAGE)) {
            list.add(0);
        }
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            list.add(1);
        }
        if (cameraEnabled && permissions.isGranted(CAMERA)) {
            list.add(2);
        }
        return cameraEnabled ? list.size() == 3 : list.size() == 2;
    }

    private Unit onRecordPermissionResult(Boolean granted) {
        if (granted) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(this, "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            ToastUtils.showWarning("请在设置中打开存储权限");
        }
        return null;
    }


    /**
     * Requires both storage permissions before starting the audio pick into a timestamped .mp3
     * file in the "files" cache directory; the permission request's disposable is handed to
     * addDisposable.
     */
    public void recordAudio() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }

        if (permissions.isGranted(WRITE_EXTERNAL_STORAGE) && permissions.isGranted(READ_EXTERNAL_STORAGE)) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(this, "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            String permissionDesc = getString(R.string.read_write_permission_desc);
            String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
            addDisposable(PermissionDescUtils.Companion.requestPermissionWithDesc(this.permissions, permissions, permissionDesc, getSupportFragmentManager(), this::onRecordPermissionResult, null));
        }
    }


    /**
     * requestCode is carried through the permission request so that the album or video picker that
     * was asked for opens once access is granted.
     */
    private Unit onAlbumPermissionResult(int requestCode, Boolean granted) {
        if (granted) {
            openAlbumSelector(requestCode);
        } else {
            ToastUtils.showError(cameraEnabled ? "请到设置中打开叨叨的相机和存储权限" : "请到设置中打开叨叨的存储权限");
        }
        return null;
    }

    private Unit onPermissionError(Throwable p) {
        ToastUtils.showError(cameraEnabled ? "请到设置中打开叨叨的相机和存储权限" : "请到设置中打开叨叨的存储权限");
        return null;
    }

    private void requestPermissionsAndPick(int requestCode, CropOptions cropOptions) {
        // Crop options are stored before the album opens because handleAlbumResult reads them when
        // the result comes back.
        setCropOptions(cropOptions);
        // hasAllPermissions reads this field, so it is assigned before the check.
        permissions = new RxPermissions(this);
        if (hasAllPermissions()) {
            openAlbumSelector(requestCode);
        } else {
            // Only permissions not yet granted are requested, and the same camera-and-storage
            // description string is shown in both modes.
            List<String> permissionList = new ArrayList<>();
            if (!permissions.isGranted(WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(WRITE_EXTERNAL_STORAGE);
            }
            if (!permissions.isGranted(READ_EXTERNAL_STORAGE)) {
                permissionList.add(READ_EXTERNAL_STORAGE);
            }
            if (cameraEnabled && !permissions.isGranted(CAMERA)) {
                permissionList.add(CAMERA);
            }
            String permissionDesc = getString(R.string.read_write_camera_permission_desc);
            addDisposable(PermissionDescUtils.Companion.requestPermissionWithDesc(this.permissions
                    , permissionList.toArray(new String[permissionList.size()])
                    , permissionDesc
                    , getSupportFragmentManager()
                    , (p) -> {
                        return onAlbumPermissionResult(requestCode, p);
                    }
                    , (p) -> {
                        return onPermissionError(p);
                    }));
        }
    }

    public void openAlbumSelector(int requestCode){
        // VIDEO_REQUEST_CODE opens the video picker; any other code opens the single-image picker
        // under that code.
        if(requestCode != VIDEO_REQUEST_CODE) {
            AlbumActivity.Companion.openAlbum(this, createAlbumOptions(), requestCode);
        }else{
            AlbumActivity.Companion.openAlbum(this, createVideoOptions(), requestCode);
        }
    }

    /**
     * 设置虚拟裁剪的比例
     */
    public void setCropOptions(CropOptions options) {
        cropOptions = options;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 默认裁剪比例为1:1
     */
    public CropOptions createCropOptions() {
        // Sets only a 1:1 aspect, with no output size.
        return new CropOptions.CropOptionsBuilder()
                .aspectX(1)
                .aspectY(1)
                .build();
    }

    /**
     * 选择1张图片，按需显示拍照
     **/
    public OpenAlbumStrategy createAlbumOptions() {
        return new OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .title("全部图片")
                .showCamera(cameraEnabled)
                .submitButtonVisible(true)
                .defaultCoverVisible(false)
                .imageSizeLimit((int) OnlineConfig.getInstance().getImageUploadLimit())
                .isShowSelectableMark(true)
                .build();
    }

    /**
     * 视频选择
     */
    public OpenAlbumStrategy createVideoOptions() {
        // No maxSelectable is set, but handleVideoResult uses only the first returned path; the
        // size limit comes from OnlineConfig, narrowed to int.
        return new OpenAlbumStrategy.Builder()
                .chooseVideo()
                .title("全部视频")
                .submitButtonVisible(true)
                .defaultCoverVisible(false)
                .videoSizeLimit((int)OnlineConfig.getInstance().getVideoUploadLimit())
                .isShowSelectableMark(true)
                .build();
    }

    private void compressImages(List<String> imagePaths, String finalDirPath) {
        // onCompressStart fires on subscribe. On error onCompressComplete runs and the error is
        // reported through onAlbumError; onImagesSelected is not called.
        LubanUtils.compressImages(this, maxCount, imagePaths, finalDirPath)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        onCompressStart();
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<String> images) {
                        // The subclass gets the compressed list before onCompressComplete runs.
                        onImagesSelected(images);
                        onCompressComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompressComplete();
                        onAlbumError("压缩：" + e.getMessage());
                    }
                });
    }


    public void onCompressStart() {

    }

    public abstract void onImagesSelected(List<String> imagePaths);

    public void onCompressComplete() {

    }

    /**
     * Always clears the crop options, so images chosen this way are compressed without editing.
     */
    public void pickImageWithRequest(int requestCode) {
        requestPermissionsAndPick(requestCode, null);
    }

    public void pickImageWithCrop(CropOptions cropOptions) {
        try {
            // On MIUI with Android 11 (API 30) or newer, the crop options are dropped and images
            // skip the editor; if the check throws, the crop path is used.
            if (OSCheckUtils.INSTANCE.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                requestPermissionsAndPick(ALBUM_REQUEST_CODE, null);
            }else {
                requestPermissionsAndPick(ALBUM_REQUEST_CODE, cropOptions);
            }
        }catch (Exception e){
            e.printStackTrace();
            requestPermissionsAndPick(ALBUM_REQUEST_CODE, cropOptions);
        }
    }

    public void pickImageWithCamera(boolean enable) {
        // Stored before picking so that permissions, the album's camera entry and the error
        // messages follow it; crop options are cleared.
        cameraEnabled = enable;
        requestPermissionsAndPick(ALBUM_REQUEST_CODE, null);
    }

    public void onPickCancelled() {
    }

    public void onCameraError(String error) {
    }

    public void onCameraImagePicked(String path) {
    }

    public void onAlbumCancelled() {
    }

    public void onVideoStart(){

    }

    public void onVideoCancelled() {
    }

    public void onAlbumError(String error) {
    }

    public void onPermissionDenied() {
    }

    public void onVideoError(String error){

    }

    public void onVideoPicked(String videoPath){

    }

    public void editImage(String path) {
        // cropOptions is non-null when this is called from handleAlbumResult; the edited file
        // returns under code 102.
        EditImageActivity.Companion.startActivityForResult(this, path, cropOptions, 102);
    }

    public void pickImageDefault() {
        requestPermissionsAndPick(ALBUM_REQUEST_CODE, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes without a case, including custom codes passed to pickImageWithRequest, end here
        // without any callback.
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                handleAlbumResult(intent, resultCode);
                break;
            case VIDEO_REQUEST_CODE:
                handleVideoResult(intent, resultCode);
                break;
            case 102:
                handleCropResult(intent, resultCode);
                break;
            case 105:
            case 106:
                handleCameraResult(intent, resultCode);
                break;
        }
    }

    private void handleCameraResult(Intent intent, int resultCode) {
        // Both a non-OK result and an OK result without an intent are reported as cancelled.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                try {
                    // Any failure turning the returned Uri into a file path goes to onCameraError.
                    String realPath = FileUtils2.getFilePath(this, intent.getData());
                    onCameraImagePicked(realPath);
                } catch (Exception e) {
                    onCameraError("图库7.0：" + e.getMessage());
                }
            } else {
                onPickCancelled();
            }
        } else {
            onPickCancelled();
        }
    }


    private void handleAlbumResult(Intent intent, int resultCode) {
        if (resultCode == RESULT_OK) {
            List<String> albumResult = AlbumResultHelper.parseResult(intent);
            if (albumResult == null || albumResult.isEmpty()) {
                onAlbumError("image path is null");
                return;
            }
            // The full list is passed to compressImages; on the crop path only index 0 is edited
            // and any further paths are not used.
            if (cropOptions == null) {
                compressImages(albumResult, AppFileUtils.getSubCacheDirectory(this, "files").getPath());
            } else {
                editImage(albumResult.get(0));
            }
        } else {
            onAlbumCancelled();
        }
    }

    private void handleVideoResult(Intent intent, int resultCode) {
        if (resultCode == RESULT_OK) {
            List<String> albumResult = AlbumResultHelper.parseResult(intent);
            if (albumResult == null || albumResult.isEmpty()) {
                onVideoError("video path is null");
                return;
            }
            // Only the first path is delivered, without compression.
            onVideoPicked(albumResult.get(0));
        } else {
            onVideoCancelled();
        }
    }



    private void handleCropResult(Intent intent, int resultCode) {
        if (resultCode == RESULT_OK) {
                // A null intent throws inside the try and is reported through onAlbumError; the
                // single path is wrapped in a list for compressImages.
                try {
                    String path = intent.getStringExtra("image_path");
                    compressImages(Collections.singletonList(path), AppFileUtils.getSubCacheDirectory(this, "files").getPath());
                } catch (Exception e) {
                    onAlbumError("裁剪：" + e.getMessage());
                }
        } else {
            // Cancelling the editor is reported the same way as cancelling the album.
            onAlbumCancelled();
        }
    }
}
