/*
 * Shares screenshots of a View through the Umeng social SDK. Each method renders the view to a
 * full-size bitmap plus a smaller thumbnail, wraps them in UMImage, and fires a ShareAction whose
 * callback shows a toast for success, failure or cancel. shareViewWithText also edits the view
 * before capture and restores it afterwards. shareViewWithListener additionally notifies a
 * caller-supplied listener on success.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.helper.RoundedBitmaps;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {
    public static void shareViewImage(final SHARE_MEDIA platform, Activity context, View layout, int format) {
        // The view must already be laid out, since its current width and height set the size of
        // the full capture.
        Bitmap bm = ViewCaptureUtil.captureView(layout, layout.getWidth(), layout.getHeight(), format);
        // The thumbnail is captured at 25dp by 222dp, converted to pixels for the device density.
        Bitmap thumb = ViewCaptureUtil.captureView(layout, DensityUtils.dp2px(25f), DensityUtils.dp2px(222f), format);
        final UMImage img = new UMImage(context, bm);
        img.setThumb(new UMImage(context, thumb));
        // Sina Weibo gets the caption text; every other platform gets an empty string.
        new ShareAction(context).setPlatform(platform)
                .withMedia(img)
                .withText(platform == SHARE_MEDIA.SINA ? "花花记账" : "")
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
                        ToastUtils.show("分享取消");
                    }
                }).share();
    }

    public static void shareViewWithText(final SHARE_MEDIA platform, Activity context, View layout, int format, int bg, TextView tv_task_notice) {
        // Both strings hold the same original text; tempTxt is kept so the view can be restored
        // after capture.
        String noticeTxt = tv_task_notice.getText().toString();
        String tempTxt = tv_task_notice.getText().toString();
        String TIP = "点击这里领取任务奖励！";
        if (noticeTxt.indexOf(TIP) != -1) {
            // Drops the last 11 characters, the length of TIP, so the capture leaves the tip out;
            // this cuts the right part only when the tip ends the text. For example,
            // "做任务点击这里领取任务奖励！" becomes "做任务".
            tv_task_notice.setText(noticeTxt.substring(0,noticeTxt.length() - 11));
        }
        // The background is set only for the capture and is replaced with transparent afterwards,
        // not with the view's previous background.
        layout.setBackgroundResource(bg);
        Bitmap bm = ViewCaptureUtil.captureView(layout, layout.getWidth(), layout.getHeight(), format);
        // Unlike shareViewImage, the thumbnail here is 125dp wide.
        Bitmap thumb = ViewCaptureUtil.captureView(layout, DensityUtils.dp2px(125f), DensityUtils.dp2px(222f), format);
        // The shared image is the rounded copy; the thumbnail stays unrounded.
        Bitmap roundedBitmap = RoundedBitmaps.toRoundedBitmap(bm, 22, 15);
        final UMImage img = new UMImage(context, roundedBitmap);
        img.setThumb(new UMImage(context, thumb));
        layout.setBackgroundColor(Color.TRANSPARENT);
        SpannableString textSpanned = new SpannableString(tempTxt);
        textSpanned.setSpan(null, textSpanned.length() - 9, textSpanned.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Puts back the original, uncut text that was saved before capture.
        tv_task_notice.setText(textSpanned);
        new ShareAction(context).setPlatform(platform)
                .withMedia(img)
                .withText(platform == SHARE_MEDIA.SINA ? "叨叨" : "")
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
                        ToastUtils.show("分享取消");
                    }
                }).share();
    }

    public static void shareViewWithListener(final SHARE_MEDIA platform, Activity context, View layout, int format, ShareResultListener listener) {
        // Uses captureByType instead of captureView, with the same 125dp by 222dp thumbnail as
        // shareViewWithText.
        Bitmap bm = ViewCaptureUtil.captureByType(layout, layout.getWidth(), layout.getHeight(), format);
        Bitmap thumb = ViewCaptureUtil.captureByType(layout, DensityUtils.dp2px(125f), DensityUtils.dp2px(222f), format);
        final UMImage img = new UMImage(context, bm);
        img.setThumb(new UMImage(context, thumb));
        new ShareAction(context).setPlatform(platform)
                .withText(platform == SHARE_MEDIA.SINA ? "叨叨" : "")
                .withMedia(img)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // The parameter listener, not the instance field, is notified, and only on
                        // success; errors and cancels reach only the toast.
                        if (listener != null) listener.onResult(share_media);
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.show("分享取消");
                    }
                }).share();
    }

    /**
     * Instance state set through setListener; the static share methods take their listener as a
     * parameter and never read this field.
     */
    private ShareResultListener listener;

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for shareViewWithListener, told which platform the share succeeded on.
     */
    public interface ShareResultListener {
        void onResult(SHARE_MEDIA platform);
    }

    /**
     * A share to report once it has been handed to the platform.
     */
    public interface ShareCallback {
        void post();
    }

}
