/*
 * Plays a full-screen gift animation that starts at an anchor view's position and then hands over
 * to GiftReceiveDialog. onCreate inflates the layout, initView sizes the window and finds the
 * GiftAnimView, and loadGift, which needs that view, parses the ChatLog value as a ReplyGift and
 * loads its icon as a bitmap. When the bitmap is ready the view animates from the anchor point. At
 * the end this dialog dismisses itself and shows a GiftReceiveDialog for the same ChatLog. The
 * GiftAnimView is reset both on stop and on detach.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.widget.GiftAnimView;

public class GiftAnimDialog extends Dialog {
    private Context context;
    private View anchor;
    private GiftAnimView giftAnimView;
    /**
     * Start point in window coordinates with the status bar height subtracted; written in loadGift
     * and read later when the icon bitmap arrives.
     */
    private int locationX;
    private int locationY;
    private ChatLog chatLog;

    public GiftAnimDialog(@NonNull Context context, View anchor, ChatLog chatLog) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.anchor = anchor;
        this.chatLog = chatLog;
    }

    /**
     * Returns without animating if there is no anchor, if the chat log value does not parse as a
     * ReplyGift, or if the activity is destroyed. Back presses and outside touches don't close
     * this dialog, so without an anchor or a gift, or when the icon fails to load, it closes
     * itself. This runs from onCreate, before the window shows, so those dismisses are posted.
     */
    private void loadGift(){
        if (anchor == null){
            giftAnimView.post(this::dismiss);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        locationX = location[0];
        // For example, an anchor at window y 300 with a 60 px status bar gives locationY 240.
        locationY = location[1] - StatusBarUtils.getStatusBarHeight(context);
        ReplyGift gift = JsonUtils.fromJson(chatLog.getValue(),ReplyGift.class);
        if (gift == null){
            giftAnimView.post(this::dismiss);
            return;
        }
        // The icon load is skipped for a destroyed activity; a context that is not an Activity
        // goes straight to loading.
        if (context instanceof Activity){
            if (((Activity) context).isDestroyed()){
                return;
            }
        }
        ImageLoaderManager.withContext(context).asBitmap().setUrl(gift.gift_icon).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                giftAnimView.setStartPoint(locationX,locationY,resource);
                giftAnimView.startAnimation(new GiftAnimView.OnAnimEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // This dialog closes before the receive dialog opens; both use the same
                        // context and ChatLog, so signing there updates the ChatLog this dialog
                        // read.
                        dismiss();
                        GiftReceiveDialog dialog = new GiftReceiveDialog(context,chatLog);
                        dialog.show();
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                dismiss();
            }
        });
    }

    private void initView() {
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Both dimensions are MATCH_PARENT, so the animation view covers the whole window
            // whatever the anchor's position.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置全屏
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;//设置全屏
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.alphaAnim);
        }
        setCanceledOnTouchOutside(false);
        // Must run after setContentView in onCreate, and before loadGift, which uses this view.
        giftAnimView = findViewById(R.id.giftAnimView);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gift_anim);
        initView();
        loadGift();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset runs on detach as well as on stop, so the view is reset on either path and may be
        // reset twice.
        giftAnimView.reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
        giftAnimView.reset();
    }

    /**
     * Back does nothing, so the dialog only closes when the animation ends or cannot play.
     */
    @Override
    public void onBackPressed() {

    }
}
