/*
 * Lets a reviewer look at one image from a reviewed item, then crop, replace, save or delete it
 * and edit its maker signature, and hands the result back to the calling screen. initListener2
 * reads the intent extras: the image JSON, the ImageInfoBean, the position and the flags. It then
 * calls loadImage, which shows GIFs in a plain ImageView and other images in a CropImageView,
 * records their pixel size and then calls loadCopyrightInfo to fill the signature. The shared
 * state is imageBean, imageInfo, the isGif and isEmotion flags, and the four size floats that
 * isCropped compares. On confirm the image is packed into one of two Serializable events put in
 * the result Intent; if the crop window changed the size, a cropped copy is first written to disk.
 * Delete instead posts a ValueEvent with the position on the event bus.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ImageBean;
import com.ralteto.mobile.hhjz.event.ValueEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.OperationMenuDialog;
import com.ralteto.mobile.hhjz.ui.common.link.CropperUtil;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.ContentEditContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.ReviewEditPicAddSignatureDialog;
import com.ralteto.mobile.hhjz.ui.train.dialog.SimpleAudioDialog;
import com.ralteto.mobile.hhjz.ui.train.presenter.ContentEditPresenter;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于审核页面的自定义表情、图片内容的剪切与替换
 */
public class ReviewEditPicActivity extends TakePhotoActivity<ContentEditPresenter> implements ContentEditContract.View2 {

    /**
     * Intent extra key under which the caller passes a serialized ReviewRecord.ImageInfoBean;
     * initListener2 reads it.
     */
    public final static String IMAGE_INFO_KEY = "image_info";

    private TextView closeButton, confirmButton;
    private ImageView deleteButton, replaceButton, gifView, signatureImage, saveButton;
    private LinearLayout signatureLayout;
    private TextView signatureText,signatureHintText;

    private CropImageView cropView;

    private ImageBean imageBean;
    /**
     * isGif picks the display path (ImageView or crop view) and the result type. isEmotion makes
     * confirm build the emotion event and makes loadImage hide delete, replace and save.
     * isMainContent decides whether delete or replace is shown.
     */
    private boolean isGif, isEmotion, isMainContent;
    /**
     * Index of the image in the caller's content, sent back both in ReviewPicContentEvent and in
     * the delete ValueEvent; it is 0 when the extra is missing.
     */
    private int position;
    /**
     * Pixel sizes of the decoded image and of the latest crop. When a non-GIF loads, all four get
     * the same values, so the image counts as uncropped until the crop window changes.
     */
    private float originalWidth, originalHeight, croppedWidth, croppedHeight;

    private Disposable saveDisposable, signatureDisposable;
    private ReviewRecord.ImageInfoBean imageInfo;

    //图文编辑弹框
    private OperationMenuDialog operationDialog;
    //添加作者名的dialog
    private ReviewEditPicAddSignatureDialog signatureDialog;

    @Override
    public ContentEditPresenter createPresenter() {
        return null;
    }

    @Override
    protected MvpView getMvpView() {
        return null;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_review_edit_pic;
    }

    @Override
    protected void initView() {

        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        replaceButton = (ImageView) findViewById(R.id.iv_replace);
        closeButton = (TextView) findViewById(R.id.tv_close);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        gifView = (ImageView) findViewById(R.id.iv_gif);

        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        signatureImage = (ImageView) findViewById(R.id.civ_signature);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        signatureHintText = findViewById(R.id.tv_hint);

        cropView = (CropImageView) findViewById(R.id.crop_view);
        // With auto zoom off, the view stays on the whole image while the crop window is resized.
        cropView.setAutoZoomEnabled(false);
        cropView.setGuidelines(CropImageView.Guidelines.ON);

        // The menu takes two Kotlin-style callbacks, which is why addSignatureAction and
        // removeSignatureAction return Unit.
        operationDialog = new OperationMenuDialog(this, this::addSignatureAction, this::removeSignatureAction);


        initListener();
    }

