/*
 * Drives the UMeng social share SDK for one activity. Most public methods map a platform key such
 * as "weixin" or "QQ" to a SHARE_MEDIA value, and most check that the target app is installed.
 * They then build a ShareAction with text and media, attach a callback that toasts the outcome,
 * and call share(). Poster sharing renders an inflated layout, with a downloaded background and a
 * generated QR code, to a JPEG file and passes that path to shareImageByPlatform, which compresses
 * it with Luban and shares it when compression ends. The optional ShareResultListener is the only
 * state the callbacks share, and only shareImageByPlatform, shareContent and shareModel report
 * success to it. dispatchShare also handles the browse and copy actions without the SDK.
 */
package com.ralteto.mobile.hhjz.ui.flower.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.PostShare;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContentModel;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ShareHelper {

    /**
     * Platform keys accepted by the string-based share methods. Each switch below maps them to
     * SHARE_MEDIA, and a key a switch does not list leaves the platform null.
     */
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_WEIXIN_CIRCLE = "weixin_circle";
    public static final String PLATFORM_SINA = "sina";
    public static final String ACTION_COPY = "copy";
    public static final String ACTION_BROWSE = "browse";
    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_QQ_ZONE = "qq_zone";
    public static final String PLATFORM_DDJZ_CIRCLE = "ddjz_circle";
    /**
     * Null until setListener is called. The callbacks check it for null before use, so leaving it
     * unset only skips the notification.
     */
    private ShareResultListener listener;

    private String TAG = "ShareHelper";
    private final RxPermissions permissions;
    private Activity activity;

    /**
     * Receives the platform of a successful share from the callbacks that forward results.
     */
    public interface ShareResultListener {
        void onShareResult(SHARE_MEDIA platform);
    }

    /**
     * Keeps the activity for every SDK call, toast and intent, and binds an RxPermissions instance
     * to the same activity.
     */
    public ShareHelper(FragmentActivity activity) {
        this.activity = activity;
        permissions = new RxPermissions(activity);
    }

    /**
     * Lays the view out once at the requested size, then measures it with the width fixed and the
     * height capped at the given value. It lays the view out again at the measured size, so the
     * final height may be smaller than requested.
     */
    private void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The ShareAction must already have its platform and callback. This method only adds the image
     * and calls share() after Luban finishes, on success or failure, so the share is always
     * attempted.
     */
    private void compressAndShare(final Context context, final String path, String dirPath, final ShareAction shareAction) {
        // ignoreBy(50) sets the size below which Luban skips compression, and setTargetDir decides
        // where the compressed copy is written.
        Luban.with(context)
                .load(path)
                .ignoreBy(50)
                .setTargetDir(dirPath)
                .filter(new CompressionPredicate() {
                    // Empty paths are filtered out, so Luban compresses nothing for them.
                    @Override
                    public boolean apply(String filePath) {
                        return !TextUtils.isEmpty(filePath);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    // If compression fails, the uncompressed file is used as both the image and
                    // its thumbnail, so the share still goes ahead.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress onError:" + e.getMessage());
                        UMImage umImage = new UMImage(context, new File(path));
                        umImage.setThumb(new UMImage(context, new File(path)));
                        shareAction.withMedia(umImage);
                        shareAction.share();
                    }

                    // Only the thumbnail uses the compressed file. The shared image itself is
                    // still the original at path.
                    @Override
                    public void onSuccess(File file) {
                        LogUtils.logDebug("QNTakePhotoActivity", "luBanCompress success");
                        UMImage umImage = new UMImage(context, new File(path));
                        umImage.setThumb(new UMImage(context, file));
                        shareAction.withMedia(umImage);
                        shareAction.share();
                    }
                }).launch();
    }


    /**
     * mkdir creates only the final "share" level, so the cache directory must already exist. Its
     * result is ignored, and the File is returned even if it was not created.
     */
    public File getShareDir() {
        File shareDir = new File(AppFileUtils.getDefaultCacheDirectory(activity), "share");
        if (!shareDir.exists()) {
            shareDir.mkdir();
        }
        return shareDir;
    }

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    /**
     * Emoji sharing supports WeChat only, and the install check runs before any download starts.
     */
    public void shareEmoji(String url, boolean resize) {
        // Returns before any download starts when WeChat is missing.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未检测到应用");
            return;
        }
        // Glide downloads the URL only to check that the file exists and how large it is. The
        // emoji itself is built from the URL strings below, not from this file.
        Glide.with(activity).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // A missing or absent download ends the share silently.
                if (resource == null || !resource.exists()) return;
                // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A file one byte larger shows the
                // "too large" toast and is not shared.
                if (resource.length() > 5 * 1024 * 1024) {
                    ToastUtils.show("表情包过大,分享失败");
                    return;
                }
                // With resize set, the emoji uses the URL resized to 240 and the thumbnail uses
                // the thumbnail URL. Without it, both use the raw URL.
                UMEmoji emoji = new UMEmoji(activity, resize ? ImageUrlUtils.getResizedUrl(url, 240) : url);
                emoji.setThumb(new UMEmoji(activity, resize ? ImageUrlUtils.getThumbnailUrl(url) : url));
                emoji.compressStyle = UMImage.CompressStyle.SCALE;
                emoji.compressFormat = Bitmap.CompressFormat.PNG;
                new ShareAction(activity)
                        .withText("")
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(emoji)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtils.show("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.show("分享失败");
                                Log.d("ShareHelper", "throwable:" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        })
                        .share();
            }

            // Only the superclass behaviour runs here, so a failed download gives the user no
            // toast.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * Uses filePath as both the image and its thumbnail, with an empty text. The result is
     * reported only by toast, and the listener is not called.
     */
    public void shareImage(String filePath, SHARE_MEDIA platform) {
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.show("未检测到应用");
            return;
        }
        UMImage umImage = new UMImage(activity, filePath);
        umImage.setThumb(new UMImage(activity, filePath));
        // SCALE and PNG tell the SDK how to shrink the image if a platform needs it, instead of
        // its default style and format.
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        new ShareAction(activity)
                .withText("")
                .setPlatform(platform)
                .withMedia(umImage)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.show("分享失败");
                        Log.d("ShareHelper", "error:" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    /**
     * Unlike the other methods, this one does no install check; it builds the action and defers
     * share() to compressAndShare.
     */
    public void shareImageByPlatform(String platform, final String url) {
        SHARE_MEDIA share_media = null;
        // Switching on a String throws NullPointerException when platform is null. Any unlisted
        // key, PLATFORM_DDJZ_CIRCLE included, leaves share_media null.
        switch (platform) {
            case PLATFORM_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case PLATFORM_SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_QQ_ZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;
        }
        // The callback tells the listener about a success, so the poster flow can report the
        // platform back to its caller.
        ShareAction action = new ShareAction(activity)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onResult");
                        if (listener != null) {
                            listener.onShareResult(share_media);
                        }
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.logDebug(TAG, "onError:" + throwable.getMessage());
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onCancel");
                    }
                });
        LogUtils.logDebug(TAG, "share image url:" + url);
        // When external storage is mounted, the compressed copy goes to the app's external
        // Pictures directory; otherwise it goes to the internal files directory.
        String filesDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                : activity.getFilesDir().getAbsolutePath();
        compressAndShare(activity, url, filesDir, action);
    }

    /**
     * unInstall is the caller's message for a missing app. The shared text is the content title,
     * and the image is imgUrl, used for the thumbnail as well.
     */
    public void shareContent(final ShareContentModel shareContent, String shareType, String unInstall) {
        SHARE_MEDIA share_media = null;
        switch (shareType) {
            case PLATFORM_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case PLATFORM_SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_QQ_ZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;

        }
        // Runs after the callback-free mapping and before any action is built, so a missing app
        // only shows unInstall.
        if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
            ToastUtils.showMessage(unInstall);
            return;
        }
        ShareAction action = new ShareAction(activity)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onResult");
                        if (listener != null) {
                            listener.onShareResult(share_media);
                        }
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.logDebug(TAG, "onError:" + throwable.getMessage());
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onCancel");
                    }
                });
        // A null shareContent passes the install check and then shares nothing, with no toast.
        if (shareContent != null) {
            action.withText(shareContent.title);
            UMImage image = new UMImage(activity, shareContent.imgUrl);
            image.setThumb(new UMImage(activity, shareContent.imgUrl));
            action.withMedia(image);
            action.share();
        }
    }

    /**
     * Works like shareContent but without the install check, so it goes straight to the SDK even
     * when the target app is absent. It still shares nothing for null content.
     */
    public void shareModel(final ShareContentModel shareContent, String shareType) {
        SHARE_MEDIA share_media = null;
        switch (shareType) {
            case PLATFORM_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case PLATFORM_SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_QQ_ZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;

        }
        ShareAction action = new ShareAction(activity)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onResult");
                        if (listener != null) {
                            listener.onShareResult(share_media);
                        }
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.logDebug(TAG, "onError:" + throwable.getMessage());
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onCancel");
                    }
                });
        if (shareContent != null) {
            action.withText(shareContent.title);
            UMImage image = new UMImage(activity, shareContent.imgUrl);
            image.setThumb(new UMImage(activity, shareContent.imgUrl));
            action.withMedia(image);
            action.share();
        }
    }

    /**
     * The poster is built only after the background image loads. Only onResourceReady is
     * overridden, so a failed background load shares nothing.
     */
    public void shareQrcodePoster(final PostShare share) {

        // Only the exact value "middle" picks the middle layout. Any other position, null
        // included, gets the bottom layout.
        final View rootView = "middle".equals(share.position) ?
                LayoutInflater.from(activity).inflate(R.layout.view_share_qrcode_middle, null, false) :
                LayoutInflater.from(activity).inflate(R.layout.view_share_qrcode_bottom, null, false);

        final ImageView bgView = rootView.findViewById(R.id.bg_view);
        final ImageView codeView = rootView.findViewById(R.id.code_view);
        TextView desc1View = rootView.findViewById(R.id.tv_desc1);
        TextView desc2View = rootView.findViewById(R.id.tv_desc2);
        RelativeLayout qrcodeView = rootView.findViewById(R.id.qrcode_view);
        // Fills at most two description lines. A one-item list sets only the first, and an empty
        // or null list leaves both views as inflated.
        if (share.text != null) {
            if (share.text.size() > 0)
                desc1View.setText(share.text.get(0));
            if (share.text.size() > 1)
                desc2View.setText(share.text.get(1));
        }
        // Every rendering step runs here because the background must already be in bgView when the
        // view is drawn to a bitmap.
        final SimpleTarget<Drawable> preTarget = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                bgView.setImageDrawable(resource);

                // The QR code for share.rcode is drawn 60 dp square with a margin, converted to
                // pixels for this device.
                Bitmap qrcode = BitmapUtils.createQrCodeWithMargin(share.rcode,
                        DensityUtils.dp2px(60.0F), //宽度
                        DensityUtils.dp2px(60.0F));//高度
                codeView.setImageBitmap(qrcode);
                // Because the view was inflated with no parent, it is measured and drawn here
                // against the screen width and height.
                Bitmap bitmap = BitmapUtils.measureViewBitmap(rootView,
                        ScreenUtil.queryScreenWidth(),
                        ScreenUtil.queryScreenHeight());
                // Naming the file after the current millisecond gives each poster its own JPEG in
                // the cache directory.
                String path = AppFileUtils.getDefaultCacheDirectory(activity)
                        + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                LogUtils.logDebug(TAG, "handleImage path:" + path);
                BitmapUtils.saveBitmapAsJpeg(activity, path, bitmap, 100);
                // Sharing reads the saved file path later, after compression, so the JPEG must be
                // written before this call.
                shareImageByPlatform(share.channel, path);
                // Both bitmaps are recycled only after the JPEG is saved and the share has
                // started, since the share works from the file on disk.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (qrcode != null && !qrcode.isRecycled()) {
                    qrcode.recycle();
                }
            }
        };
        // Loading starts only here, after the view and its text are ready, and the target fills
        // the view when the image arrives.
        ImageLoaderManager.withContext(activity).loadUrl(share.bgimg).into(preTarget);

    }

    /**
     * Maps only WEIXIN, SINA and QQ. Any other key, including PLATFORM_WEIXIN_CIRCLE, leaves
     * share_media null before the install check.
     */
    public void shareText(String shareType, final String content) {
        SHARE_MEDIA share_media = null;
        switch (shareType) {
            case PLATFORM_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
        }
        if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
            ToastUtils.show("未检测到应用");
            return;
        }
        new ShareAction(activity)
                .setPlatform(share_media)
                .withText(content)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    // A successful text share shows no toast and does not notify the listener.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // When the SDK fails for QQ, the text is sent with a plain ACTION_SEND
                        // intent aimed straight at QQ's JumpActivity component. Other platforms
                        // just toast the error message.
                        if (share_media == SHARE_MEDIA.QQ) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.show(throwable.getMessage());
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    /**
     * Shares videoUrl as a video card, with the title, description and a thumbnail loaded from
     * coverUrl. The outcome is reported only by toast.
     */
    public void shareVideo(SHARE_MEDIA platform, String videoUrl, String coverUrl, String videoTitle, String
            videoDesc) {
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.show("未检测到应用");
            return;
        }
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(videoTitle);//视频的标题
        video.setThumb(new UMImage(activity, coverUrl));//视频的缩略图
        video.setDescription(videoDesc);//视频的描述
        new ShareAction(activity)
                .withText("")
                .setPlatform(platform)
                .withMedia(video)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    /**
     * Same as dispatchShare, with the default "app not found" message.
     */
    public void shareLink(ShareContentModel shareContent, String shareType, String url) {
        dispatchShare(shareContent, shareType, url, "未检测到应用");
    }

    /**
     * The browse and copy actions are handled first, without the SDK or an install check. Every
     * other key goes to the platform switch and a web-link share.
     */
    public void dispatchShare(ShareContentModel shareContent, String shareType, String url, String unInstall) {
        // Opens url in any app that handles ACTION_VIEW. Any exception, such as no matching app,
        // is printed and the method returns.
        if (ACTION_BROWSE.equals(shareType)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Copies shareContent.url when it is non-empty and otherwise the url argument. For
        // example, content whose url is "" copies url. The success toast appears even when no
        // clipboard service is returned.
        if (ACTION_COPY.equals(shareType)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("link",
                        shareContent == null || TextUtils.isEmpty(shareContent.url) ? url : shareContent.url);
                clipboard.setPrimaryClip(clip);
            }
            ToastUtils.showFor("复制成功", activity);
            return;
        }

        SHARE_MEDIA share_media = null;
        switch (shareType) {
            case PLATFORM_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case PLATFORM_SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_QQ_ZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;
        }
        // share_media is null here for unmapped keys, and the SDK's answer for that case decides
        // whether unInstall is shown.
        if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
            ToastUtils.showMessage(unInstall);
            return;
        }
        // This callback only logs and toasts. Unlike shareContent, it never notifies the listener.
        ShareAction action = new ShareAction(activity)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onResult");
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.logDebug(TAG, "onError");
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.logDebug(TAG, "onCancel");
                    }
                });
        UMWeb web = null;
        if (shareContent != null) {
            web = new UMWeb(shareContent.url);
            web.setTitle(shareContent.title);
            web.setDescription(shareContent.desc);
            // An empty imgUrl falls back to defaultIcon for the link thumbnail.
            if (TextUtils.isEmpty(shareContent.imgUrl)) {
                web.setThumb(new UMImage(activity, shareContent.defaultIcon));
            } else {
                web.setThumb(new UMImage(activity, shareContent.imgUrl));
            }
        } else {
            // Without content, the link card carries only url, with no title, description or
            // thumbnail.
            web = new UMWeb(url);

        }
        action.withMedia(web);
        action.share();
    }


}
