/*
 * Dialog fragment with one button per share platform, plus save and cancel. Every button is
 * throttled to its first click per second. A platform button reports its own statistics event,
 * passes the matching SHARE_MEDIA value to the listener and dismisses; save asks the listener to
 * save, and cancel only dismisses. The listener is called without a null check, so
 * setShareListener must be called before any share or save button is pressed.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.concurrent.TimeUnit;

public class ShotShareDialog extends BaseDialogFragment {
    private ShareListener shareListener;

    public interface ShareListener{
        void onShare(SHARE_MEDIA platform);
        void onSave();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shot_share;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews(View view) {
        TextView btnWechat = view.findViewById(R.id.tv_wechat);
        TextView btnWechatCircle = view.findViewById(R.id.tv_wx_circle);
        TextView btnTencent = view.findViewById(R.id.tv_qq);
        TextView btnTencentWb = view.findViewById(R.id.tv_qq_zone);
        TextView btnSinaWeibo = view.findViewById(R.id.tv_sina_weibo);
        TextView btnCancel = view.findViewById(R.id.tv_cancel);
        TextView btnSave = view.findViewById(R.id.tv_save);

        // The platform handlers differ only in their statistics id and SHARE_MEDIA value, so a new
        // platform needs its own view, handler and id.
        RxView.clicks(btnWechat).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::shareToWeixin);
        RxView.clicks(btnWechatCircle).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::shareToWeixinCircle);
        RxView.clicks(btnTencent).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::shareToQq);
        RxView.clicks(btnTencentWb).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::shareToQzone);
        RxView.clicks(btnSinaWeibo).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(this::shareToSina);
        RxView.clicks(btnSave).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::saveShot);
        RxView.clicks(btnCancel).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::closeDialog);
    }

    private void shareToWeixin(Object object) throws Exception{
        // The statistics event is tracked first, then the share is requested, then the dialog is
        // dismissed.
        StatisticsHelper.trackEvent(108);
        shareListener.onShare(SHARE_MEDIA.WEIXIN);
        dismiss();
    }

    private void shareToWeixinCircle(Object object) throws Exception{
        StatisticsHelper.trackEvent(109);
        shareListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        dismiss();
    }

    private void shareToQq(Object object) throws Exception{
        StatisticsHelper.trackEvent(106);
        shareListener.onShare(SHARE_MEDIA.QQ);
        dismiss();
    }

    private void shareToQzone(Object object) throws Exception{
        StatisticsHelper.trackEvent(107);
        shareListener.onShare(SHARE_MEDIA.QZONE);
        dismiss();
    }

    private void shareToSina(Object object) throws Exception{
        StatisticsHelper.trackEvent(110);
        shareListener.onShare(SHARE_MEDIA.SINA);
        dismiss();
    }

    /**
     * Saving sends no statistics event, unlike the share buttons.
     */
    private void saveShot(Object object) throws Exception{
        shareListener.onSave();
        dismiss();
    }

    private void closeDialog(Object object) throws Exception{
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment shows no dialog, so onStart returns early in
        // that case.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // dimAmount runs from 0 (no dim) to 1 (fully black), so 0.8 darkens the content behind
            // strongly. It is set in onStart, once the dialog's window exists.
            params.dimAmount = 0.8f;
            window.setAttributes(params);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

}