    /**
     * Reuses one dialog instance, filled in with the current editCopyright. Both modes store the
     * typed name, clear creatorHeadImage so the local signature icon is shown, close the dialog
     * and push imageInfo to the menu. online (from the menu) also reports a statistics event;
     * offline (a direct click with no signature) shows a success toast instead.
     */
    private void showSignatureDialog(boolean online) {
        if (null == signatureDialog) {
            signatureDialog = new ReviewEditPicAddSignatureDialog();
        }
        signatureDialog.setAuthorName(imageInfo.editCopyright);
        signatureDialog.show(getSupportFragmentManager(), signatureDialog.getClass().getName());
        // The listener is set again on every call, so the reused dialog always reports to the
        // current online mode.
        signatureDialog.setSignatureListener(new ReviewEditPicAddSignatureDialog.SignatureListener() {
            @Override
            public void onSignatureSubmitted(String name) {
                if (online) {
                    StatisticsHelper.trackEvent(202);
                    imageInfo.editCopyright = name;
                    imageInfo.creatorHeadImage = "";
                    signatureText.setText(name);
                    signatureImage.setImageResource(R.drawable.signature_online);
                    signatureImage.setVisibility(View.VISIBLE);
                    signatureDialog.dismissAllowingStateLoss();
                    operationDialog.updateImageInfo(imageInfo);
                } else {
                    imageInfo.editCopyright = name;
                    signatureText.setText(name);
                    signatureImage.setImageResource(R.drawable.signature_online);
                    signatureImage.setVisibility(View.VISIBLE);
                    imageInfo.creatorHeadImage = "";
                    signatureDialog.dismissAllowingStateLoss();
                    ToastUtils.showShort("署名成功");
                    operationDialog.updateImageInfo(imageInfo);
                }
            }
        });
    }

