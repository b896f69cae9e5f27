/*
 * Lets the user pick up to 30 device images, grouped by MediaStore bucket, and passes them to the
 * presenter for one of several upload flows chosen by an int type extra. Once the
 * storage-permission step has finished, whether or not it was granted, it builds a three-column
 * grid and an album popup. It then queries images on the io scheduler into a bucket map plus an
 * all-images album, which is shown first. The same EmoticonBean objects sit in allPhotos and in
 * the album lists, so a selection toggled in one album is seen in every album that holds it. On
 * submit, each selected file is passed through LubanUtils, hashed and measured off the main
 * thread, then uploaded according to the type. A count then arrives through showCount, which shows
 * a result dialog and picks the next screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ResumeEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.LubanUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.SendMePictureStatusEvent;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SelectPhotoAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.AlbumAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.AlbumEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.PhotoWallContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.EmoticonClaimDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.PhotoWallPresenter;
import com.ralteto.mobile.hhjz.ui.train.activity.OnlineEmoticonActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.SelectSignatureStarActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.utils.MediaStoreUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.qiniu.android.utils.Etag;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Picker screen. selectType decides how the result is uploaded, how the submit label reads and
 * where the user is taken after upload.
 */
public class SelectPhotoActivity extends MvpBaseActivity<PhotoWallContract.IPresenter> implements
        PhotoWallContract.IView {
    
    /**
     * Intent keys read by loadIntentData and written by the static launch helpers. The TYPE_ codes
     * are the values carried under INTENT_TYPE.
     */
    public static final String INTENT_CHARACTER = "intent_character";
    public static final String EXTRA_STAR_NAME = "starName";
    public static final String EXTRA_AUTO_KID = "autoKid";
    public static final String EXTRA_STAR_ID = "starId";
    public static final String EXTRA_COS_ID = "cosId";
    public static final String INTENT_TYPE = "intent_type";
    public static final int TYPE_CLAIM = 1;
    public static final int TYPE_TRAIN = 2;
    public static final int TYPE_STAR_NAME = 3;
    public static final int TYPE_STAR = 4;
    public static final int TYPE_TRAIN_REVIEW = 5;
    public static final int TYPE_COS = 6;
    public static final int TYPE_COS_REVIEW = 7;
    /**
     * Stays TYPE_CLAIM when the intent carries no extras, because loadIntentData only reads the
     * type inside its extras check.
     */
    private int selectType = TYPE_CLAIM;
    private String autoKid = "0", cosId = "0";
    private int starId;
    /**
     * Time of the last accepted submit click, used to drop a second click within 1000 ms.
     */
    private long lastClickTime = 0;
    private LoadingDialog loadingDialog;
    private EmoticonClaimDialog claimDialog;
    /**
     * Every usable image found by queryAlbums, across all buckets. prepareSelectedPhotos scans
     * this list, so selections made in any album are submitted.
     */
    private List<EmoticonBean> allPhotos;
    /**
     * The list the grid adapter was built with. It is refilled in place with the current album's
     * photos.
     */
    private List<EmoticonBean> photos;

    /**
     * Number of photos currently marked selected, across all albums. It is capped at 30 by
     * onPhotoItemClick and compared with processedCount and with the count given to showCount.
     */
    private int selectedCount;
    /**
     * Shared with the AlbumAdapter created in initAlbumPopup. It is filled later by
     * loadAlbumsInBackground, and popup positions index into it.
     */
    private List<AlbumEntity> albums = new ArrayList<>();
    private TextView submitView, albumTitleView;
    private View maskView;
    private Disposable loadDisposable, submitDisposable;
    /**
     * Counts how many compression callbacks have run during the current submit. It is reset to
     * zero at the start of prepareSelectedPhotos.
     */
    private int processedCount;
    private ListPopupWindow albumPopup;
    private SelectPhotoAdapter photoAdapter;

    /**
     * Receives the result count for the current submit. failedCount is selectedCount minus count.
     * For example, 5 selected and count 3 gives 2 failures and a dialog, while count 5 gives 0 and
     * the success path.
     */
    @Override
    public void showCount(int count) {
        loadingDialog.dismiss();
        EventBusHelper.postEvent(new ResumeEvent());
        switch (selectType) {
            // When nothing failed, the claim flow goes straight to the train-and-review screen at
            // index 1 and closes any SelectSignatureStarActivity. Otherwise the same navigation
            // waits for the dialog's confirm or cancel.
            case TYPE_CLAIM:
                int failedCount = selectedCount - count;
                if (failedCount <= 0) {
                    //全部上传成功
                    ToastUtils.showSuccessToast("上传完成");
                    Intent intent = new Intent(this, TrainAndReviewActivity.class);
                    intent.putExtra("intent_index", 1);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivitiesOf(SelectSignatureStarActivity.class);
                    finish();
                } else {
                    TipDialog dialog = new TipDialog();
                    dialog.setTitle("提示");
                    dialog.setMessage("成功上传" + count + "张," + failedCount + "张重复图片上传失败");
                    dialog.setPositiveText("我知道了", true);
                    dialog.setNegativeText("", false);
                    dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                    dialog.setConfirmListener(this::goTrainAfterTipOk);
                    dialog.setCancelListener(this::goTrainAndFinish);
                }
                break;
            // On success, posts SendMePictureStatusEvent(true) before finishing. With failures,
            // either dialog button only finishes.
            case TYPE_STAR:
                failedCount = selectedCount - count;
                if (failedCount <= 0) {
                    ToastUtils.showToast("上传成功!");
                    EventBusHelper.postEvent(new SendMePictureStatusEvent(true));
                    finish();
                } else {
                    TipDialog dialog = new TipDialog();
                    dialog.setTitle("提示");
                    dialog.setMessage("成功上传" + count + "张," + failedCount + "张重复图片上传失败");
                    dialog.setPositiveText("我知道了", true);
                    dialog.setNegativeText("", false);
                    dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                    dialog.setConfirmListener(this::finishOnTipConfirm);
                    dialog.setCancelListener(this::finish);
                }
                break;
            // These three types always show the dialog, even when failedCount is 0. Only the
            // confirm button leads on, through navigateAfterFinish.
            case TYPE_TRAIN:
            case TYPE_TRAIN_REVIEW:
            case TYPE_STAR_NAME:
                loadingDialog.dismiss();
                failedCount = selectedCount - count;
                TipDialog dialog = new TipDialog();
                dialog.setTitle("提示");
                dialog.setMessage("成功上传" + count + "张," + failedCount + "张重复图片上传失败");
                dialog.setPositiveText("我知道了", true);
                dialog.setNegativeText("", false);
                dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                dialog.setConfirmListener(this::returnAfterTipOk);
                break;
            // A count of 0 or more shows a non-cancelable dialog, and the failure part of the
            // message is left out when nothing failed. A negative count skips the dialog;
            // navigateAfterFinish then only finishes for these types.
            case TYPE_COS:
            case TYPE_COS_REVIEW:
                loadingDialog.dismiss();
                if (count >= 0) {
                    int failed = selectedCount - count;
                    dialog = new TipDialog();
                    dialog.setTitle("提示");
                    if (failed > 0) {
                        dialog.setMessage("成功上传" + count + "张," + failed + "张重复图片上传失败");
                    } else {
                        dialog.setMessage("成功上传" + count + "张");
                    }
                    dialog.setPositiveText("我知道了", true);
                    dialog.setNegativeText("", false);
                    dialog.setCancelable2(false);
                    dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                    dialog.setConfirmListener(this::finishAfterTipOk);
                } else {
                    navigateAfterFinish();
                }
                break;
        }
    }

    @Override
    protected void initListener2() {

    }

    /**
     * Wires the views and then asks for storage permission. loadIntentData runs for both a granted
     * and a denied result, so the grid and popup are always built.
     */
    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        loadingDialog = new LoadingDialog();
        maskView = findViewById(R.id.view_mask);
        albumTitleView = (TextView) findViewById(R.id.tv_title);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保不是快速点击
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    submitSelected();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // throttleFirst keeps only the first title click in each 500 ms window, so a double tap
        // cannot open and close the popup at once.
        addDisposable(RxView.clicks(albumTitleView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTitleClick));
        requestStoragePermission(this, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                loadIntentData();
            }
        });
    }

    /**
     * Builds the grid and popup before loadPhotos starts. queryAlbums adds into allPhotos and
     * onPhotosLoaded writes to photos and photoAdapter, so all three must exist first.
     */
    private void loadIntentData() {
        initPhotoGrid();
        initAlbumPopup();
        loadingDialog.show(getSupportFragmentManager(), "loading");
        loadPhotos();
        String names;
        // Without extras, the title and submit label are left as the layout sets them.
        if (getIntent().getExtras() != null) {
            selectType = getIntent().getIntExtra(INTENT_TYPE, TYPE_CLAIM);
            switch (selectType) {
                case TYPE_TRAIN:
                case TYPE_TRAIN_REVIEW:
                case TYPE_CLAIM:
                    // For these types the serialized character is cast and dereferenced, so the
                    // intent must carry a non-null INTENT_CHARACTER.
                    HotCharactersWrapper.Character character = (HotCharactersWrapper.Character) getIntent().getSerializableExtra(INTENT_CHARACTER);
                    starId = character.star_id;
                    autoKid = getIntent().getStringExtra(EXTRA_AUTO_KID);
                    names = character.star_name;
                    break;
                case TYPE_COS:
                case TYPE_COS_REVIEW:
                    cosId = getIntent().getStringExtra(EXTRA_COS_ID);
                    names = null;
                    break;
                default:
                    starId = getIntent().getIntExtra(EXTRA_STAR_ID, 0);
                    autoKid = getIntent().getStringExtra(EXTRA_AUTO_KID);
                    names = getIntent().getStringExtra(EXTRA_STAR_NAME);
                    break;
            }
            // Builds the title from the name, cut to three characters. A name of length 5 such as
            // ABCDE keeps ABC plus an ellipsis, a name of length 3 or less is used whole, and a
            // null name becomes a single space.
            if (names == null) {
                names = " ";
            }
            if (names.length() > 3) {
                names = "选择" + names.substring(0, 3) + "...的" + "图片";
            } else {
                names = "选择" + names + "的" + "图片";
            }
            albumTitleView.setText(names);
            if (selectType == TYPE_COS || selectType == TYPE_COS_REVIEW) {
                albumTitleView.setText("全部图片");
            }
            if (selectType == TYPE_CLAIM) {
                submitView.setText("完成(" + 0 + ")");
            } else if (selectType == TYPE_STAR) {
                submitView.setText("提交(" + 0 + ")");
            } else {
                submitView.setText("下一步(" + 0 + ")");
            }
        }
    }

    /**
     * Uses the title view's selected state as the open flag. Opening sets the popup to 72 dp per
     * album, capped at six rows: 8 albums give 6 × 72 dp and 4 albums give 4 × 72 dp.
     */
    private void onTitleClick(Object event) throws Exception {
        if (albumTitleView.isSelected()) {
            albumTitleView.setSelected(false);
            if (albumPopup != null) {
                albumPopup.dismiss();
            }
        } else {
            albumTitleView.setSelected(true);
            albumPopup.setHeight(albums.size() > 6 ? DensityUtils.dp2px(72.0F) * 6 :
                    DensityUtils.dp2px(72.0F) * albums.size());
            albumPopup.show();
            maskView.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Modal popup across the full screen width, anchored under the title. Its dismiss listener
     * clears the title state and hides the mask, however the popup is closed.
     */
    private void initAlbumPopup() {
        //相册的弹窗选择
        albumPopup = new ListPopupWindow(this);
        albumPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        albumPopup.setAdapter(new AlbumAdapter(albums, this));
        albumPopup.setWidth(ScreenUtil.queryScreenWidth());
        albumPopup.setAnchorView(albumTitleView);
        albumPopup.setDropDownGravity(Gravity.LEFT);
        albumPopup.setModal(true);
        albumPopup.setOnItemClickListener(this::onAlbumItemClick);
        albumPopup.setOnDismissListener(this::onAlbumPopupDismiss);
    }

    /**
     * Three-column grid over the shared photos list.
     */
    private void initPhotoGrid() {
        allPhotos = new ArrayList<>();
        photos = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter = new SelectPhotoAdapter(this, photos));
        photoAdapter.setOnItemClickListener(this::onPhotoItemClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pauses image loading while the grid scrolls and resumes it once scrolling is
                // idle. Both branches return early when the activity is finishing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isFinishing()) {
                        return;
                    }
                    ImageLoaderManager.withContext(SelectPhotoActivity.this).resumeRequests();
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    ImageLoaderManager.withContext(SelectPhotoActivity.this).pauseRequests();
                }
            }
        });
    }

    /**
     * Runs the MediaStore query on the io scheduler and delivers the all-images list on the main
     * thread. The disposable is kept so onDestroy can cancel it.
     */
    private void loadPhotos() {
        loadDisposable = Observable.<List>create(this::loadAlbumsInBackground).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPhotosLoaded,
                        this::onLoadFailed);
    }

    /**
     * A failed query only closes the loading dialog, which leaves the grid empty.
     */
    private void onLoadFailed(Throwable error) throws Exception {
        loadingDialog.dismiss();
    }

    /**
     * queryAlbums always inserts bucket -1, so albums gets at least one entry and get(0) and
     * get(-1) cannot be missing. Entries are added in the map's iteration order, and the first of
     * them is marked selected.
     */
    private void loadAlbumsInBackground(ObservableEmitter emitter) throws Exception {
        HashMap<Integer, AlbumEntity> entityHashMap = queryAlbums();
        for (Map.Entry<Integer, AlbumEntity> entry : entityHashMap.entrySet()) {
            albums.add(entry.getValue());
        }
        albums.get(0).isSelect = true;
        emitter.onNext(entityHashMap.get(-1).emoticonBeans); //先显示全部图片
    }

    /**
     * Copies the list into photos. A first load uses setNewData and later loads use replaceData on
     * the adapter.
     */
    private void onPhotosLoaded(List list) throws Exception {
        loadingDialog.dismiss();
        photos.clear();
        photos.addAll(list);
        List data = photoAdapter.getData();
        if (data.size() == 0) {
            photoAdapter.setNewData(photos);
        } else {
            photoAdapter.replaceData(photos);
        }
    }

    /**
     * Walks the cursor once and groups rows by bucket id. Rows with an empty path, an empty or
     * video MIME type, or no existing regular file are skipped. Each kept bean goes into allPhotos
     * and into its bucket's album, so the same object is shared.
     */
    private HashMap<Integer, AlbumEntity> queryAlbums() {
        Cursor cursor = MediaStoreUtils.queryMediaFiles(this);
        HashMap<Integer, AlbumEntity> hashMap = new HashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = cursor.getString(dataColumnIndex);
                String mimeType = cursor.getString(mimeTypeColumnIndex);
                int bucketId = cursor.getInt(bucketIdIndex);
                String bucketName = cursor.getString(bucketNameIndex);

                if (TextUtils.isEmpty(path)
                        || TextUtils.isEmpty(mimeType)
                        || mimeType.contains("video")) {
                    continue;
                }
                File file = new File(path);
                //过滤已不存在的文件
                if (!file.exists() || !file.isFile()) {
                    continue;
                }

                EmoticonBean bean = new EmoticonBean();
                bean.url = file.getAbsolutePath();
                bean.isSelected = false;
                allPhotos.add(bean);
                if (hashMap.containsKey(bucketId)) {
                    hashMap.get(bucketId).emoticonBeans.add(bean);
                } else {
                    AlbumEntity albumEntity = new AlbumEntity();
                    albumEntity.bucketId = bucketId;
                    albumEntity.name = bucketName;
                    // The cover URI comes from the first kept row of each bucket.
                    albumEntity.converUri = MediaStoreUtils.getMediaUri(cursor).toString();
                    albumEntity.emoticonBeans.add(bean);
                    hashMap.put(bucketId, albumEntity);
                }
            } while (cursor.moveToNext());
        }
        // Adds the synthetic all-images album under id -1 even when the cursor is null or empty.
        // In that case it holds whatever allPhotos contains at that point.
        AlbumEntity albumEntity = new AlbumEntity();
        albumEntity.bucketId = -1; //默认为存放所有图片的相册
        albumEntity.name = "全部图片";
        albumEntity.emoticonBeans.addAll(allPhotos);
        hashMap.put(albumEntity.bucketId, albumEntity);
        if (cursor != null) {
            cursor.close();
        }
        return hashMap;
    }

    /**
     * Popup positions match indexes into albums because the adapter was given that same list. The
     * grid shows the chosen album's shared beans, so earlier selections stay visible, and only
     * that album is flagged as selected.
     */
    private void onAlbumItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumEntity albumEntity = albums.get(position);
        photos.clear();
        photos.addAll(albumEntity.emoticonBeans);
        photoAdapter.replaceData(photos);
        albumPopup.dismiss();
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).isSelect = i == position;
        }
    }

    private void onAlbumPopupDismiss() {
        albumTitleView.setSelected(false);
        maskView.setVisibility(View.GONE);
    }

    /**
     * The size check runs before the toggle, so a file above the online limit can be neither
     * selected nor deselected. Selecting stops at 30: with 30 already chosen, tapping a new photo
     * only shows a toast, while tapping a chosen one drops the count to 29.
     */
    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        EmoticonBean bean = photos.get(position);
        //限制文件大小
        long limitSize = OnlineConfig.getInstance().getImageUploadLimit();
        if (AppFileUtils.getFileSizeMb(bean.url) > limitSize) {
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("请上传" + limitSize + "M以下的图片", false);
            return;
        }
        if (bean.isSelected) {
            bean.isSelected = false;
            selectedCount--;
        } else {
            int maxSelectCount = 30;
            if (selectedCount >= maxSelectCount) {
                ToastUtils.showToast("最多选择" + maxSelectCount + "张图片");
            } else {
                bean.isSelected = true;
                selectedCount++;
            }
        }
        updateSubmitText();
        adapter.notifyItemChanged(position);
    }

    /**
     * Label text depends on the type: one form for TYPE_CLAIM, one for TYPE_STAR and a third for
     * every other type. The number shown is the cross-album selectedCount.
     */
    @SuppressLint("SetTextI18n")
    private void updateSubmitText() {
        if (selectType == TYPE_CLAIM) {
            submitView.setText("完成(" + selectedCount + ")");
        } else if (selectType == TYPE_STAR) {
            submitView.setText("提交(" + selectedCount + ")");
        } else {
            submitView.setText("下一步(" + selectedCount + ")");
        }
    }

    /**
     * Prepares the photos on the io scheduler and uploads on the main thread. Errors are only
     * logged, and the disposable is kept for onDestroy.
     */
    private void submitSelected() {
        submitDisposable = Observable.<List>create(this::prepareSelectedPhotos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::uploadSelectedPhotos,
                        error -> LogUtils.logError("TAG", "e = " + error.getMessage()));
    }

    /**
     * Gathers selected beans from allPhotos. An empty selection is emitted at once so
     * uploadSelectedPhotos can show its prompt. Otherwise each file is handed to
     * LubanUtils.compressImage with the files cache subdirectory, and the callback receives the
     * new path.
     */
    private void prepareSelectedPhotos(ObservableEmitter emitter) throws Exception {
        //处理选中的图片
        List<EmoticonBean> selected = new ArrayList<>();
        processedCount = 0;
        for (EmoticonBean bean : allPhotos) {
            if (bean.isSelected) {
                selected.add(bean);
            }
        }
        if (selected.size() == 0) {
            emitter.onNext(selected);
            return;
        }
        for (final EmoticonBean emoticonBean : selected) {
            LubanUtils.compressImage(this, emoticonBean.url,
                    AppFileUtils.getSubCacheDirectory(this, "files").getPath(), path -> onPhotoPrepared(emoticonBean, emitter, selected, path));
        }
    }

    private void onPhotoPrepared(EmoticonBean emoticonBean, ObservableEmitter emitter, List<EmoticonBean> selected, String path) {
        try {
            processedCount++;
            File file = new File(path);
            emoticonBean.url = path;
            emoticonBean.hash = Etag.file(file);
            emoticonBean.width = BitmapUtils.readImageSize(path).getWidth();
            emoticonBean.height = BitmapUtils.readImageSize(path).getHeight();
            //原创信息
            if (selectType == TYPE_STAR) {
                emoticonBean.is_original = 2;
                emoticonBean.copyright_name = "来源网络";
            } else if (selectType == TYPE_CLAIM) {
                emoticonBean.is_original = 1;
            } else {
                emoticonBean.is_original = 0;
            }
            if (AppFileUtils.isGifFile(path)) {
                emoticonBean.type = "gif";
            } else {
                emoticonBean.type = "image";
            }
            //所有选中图片处理完后再发出
            if (processedCount == selectedCount) {
                emitter.onNext(selected);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list only shows a prompt, with wording that differs for TYPE_STAR. Every other
     * branch shows the loading dialog and calls the presenter, except TYPE_CLAIM, which first
     * shows the claim dialog.
     */
    private void uploadSelectedPhotos(List selected) throws Exception {
        if (selected.size() == 0) {
            if (selectType == TYPE_STAR) {
                ToastUtils.showToast("至少选择1张图片哦");
            } else {
                ToastUtils.showToast("请选择图片");
            }
            return;
        }
        if (selectType == TYPE_CLAIM) {
            // The claim dialog is created once and reused. Its listener calls uploadAfterClaim
            // with this submit's list.
            if (claimDialog == null) {
                claimDialog = new EmoticonClaimDialog();
            }
            claimDialog.show(getSupportFragmentManager(), claimDialog.getClass().getName());
            claimDialog.setListener(() -> uploadAfterClaim(selected));
        } else if (selectType == TYPE_STAR) {
            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
            presenter.uploadPhotos(autoKid, starId, selected);
        } else if (selectType == TYPE_TRAIN_REVIEW) {
            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
            presenter.uploadPhotos(autoKid, starId, selected);
        } else if (selectType == TYPE_COS) {
            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
            // Both cos types call updatePhotos with the cos id. The second argument is 1 for
            // TYPE_COS and 2 for TYPE_COS_REVIEW.
            presenter.updatePhotos(cosId, 1, selected);
        } else if (selectType == TYPE_COS_REVIEW) {
            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
            presenter.updatePhotos(cosId, 2, selected);
        } else {
            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
            // For the remaining types (TYPE_TRAIN and TYPE_STAR_NAME), a non-zero starId sends "0"
            // in place of autoKid.
            if (starId != 0) {
                presenter.uploadPhotos("0", starId, selected);
            } else {
                presenter.uploadPhotos(autoKid, starId, selected);
            }

        }
    }

    /**
     * Runs after the claim dialog's listener fires. It records statistics event 173, shows the
     * loading dialog and calls presenter.deletePhotos with starId and the list.
     */
    private void uploadAfterClaim(List selected) {
        StatisticsHelper.trackEvent(173);
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        presenter.deletePhotos(starId, selected);
    }

    private void returnAfterTipOk(String message) {
        navigateAfterFinish();
    }

    private void finishAfterTipOk(String message) {
        navigateAfterFinish();
    }

    /**
     * Always finishes. The train types open TrainAndReviewActivity at index 1 and close
     * SelectSignatureStarActivity. Other non-cos types post ResumeEvent and open
     * OnlineEmoticonActivity. The cos types only finish.
     */
    private void navigateAfterFinish() {
        if (selectType == TYPE_TRAIN || selectType == TYPE_TRAIN_REVIEW) {
            Intent intent = new Intent(this, TrainAndReviewActivity.class);
            intent.putExtra("intent_index", 1);
            startActivity(intent);
            ActivityStack.getInstance().finishActivitiesOf(SelectSignatureStarActivity.class);
        } else if (selectType != TYPE_COS && selectType != TYPE_COS_REVIEW) {
            EventBusHelper.postEvent(new ResumeEvent());
            startActivity(new Intent(this, OnlineEmoticonActivity.class));
        }
        finish();
    }

    /**
     * Confirm handler for the claim dialog. It takes the dialog's String argument, which is not
     * used, and starts the train screen before closing SelectSignatureStarActivity.
     */
    private void goTrainAfterTipOk(String message) {
        Intent intent = new Intent(this, TrainAndReviewActivity.class);
        intent.putExtra("intent_index", 1);
        startActivity(intent);
        ActivityStack.getInstance().finishActivitiesOf(SelectSignatureStarActivity.class);
        finish();
    }

    /**
     * No-argument cancel handler for the claim dialog. It closes SelectSignatureStarActivity
     * before starting the train screen.
     */
    private void goTrainAndFinish() {
        Intent intent = new Intent(this, TrainAndReviewActivity.class);
        intent.putExtra("intent_index", 1);
        ActivityStack.getInstance().finishActivitiesOf(SelectSignatureStarActivity.class);
        startActivity(intent);
        finish();
    }

    private void finishOnTipConfirm(String message) {
        finish();
    }

    @SuppressLint("CheckResult")
    public static void startForCharacter(FragmentActivity activity, int type, HotCharactersWrapper.Character character, int star_id, String characterId) {
        requestStoragePermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                launchForCharacter(activity, type, character, star_id, characterId);
            }
        });
    }

    private static void launchForCharacter(Activity context, int type, HotCharactersWrapper.Character character, int star_id, String characterId) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_CHARACTER, character);
        intent.putExtra(EXTRA_STAR_ID, star_id);
        intent.putExtra(EXTRA_AUTO_KID, characterId);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public static void startForCos(FragmentActivity activity, int type, String cosId) {
        requestStoragePermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                launchForCos(activity, type, cosId);
            }
        });
    }

    private static void launchForCos(Activity context, int type, String cosId) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(EXTRA_COS_ID, cosId);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public static void startForStarName(FragmentActivity activity, int starId, String starName) {
        requestStoragePermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                launchForStarName(activity, starId, starName);
            }
        });
    }

    private static void launchForStarName(Activity context, int starId, String name) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra(INTENT_TYPE, TYPE_STAR_NAME);
        intent.putExtra(EXTRA_STAR_ID, starId);
        intent.putExtra(EXTRA_STAR_NAME, name);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public static void startForStar(Context context, int starId, String autoKid, String name) {
        if (context instanceof FragmentActivity) {
            requestStoragePermission((FragmentActivity) context, new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    launchForStar(context, starId, autoKid, name);
                }
            });
        } else {
            launchForStar(context, starId, autoKid, name);
        }
    }

    private static void launchForStar(Context context, int starId, String autoKid, String name) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra(INTENT_TYPE, TYPE_STAR);
        intent.putExtra(EXTRA_STAR_ID, starId);
        intent.putExtra(EXTRA_AUTO_KID, autoKid);
        intent.putExtra(EXTRA_STAR_NAME, name);
        context.startActivity(intent);
    }

    @Override
    public PhotoWallPresenter createPresenter() {
        return new PhotoWallPresenter();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_photo;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    /**
     * Cancels an unfinished load or submit stream so its main-thread callbacks are not delivered
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            submitDisposable.dispose();
        }
    }

    /**
     * Calls back synchronously when both read and write are already granted. Otherwise it shows
     * the description and requests both. A denial reports false and shows a toast, and an error
     * reports false without one.
     */
    private static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        boolean isRead = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWrite = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isRead && isWrite) {
            callback.onResult(true);
        } else {
            String desc = activity.getString(R.string.read_write_permission_desc);
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions, permissions,
                    desc, activity.getSupportFragmentManager(), allGranted -> {
                        if (allGranted) {
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                            ToastUtils.showToast("获取权限失败，请到设置中打开叨叨的存储权限");
                        }
                        return null;
                    }, throwable -> {
                        callback.onResult(false);
                        return null;
                    });
        }
    }

    /**
     * Single-method callback. It gets true only when both storage permissions are held.
     */
    public interface PermissionCallback {
        /**
         * 权限结果回调
         */
        void onResult(boolean granted);
    }
}
