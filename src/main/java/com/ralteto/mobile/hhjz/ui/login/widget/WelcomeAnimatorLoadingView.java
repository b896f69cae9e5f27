/*
 * Plays a short typing effect in a text view. startAnimation cycles dot strings for 900 ms, then
 * replaces them with the reply text set earlier, and notifies the listener at start and end.
 * Detaching the view from the window stops the animator without firing those end callbacks.
 */
package com.ralteto.mobile.hhjz.ui.login.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A reply bubble of the welcome conversation: startAnimation shows typing dots for a moment, then
 * the reply text, and tells the listener when it starts and ends.
 */
public class WelcomeAnimatorLoadingView extends AppCompatTextView {
    /**
     * These are the frames of the typing effect; the animated value is taken modulo this array's
     * length to pick one.
     */
    private static final String[] DOTS = {"·", "··", "···"};
    /**
     * This text is shown when the animation ends, and it stays empty unless setReplyContent was
     * called before.
     */
    private String replyContent = "";
    private OnAnimatorListener listener;
    private ValueAnimator animator;

    public WelcomeAnimatorLoadingView(Context context) {
        this(context, null);
    }

    public WelcomeAnimatorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setOnAnimatorListener(OnAnimatorListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        // With three frames the value counts from 0 to 5, so the dots cycle twice: values 0, 1, 2,
        // 3, 4 and 5 show ·, ··, ···, ·, ·· and ···.
        animator = ValueAnimator.ofInt(0, DOTS.length * 2 - 1);
        animator.setDuration(900);
        animator.addUpdateListener(animation -> setText(DOTS[(int) animation.getAnimatedValue() % DOTS.length]));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setText(replyContent);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed first because cancel would otherwise run onAnimationEnd, which
            // sets the reply text and notifies the listener for a view already off screen.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public interface OnAnimatorListener {
        void onStart();

        void onAnimationEnd();
    }
}
