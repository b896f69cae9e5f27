/*
 * Base fragment that lets the user pick one image from the in-app album, optionally crop it in
 * EditImageActivity, compress it with Luban and hand the final path to the subclass's
 * onImageReady. openAlbumWithCrop checks storage permissions and asks for them when missing, then
 * opens the album under request code 23. onActivityResult either compresses the chosen image at
 * once or, when crop options are set, sends it to the editor and compresses the edited file when
 * it returns under code 102. The cropOptions field links these steps, so it must be set before the
 * album result arrives. Results under codes 105 and 106 are turned into file paths for
 * onImagePicked, and recordAudio starts an audio pick into a timestamped .mp3 file.
 */
package com.ralteto.mobile.hhjz.ui.common;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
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

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class TakePhotoFragment<T extends MvpPresenter> extends MvpBaseFragment<T> {

    /**
     * When non-null, the album result goes through the editor before compression; when null, it is
     * compressed directly.
     */
    private CropOptions cropOptions;

    /**
     * Created lazily by recordAudio and replaced on every openAlbumWithCrop call; it must be set
     * before hasStoragePermissions runs.
     */
    private RxPermissions permissions;

    private static final int ALBUM_REQUEST_CODE = 23;

    /**
     * Counts the granted permissions and returns true only when both read and write storage are
     * granted.
     */
    private boolean hasStoragePermissions() {
        List<Integer> list = new ArrayList<>();
        if (permissions.isGranted(READ_EXTERNAL_STORAGE)) {
            list.add(0);
        }
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            list.add(1);
        }
        return list.size() == 2;
    }

    /**
     * Returns null as the Unit result so it fits the Kotlin callback type of
     * requestPermissionWithDesc. On grant it starts the audio pick into a new file in the "files"
     * cache directory, named after the current time in milliseconds with an .mp3 extension.
     */
    private Unit onAudioPermissionResult(Boolean granted) {
        if (granted) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(getActivity(), "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            ToastUtils.showWarning("请在设置中打开存储权限");
        }
        return null;
    }


    public void recordAudio() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }

        // Only write permission is checked here, but both write and read are requested when it is
        // missing.
        if (permissions.isGranted(WRITE_EXTERNAL_STORAGE)) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(getActivity(), "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            String permissionDesc = getString(R.string.read_write_permission_desc);
            String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
            PermissionDescUtils.Companion.requestPermissionWithDesc(this.permissions, permissions, permissionDesc, getChildFragmentManager(), this::onAudioPermissionResult, null);
        }
    }


    private Unit onAlbumPermissionResult(Boolean granted) {
        if (granted) {
            openAlbum();
        } else {
            ToastUtils.showError("请到设置中打开叨叨的存储权限");
        }
        return null;
    }

    /**
     * A null argument means no crop step, so the picked image is compressed straight away.
     */
    public void openAlbumWithCrop(CropOptions cropOptions) {
        permissions = new RxPermissions(this);
        setCropOptions(cropOptions);
        if (hasStoragePermissions()) {
            openAlbum();
        } else {
            String permissionDesc = getString(R.string.read_write_permission_desc);
            String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
            PermissionDescUtils.Companion.requestPermissionWithDesc(this.permissions, permissions, permissionDesc, getChildFragmentManager(), TakePhotoFragment.this::onAlbumPermissionResult, null);
        }
    }

    public void openAlbum() {
        // The result comes back to onActivityResult under ALBUM_REQUEST_CODE.
        AlbumActivity.Companion.openAlbum(this, createAlbumOptions(), ALBUM_REQUEST_CODE);
    }

    /**
     * 设置虚拟裁剪的比例
     */
    public void setCropOptions(CropOptions options) {
        cropOptions = options;
    }

    /**
     * 默认裁剪比例为1:1
     */
    public CropOptions createCropOptions() {
        return new CropOptions.CropOptionsBuilder()
                .aspectX(1)
                .aspectY(1)
                .outputX(500)
                .outputY(500)
                .build();
    }

    /**
     * 1图片、不带拍照
     **/
    public OpenAlbumStrategy createAlbumOptions() {
        // The size limit comes from OnlineConfig and is narrowed to int by the cast.
        return new OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .title("全部图片")
                .submitButtonVisible(true)
                .defaultCoverVisible(false)
                .imageSizeLimit((int) OnlineConfig.getInstance().getImageUploadLimit())
                .isShowSelectableMark(true)
                .build();
    }

    private void compressImage(final String path, String finalDirPath) {
        // GIFs skip compression and are delivered unchanged.
        if(AppFileUtils.isGifFile(path)){
            onImageReady(path);
            return;
        }
        // Luban writes its output into finalDirPath and leaves files within the 200 KB ignoreBy
        // threshold uncompressed, then reports through the listener below.
        Luban
                .with(getActivity())
                .load(path)
                .ignoreBy(200)
                .setTargetDir(finalDirPath)                   //保存路径
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths are excluded from compression.
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        onImageReady(file.getPath());
                        LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onSuccess" + ":" + file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the original path is delivered, so onImageReady runs on both
                        // outcomes.
                        onImageReady(path);
                        LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onError" + ":" + e.getMessage());
                    }
                })
                .launch();
    }


    /**
     * Receives the final path: the compressed file, the original on a compression error, or the
     * GIF unchanged.
     */
    public abstract void onImageReady(String path);

    public void onCropError(String error) {
    }

    public void onPickError(String error) {
    }

    public void onPickCancelled() {
    }

    public void onPickFinished() {
    }

    public void onImagePicked(String path) {
    }

    public void editImage(String path) {
        // Uses the options set by setCropOptions, or the 1:1, 500x500 defaults from
        // createCropOptions when none are set. The result returns under code 102.
        EditImageActivity.Companion.startActivityForResult(this, path, cropOptions != null ? cropOptions : createCropOptions(), 102);
    }

    public void pickImage() {
        // Passing null clears any earlier crop options, so this route always skips the editor.
        openAlbumWithCrop(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> albumResult = AlbumResultHelper.parseResult(data);
                    // Reported through onCropError even though no crop has happened yet.
                    if ( albumResult== null ||albumResult.size() == 0) {
                        onCropError("image path is null");
                        return;
                    }
                            // Only the first path is used, which matches maxSelectable(1) in
                            // createAlbumOptions.
                            if (cropOptions == null) {
                                compressImage(albumResult.get(0), AppFileUtils.getSubCacheDirectory(getActivity(), "files").getPath());
                            } else {
                                editImage(albumResult.get(0));
                            }
                }

                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent throws inside the try and is reported through onCropError
                    // instead of propagating.
                    try {
                        String path = data.getStringExtra("image_path");
                        compressImage(path, AppFileUtils.getSubCacheDirectory(getActivity(), "files").getPath());
                    } catch (Exception e) {
                        onCropError("裁剪：" + e.getMessage());
                    }
                }
                break;
            case 105:
            case 106:
                // A non-OK result for 105 and 106 triggers no callback, and an OK result without
                // data counts as cancelled.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            // Any failure turning the returned Uri into a file path goes to
                            // onPickError.
                            String realPath = FileUtils2.getFilePath(getActivity(), data.getData());
                            onImagePicked(realPath);
                        } catch (Exception e) {
                            onPickError("图库7.0：" + e.getMessage());
                        }
                    } else {
                        onPickCancelled();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
