/*
 * Plays a heart frame animation centred on an anchor view inside a full-width dialog pinned to the
 * top of the window, and reports completion through OnFinishListener. onCreate lays out and adds
 * the heart once, while each onStart clears the finished flag and, when there is an anchor,
 * schedules dismissRunnable 2500 ms later. dismissRunnable and onDetachedFromWindow both call
 * onFinish only while finished is false, so it runs at most once per show. Back presses and
 * outside touches do not close it.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;

public class HeartBeatDialog extends Dialog {

    private Context context;
    private View anchor;
    private RelativeLayout rootLayout;
    /**
     * Created on the constructing thread's Looper, which is where dismissRunnable runs.
     */
    private Handler handler = new Handler();
    private OnFinishListener listener;
    /**
     * Shared guard so the timeout and the detach path together report onFinish at most once per
     * show.
     */
    private boolean finished = false;
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null && !finished){
                finished = true;
                listener.onFinish();
            }
            // Dismisses even when there is no listener or onFinish already ran.
            dismiss();
        }
    };

    public interface OnFinishListener{
        void onFinish();
    }
    public HeartBeatDialog(@NonNull Context context, View anchor) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.anchor = anchor;
    }

    private void showHeartAnim(){
        // Without an anchor no heart is added, and onStart schedules no timed dismiss either.
        if (anchor == null){
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int locationX = location[0];
        // Window y minus the status bar height, the same offset GiftAnimDialog uses.
        int locationY = location[1] - StatusBarUtils.getStatusBarHeight(context);;
        int height = anchor.getHeight();
        int width = anchor.getWidth();
        LogUtils.logDebug("HeartBeatDialog","x:"+locationX+" y:"+locationY+
                " width:"+width+" height:"+height);

        locationX = locationX + width/2;
        locationY = locationY + height/2;
        // The first frame is decoded only to learn the heart size used to centre the view.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.heart_like_00000);
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        LogUtils.logDebug("addView","bitmapWidth:"+bitmapWidth+" bitmapHeight:"+bitmapHeight);
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the heart on the anchor: an anchor at x 100 and 80 px wide gives centre 140, and
        // a 60 px wide frame gives leftMargin 110.
        layoutParams.leftMargin = locationX - bitmapWidth/2;
        layoutParams.topMargin = locationY - bitmapHeight/2;
        LogUtils.logDebug("HeartBeatDialog","leftMargin:"+layoutParams.leftMargin+" topMargin:"+layoutParams.topMargin+
                " bitmapWidth:"+bitmapWidth+" bitmapHeight:"+bitmapHeight);
        imageView.setLayoutParams(layoutParams);
        rootLayout.addView(imageView);


        // The heart_like drawable is cast to AnimationDrawable, so it has to be a frame animation;
        // it starts right after being set as the background.
        final AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.heart_like);
        imageView.setBackground(animationDrawable);
        animationDrawable.start();

    }

    private void initView() {
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置全屏
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
            //设置动画
            window.setWindowAnimations(R.style.alphaAnim);
            // Top gravity with wrap-content height puts the root layout at the top of the window,
            // where margins taken from window coordinates line up with the anchor.
            window.setGravity(Gravity.TOP);
        }
        setCanceledOnTouchOutside(false);
        rootLayout = findViewById(io.rong.imkit.R.id.rootView);

    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_heart_beat);
        initView();
        showHeartAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null){
            handler.removeCallbacks(dismissRunnable);
        }
        if (listener != null && !finished){
            finished = true;
            listener.onFinish();
            // Cleared after reporting an early close, so later shows of this instance call no
            // listener until setListener runs again.
            listener = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on each show so a reused instance can report again.
        finished = false;
        // Posted on each start, since onCreate runs only once per instance. The callback is removed
        // on detach, so it cannot fire after the dialog is gone.
        if (anchor != null) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable,2500);
        }
    }

    @Override
    public void onBackPressed() {

    }
}
