/*
 * Plays a burst of seven copies of a gift icon that fly out from a start point along four preset
 * paths across the screen. setStartPoint must run first: it stores the start point, caps the icon
 * at 200 px, computes screen bounds and paths, and builds the image views. startAnimation then
 * attaches the views, starts one staggered animator per view and schedules a main-thread callback
 * for after the last should finish. That callback, or a direct reset, cancels the animators and
 * drops the views, so each new run needs another setStartPoint.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  礼物动画view,礼物飘出效果
 */
public class GiftAnimView extends RelativeLayout {
    private float startX;
    private float startY;


    /**
     * Largest left and top offsets at which the icon still fits on screen, set in setStartPoint.
     */
    private int maxX;
    private int maxY;

    /**
     * Each X/Y pair holds translation keyframes, relative to the start point, for one path. The
     * two arrays of a pair have equal length, so their evenly spaced keyframes line up in time.
     */
    private float[] pathX1;
    private float[] pathY1;

    private float[] pathX2;
    private float[] pathY2;
    private float[] pathX3;
    private float[] pathY3;
    private float[] pathX4;
    private float[] pathY4;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable finishRunnable;
    private List<ImageView> views = new ArrayList<>();
    private List<ObjectAnimator> animators = new ArrayList<>();


    public GiftAnimView(Context context) {
        super(context);
    }

    public GiftAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    private void clearViews() {
        for (ImageView view :
                views) {
            view.setBackgroundResource(0);
            view.clearAnimation();
        }
        views.clear();
        removeAllViews();
    }

    private void createImageViews(Bitmap giftIcon) {
        views.clear();
        for (int i = 0; i < 7; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // The margins put every copy at the start point; the animators move copies only by
            // translation, so the paths are measured from this spot.
            layoutParams.leftMargin = (int) startX;
            layoutParams.topMargin = (int) startY;
            imageView.setImageBitmap(giftIcon);
            views.add(imageView);
        }
    }

    private void computePaths() {
        //第1种动画路径
        pathX1 = new float[]{0, -startX, -(startX - maxX / 3), maxX - startX, -startX, -(startX - maxX / 3)};
        pathY1 = new float[]{0, -(startY - maxY / 4), -startY, -(startY - maxY / 3), maxY * 4 / 5 - startY, maxY - startY};
        //第2种动画路径
        pathX2 = new float[]{0, -(startX - maxX / 3), -startX, maxX - startX, -(startX - maxX / 3)};
        pathY2 = new float[]{0, -startY, -(startY - maxY / 4), maxY * 2 / 3 - startY, maxY - startY};
        //第3种动画路径
        pathX3 = new float[]{0, maxX * 2 / 3 - startX, maxX - startX, -startX, -(startX - maxX / 3)};
        pathY3 = new float[]{0, -startY, -(startY - maxY / 3), maxY * 4 / 5 - startY, maxY - startY};
        //第4种动画路径
        pathX4 = new float[]{0, maxX - startX, maxX * 2 / 3 - startX, -startX, maxX / 2 - startX};
        pathY4 = new float[]{0, -(startY - maxY / 3), -startY, -(startY - maxY / 3), maxY - startY};
    }

    private void finishWithCallback(OnAnimEndListener listener) {
        // reset runs before the listener, so the listener sees the view already emptied.
        reset();
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    public void reset() {
        if (handler != null && finishRunnable != null) {
            handler.removeCallbacks(finishRunnable);
        }
        clearViews();
        for (ObjectAnimator animator :
                animators) {
            if (animator != null) {
                animator.cancel();
            }

        }
        animators.clear();
    }

    public void setStartPoint(float x, float y, Bitmap giftIcon) {
        startX = x;
        startY = y;
        LogUtils.logDebug("setStartXY", "startX:" + startX + " startY:" + startY);
        // Icons larger than 200 px on either side are scaled to exactly 200 x 200, and the bounds
        // below use the scaled size.
        if (giftIcon.getWidth() > 200 || giftIcon.getHeight() > 200) {
            giftIcon = Bitmap.createScaledBitmap(giftIcon, 200, 200, true);
        }
        maxX = ScreenUtil.queryScreenWidth() - giftIcon.getWidth();
        // Example: a screen 1920 px high, a 60 px status bar and a 200 px icon give maxY 1660.
        maxY = ScreenUtil.queryScreenHeight() - StatusBarUtils.getStatusBarHeight(getContext()) - giftIcon.getHeight();
        computePaths();
        createImageViews(giftIcon);
    }

    public void startAnimation(OnAnimEndListener endListener) {
        // Views from an earlier run are detached before the current set is re-added. If
        // setStartPoint was not called since the last reset, views is empty and only the finish
        // callback gets scheduled.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final ImageView imageView = views.get(i);
            imageView.setScaleX(0.2f);
            imageView.setScaleY(0.2f);
            imageView.setAlpha(1f);
            imageView.setVisibility(View.GONE);
            addView(imageView);

            //生成动画
            int mode = i % 4;
            PropertyValuesHolder pvhx = null;
            PropertyValuesHolder pvhy = null;
            switch (mode) {
                case 0:
                    pvhx = PropertyValuesHolder.ofFloat("translationX", pathX1);
                    pvhy = PropertyValuesHolder.ofFloat("translationY", pathY1);
                    break;
                case 1:
                    pvhx = PropertyValuesHolder.ofFloat("translationX", pathX2);
                    pvhy = PropertyValuesHolder.ofFloat("translationY", pathY2);
                    break;
                case 2:
                    pvhx = PropertyValuesHolder.ofFloat("translationX", pathX3);
                    pvhy = PropertyValuesHolder.ofFloat("translationY", pathY3);
                    break;
                case 3:
                    pvhx = PropertyValuesHolder.ofFloat("translationX", pathX4);
                    pvhy = PropertyValuesHolder.ofFloat("translationY", pathY4);
                    break;
                default:
                    break;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhx, pvhy);
            objectAnimator.setDuration(1500);
            // The starts are staggered, so the seventh copy (i = 6) begins 996 ms after the first.
            objectAnimator.setStartDelay(166 * i);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    // In the first quarter the copy grows from scale 0 to 4 * 0.25 = 1. After that
                    // it spins, reaching 720 * 1 = 720 degrees at the end.
                    float realValue = 100 * value;
                    if (realValue <= 25) {
                        imageView.setScaleX(4 * value);
                        imageView.setScaleY(4 * value);
                    } else {
                        float startrotate = 720 * value;
                        imageView.setRotation(startrotate);
                    }

                    //执行到90%后逐渐淡出
                    if (realValue > 90) {
                        float newFraction = 1 - value;
                        // Example: at fraction 0.95 the alpha is 5 * 0.05 = 0.25, and it falls to
                        // 0 at the end.
                        imageView.setAlpha(5 * newFraction);
                    }
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    imageView.setVisibility(VISIBLE);
                }
            });
            objectAnimator.start();
            animators.add(objectAnimator);

        }
        //发出动画结束通知
        if (finishRunnable != null) {
            handler.removeCallbacks(finishRunnable);
        }
        // The runnable captures this call's listener. Any earlier pending runnable was removed
        // above, so only the latest listener is notified.
        finishRunnable = () -> finishWithCallback(endListener);

        //全部动画结束后执行
        handler.postDelayed(finishRunnable, 1500 + 166 * views.size());
    }

    public interface OnAnimEndListener {
        void onAnimationEnd();
    }
}