    /**
     * On the IO scheduler, Glide fetches the source at its original size, the cached file is
     * copied into a sub-folder of the public Pictures directory under a millisecond timestamp name
     * (.gif or .jpg by isGif), and the media scanner is asked to index it. Failures inside the try
     * emit false instead of an error, so the first consumer shows the failure toast; the second
     * consumer only covers errors raised outside the try.
     */
    private void saveImage(String imgSrc) {
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    LogUtils.logError("TAG", "保存图片");
                    File dir;
                    // Integer.MIN_VALUE: 原始尺寸
                    File cacheFile = Glide.with(ReviewEditPicActivity.this)
                                          .load(imgSrc)
                                          .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                          .get();
                    File downloadPakageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    dir = new File(downloadPakageDir, "ddjz");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File desFile;
                    if (isGif) {
                        desFile = new File(dir, System.currentTimeMillis() + ".gif");
                    } else {
                        desFile = new File(dir, System.currentTimeMillis() + ".jpg");
                    }
                    AppFileUtils.copyFile(cacheFile.getPath(), desFile.getPath());

                    // The scan broadcast lets gallery apps see the new file without waiting for a
                    // rescan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(desFile.getPath()))));
                    emitter.onNext(true);
                } catch (Exception e) {
                    emitter.onNext(false);
                    LogUtils.logError("TAG", "保存失败 = " + e.getMessage());
                }
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) throws Exception {
                if (isSuccess) {
                    ToastUtils.showShort("保存成功");
                } else {
                    ToastUtils.showShort("保存失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("保存失败");
            }
        });
    }

    @Override
    public void onImagesSelected(List<String> photos) {
        if (photos != null && !photos.isEmpty()) {
            String newFilePath = photos.get(0);
            if (AppFileUtils.isGifFile(newFilePath)) {
                isGif = true;
            } else {
                isGif = false;
            }

            //替换则更新图片内容
            imageBean.imgSrc = newFilePath;
            // The size is read from the new file, once for each dimension, so the result event
            // reports the replacement's real size.
            imageBean.width = BitmapUtils.readImageSize(newFilePath).getWidth();
            imageBean.height = BitmapUtils.readImageSize(newFilePath).getHeight();
            imageInfo.operate = "add";
            imageInfo.old_url = "";
            imageInfo.editCopyright = "";
            imageInfo.orgCopyright = "";
            imageInfo.uploaderNick = CurrentUser.getCurrentUser().nick;
            loadImage(newFilePath);
        }
    }

    public static class ReviewPicContentEvent implements Serializable {
        private static final long serialVersionUID = -4297332145401669156L;
        public int position;
        public boolean isMainContent;
        public String content;
        public String type;
        public ReviewRecord.ImageInfoBean imageInfoBean;
        public String orgCopyright;//被编辑
        public String editCopyright;//编辑
    }

    /**
     * Result for custom emotions. url, width and height repeat what the content JSON holds, for
     * callers that want the fields directly.
     */
    public static class ReviewEmotionContentEvent implements Serializable {
        private static final long serialVersionUID = -2880975449132651617L;
        public String url;
        public int width;
        public int height;
        public String content;
        public ReviewRecord.ImageInfoBean imageInfoBean;
    }

    @Override
    protected void initListener2() {
        // imageInfo is used at once for logging, so this extra must be present.
        imageInfo = (ReviewRecord.ImageInfoBean) getIntent().getSerializableExtra(IMAGE_INFO_KEY);
        LogUtils.logDebug("emotionMission in", imageInfo.toString());
        position = getIntent().getIntExtra("position", 0);
        isMainContent = getIntent().getBooleanExtra("isMainContent", false);
        String image = getIntent().getStringExtra("image");

        // Main-content images can be replaced but not deleted, and other images the reverse;
        // loadImage later hides both for emotions.
        deleteButton.setVisibility(isMainContent ? View.GONE : View.VISIBLE);
        replaceButton.setVisibility(isMainContent ? View.VISIBLE : View.GONE);

        // The "image" extra is an ImageBean in JSON. If it yields null, the method returns before
        // loading, so neither the image nor the signature is shown.
        imageBean = JsonUtils.fromJson(image, ImageBean.class);
        isGif = getIntent().getBooleanExtra("isGif", false);
        isEmotion = getIntent().getBooleanExtra("isEmotion", false);

        if (imageBean == null) {
            return;
        }

        loadImage(imageBean.imgSrc);
    }

    private String convertUrl(String image) {
        return ImageUrlUtils.resolveUrl(image);
    }

    /**
     * Picks the source of the signature data. If uploaderNick is empty, an http url triggers the
     * server lookup and a local path takes the current user's nick. If it is not empty, the passed
     * data are kept and only a missing old_url is filled. Every branch ends in
     * refreshSignatureView, the server branch only on success.
     */
    private void loadCopyrightInfo(String url) {
        if (TextUtils.isEmpty(imageInfo.uploaderNick)) {
            if (TextUtil.isHttpUrl(url)) {
                requestCopyrightInfo(url);
            } else {
                imageInfo.uploaderNick = CurrentUser.getCurrentUser().nick;
                refreshSignatureView();
            }
        } else {
            if (TextUtils.isEmpty(imageInfo.old_url)) {
                imageInfo.old_url = url;
            }
            refreshSignatureView();
        }

    }

    private void requestCopyrightInfo(final String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        RetrofitManager.getInstance()
                       .getAuthApi()
                       .getStickerInfo(params)
                       .compose(RxSchedulers.ioToMain())
                       .subscribe(new HttpResultCallback<SignatureWrapper>() {
                           @Override
                           protected void onFailure(String msg) {
                               ToastUtils.show(msg, false);
                           }

                           @Override
                           protected void onSuccess(SignatureWrapper data) {
                               // With null data the method returns early, leaving the signature
                               // views as they were.
                               if (data == null) {
                                   return;
                               }
                               LogUtils.logDebug("emotionMission in", data.info.toString());
                               Signature signature = data.info;
                               String orgName;
                               if (TextUtils.isEmpty(signature.getNick())) {
                                   orgName = signature.getCopyright_nick();
                               } else {
                                   orgName = signature.getNick();
                               }
                               if (TextUtils.isEmpty(imageInfo.editCopyright)) {
                                   imageInfo.editCopyright = orgName;
                               }
                               imageInfo.orgCopyright = orgName;
                               imageInfo.uploaderNick = signature.getUpload_nick();
                               imageInfo.old_url = url;
                               imageInfo.creatorHeadImage = TextUtils.isEmpty(signature.getCopyright_nick()) ? signature.getHeadimage() : "";
                               refreshSignatureView();
                           }


                           @Override
                           public void onSubscribe(Disposable d) {
                               super.onSubscribe(d);
                               // The subscription is stored so onDestroy can cancel the request.
                               signatureDisposable = d;
                           }
                       });
    }

    /**
     * For emotions, delete, replace and save are hidden whatever initListener2 set. GIFs load into
     * gifView with a round transform (radius 20) and no disk cache; the size fields are left
     * alone. Other images go to the crop view: http urls are fetched to a file asynchronously, and
     * local paths are read at once but only if the file exists. Either way the view shows
     * CropperUtil's converted bitmap, while the sizes come from a separate plain decode of the
     * same file.
     */
    private void loadImage(final String url) {
        if (isEmotion) {
            deleteButton.setVisibility(View.GONE);
            replaceButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
        if (isGif) {
            gifView.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.GONE);

            String convertUrl = convertUrl(url);
            GlideChatLogRoundTransform roundTransform = new GlideChatLogRoundTransform(20, gifView.getWidth());
            ImageLoaderManager.withContext(this)
                              .loadUrl(convertUrl)
                              .setPlaceholderResId(R.drawable.chatlog_image_default)
                              .setErrorResId(R.drawable.chatlog_image_default)
                              .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(roundTransform))
                              .setTransformation(roundTransform)
                              .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                              .into(gifView);

        } else {
            gifView.setVisibility(View.GONE);
            cropView.setVisibility(View.VISIBLE);
            if (TextUtil.isHttpUrl(url)) {
                ImageLoaderManager.withContext(this).asFile().setUrl(url).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        Bitmap configBitmap = CropperUtil.Companion.setBitmapConfig(resource);
                        if (configBitmap != null) {
                            cropView.setImageBitmap(configBitmap);
                        }
                        // Original and cropped sizes start equal here, so isCropped is false right
                        // after a load.
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                        originalWidth = bitmap.getWidth();
                        originalHeight = bitmap.getHeight();
                        croppedWidth = bitmap.getWidth();
                        croppedHeight = bitmap.getHeight();
                    }
                });

            } else {
                File file = new File(url);
                if (file.exists()) {
                    Bitmap configBitmap = CropperUtil.Companion.setBitmapConfig(file);
                    if (configBitmap != null) {
                        cropView.setImageBitmap(configBitmap);
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    originalWidth = bitmap.getWidth();
                    originalHeight = bitmap.getHeight();
                    croppedWidth = bitmap.getWidth();
                    croppedHeight = bitmap.getHeight();
                }
            }

            // Each crop window change renders the full cropped bitmap just to read its size, then
            // recycles it. Confirm renders the crop again to save it.
            cropView.setOnCropWindowChangedListener(new CropImageView.OnSetCropWindowChangeListener() {
                @Override
                public void onCropWindowChanged() {
                    Bitmap btm = cropView.getCroppedImage();
                    if (btm != null) {
                        croppedWidth = btm.getWidth();
                        croppedHeight = btm.getHeight();
                        btm.recycle();
                    }
                }
            });
        }

        // Runs for GIF and non-GIF alike, with the raw url, and right away; for http images the
        // download may still be in progress.
        loadCopyrightInfo(url);
    }

    /**
     * True when either dimension differs. For example, an 800×600 image whose window is cut to
     * 800×450 is cropped. Moving the window back to full size makes the values equal again, so it
     * then counts as uncropped.
     */
    private boolean isCropped() {
        return originalWidth != croppedWidth || originalHeight != croppedHeight;
    }

    private void onSignatureLayoutClick(View view) {
        handleSignatureClick();
    }

    /**
     * Menu action that opens the name dialog in online mode.
     */
    private Unit addSignatureAction() {
        showSignatureDialog(true);

        return null;
    }

    /**
     * Menu action that clears the signature. It also hides the hint text, which
     * refreshSignatureView never changes.
     */
    private Unit removeSignatureAction() {
        imageInfo.editCopyright = "";
        signatureText.setText("添加制作者名");
        signatureImage.setVisibility(View.GONE);
        signatureHintText.setVisibility(View.GONE);
        operationDialog.updateImageInfo(imageInfo);

        return null;
    }

    /**
     * With a signature, the head image is loaded circle-cropped, using the local signature icon as
     * placeholder and as error image. Without one, the "add maker name" prompt shows. In both
     * cases the menu gets the current imageInfo.
     */
    private void refreshSignatureView() {
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.editCopyright)) {
            signatureText.setText(imageInfo.editCopyright);
            signatureImage.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(this)
                              .loadUrl(ImageUrlUtils.resolveUrl(imageInfo.creatorHeadImage))
                              .setPlaceholderResId(R.drawable.signature_online)
                              .circleCrop()
                              .setErrorResId(R.drawable.signature_online)
                              .into(signatureImage);
        } else {
            signatureText.setText("添加制作者名");
            signatureImage.setVisibility(View.GONE);
        }
        operationDialog.updateImageInfo(imageInfo);
    }

    //作者署名点击事件
    private void handleSignatureClick() {
        // An existing signature opens the operation menu, which offers the add and remove actions.
        // Otherwise the name dialog opens directly in offline mode.
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.editCopyright) && null != operationDialog) {
            operationDialog.show();
            operationDialog.refresh();
            return;
        }

        showSignatureDialog(false);
    }

    private void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Confirm for emotions: a cropped image is saved as a JPEG and its path and size replace
        // the source's, and operate is set to "cut". Confirm for pictures: GIFs are never cropped
        // and take their size from imageBean when remote, or from the file when local, with type
        // "gif". Cropped non-GIFs are saved the same way. Uncropped images keep imageBean's size.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgSrc = imageBean.imgSrc;
                if (isEmotion) {
                    int width = imageBean.width;
                    int height = imageBean.height;
                    if (isCropped()) {
                        Bitmap cropped = cropView.getCroppedImage();
                        // A null crop aborts confirm and the screen stays open with nothing
                        // returned.
                        if (cropped == null) {
                            return;
                        }

                        File dir;
                        File downloadPakageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                        dir = new File(downloadPakageDir, "ddjz");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File desFile = new File(dir, System.currentTimeMillis() + ".jpg");
                        BitmapUtils.saveBitmapToFile(cropped, desFile);
                        imgSrc = desFile.getAbsolutePath();
                        width = cropped.getWidth();
                        height = cropped.getHeight();
                        // For emotions this overwrites any earlier operate value.
                        imageInfo.operate = "cut";
                    }
                    //自定义表情
                    ImageBean imageBean1 = new ImageBean();
                    imageBean1.imgSrc = imgSrc;
                    imageBean1.width = width;
                    imageBean1.height = height;

                    ReviewEmotionContentEvent event = new ReviewEmotionContentEvent();
                    event.url = imgSrc;
                    event.width = width;
                    event.height = height;
                    event.content = JsonUtils.toJson(imageBean1);
                    event.imageInfoBean = imageInfo;

                    Intent intent = new Intent();
                    intent.putExtra("reviewEditEmotionEvent", event);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    int width, height;
                    String type = "image";
                    if (isGif) {
                        if (TextUtil.isHttpUrl(imgSrc)) {
                            width = imageBean.width;
                            height = imageBean.height;
                        } else {
                            width = BitmapUtils.readImageSize(imgSrc).getWidth();
                            height = BitmapUtils.readImageSize(imgSrc).getHeight();
                        }

                        type = "gif";
                    } else {
                        if (isCropped()) {
                            //判断是否裁剪好图了
                            Bitmap cropped = cropView.getCroppedImage();
                            if (cropped == null) {
                                return;
                            }

                            File dir;
                            File downloadPakageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                            dir = new File(downloadPakageDir, "ddjz");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File desFile = new File(dir, System.currentTimeMillis() + ".jpg");
                            BitmapUtils.saveBitmapToFile(cropped, desFile);
                            imgSrc = desFile.getAbsolutePath();
                            width = cropped.getWidth();
                            height = cropped.getHeight();
                            //如果缺失operate，则给cut
                            if (TextUtils.isEmpty(imageInfo.operate)) {
                                imageInfo.operate = "cut";
                            }
                        } else {
                            width = imageBean.width;
                            height = imageBean.height;
                        }
                    }

                    ImageBean imageBean1 = new ImageBean();
                    imageBean1.width = width;
                    imageBean1.height = height;
                    imageBean1.imgSrc = imgSrc;
                    ReviewPicContentEvent event = new ReviewPicContentEvent();
                    event.isMainContent = isMainContent;
                    event.position = position;
                    event.content = JsonUtils.toJson(imageBean1);
                    event.type = type;
                    event.imageInfoBean = imageInfo;

                    Intent intent = new Intent();
                    intent.putExtra("reviewEditPicContentEvent", event);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Asks for confirmation first. On confirm it posts the position over the event bus and
        // closes without setting an activity result, so the caller learns of the delete through
        // the bus, not onActivityResult.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog tipDialog = new TipDialog();
                tipDialog.setTitle("提示");
                tipDialog.setMessage("确定要删除吗？");
                tipDialog.setPositiveText("确定", true);
                tipDialog.setNegativeText("取消", true);
                tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String value) {
                        ValueEvent valueEvent = new ValueEvent();
                        valueEvent.value = position;
                        EventBusHelper.postEvent(valueEvent);

                        finish();
                    }
                });
                tipDialog.show(getSupportFragmentManager(), SimpleAudioDialog.class.getSimpleName());
            }
        });

        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMaxSelectCount(1024);
                launchCameraCapture();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a replacement, imgSrc is the local path, so the save copies that file
                // through Glide.
                saveImage(imageBean.imgSrc);
            }
        });

        signatureLayout.setOnClickListener(this::onSignatureLayoutClick);
    }

    @Override
    protected void onDestroy() {

        // The menu is dismissed before super.onDestroy.
        if (null != operationDialog) {
            if (operationDialog.isShowing()) {
                operationDialog.dismiss();
            }
        }

        super.onDestroy();

        if (null != saveDisposable && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }

        if (null != signatureDisposable && !signatureDisposable.isDisposed()) {
            signatureDisposable.dispose();
        }

    }
}
