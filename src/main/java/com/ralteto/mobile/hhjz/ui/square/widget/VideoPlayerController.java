/*
 * Extends the library's gesture video controller so that single taps and progress updates reach
 * optional listeners, and so that numeric play and player state codes drive extra behaviour.
 * Entering the playing state posts the inherited mShowProgress runnable. Completion and error
 * remove it again. Error also cancels the pending mFadeOut and hides the controller. Gestures are
 * switched off in player state 10 and on in state 11, so the player state sets whether gestures
 * work.
 */
package com.ralteto.mobile.hhjz.ui.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.util.L;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class VideoPlayerController extends GestureVideoController {

    /**
     * Stays null until setOnProgressListener is called; setProgress checks for null before each
     * call.
     */
    private ProgressListener progressListener;

    private VideoClickListener clickListener;

    public VideoPlayerController(@NonNull Context context) {
        super(context);
    }

    public VideoPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The listener runs before the superclass handles the tap, and the tap is still passed on
        // whatever the listener does.
        if (clickListener != null) {
            clickListener.onClick();
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 设置进度条监听
     */
    public void setOnProgressListener(ProgressListener l) {
        progressListener = l;
    }

    /**
     * 设置视频点击事件监听
     */
    public void setOnVideoClickListener(VideoClickListener l) {
        clickListener = l;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The superclass sees every code first; codes not listed here only get the superclass
        // handling.
        switch (playState) {
            case 0:
                L.e("STATE_IDLE");
                break;
            case 1:
                L.e("STATE_PREPARING");
                break;
            case 2:
                L.e("STATE_PREPARED");
                break;
            case 3:
                L.e("STATE_PLAYING");
                // State 3 starts the progress runnable; states 5 and -1 remove it, so it keeps
                // running through pause and buffering.
                post(mShowProgress);
                break;
            case 4:
                L.e("STATE_PAUSED");
                break;
            case 5:
                LogUtils.logDebug("QnVideoController", "STATE_PLAYBACK_COMPLETED--");
                removeCallbacks(mShowProgress);
                break;
            case -1:
                L.e("STATE_ERROR");
                // On state -1, the fade-out is cancelled before hiding so a queued fade cannot run
                // after the hide.
                removeCallbacks(mFadeOut);
                hide();
                removeCallbacks(mShowProgress);
                break;
            case 6:
                L.e("STATE_BUFFERING");
                break;
            case 7:
                L.e("STATE_BUFFERED");
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // Gestures follow the player state: 10 disables them and 11 enables them; any other code
        // leaves the current setting.
        switch (playerState) {
            case 10:
                L.e("PLAYER_NORMAL");
                setGestureEnabled(false);
                break;
            case 11:
                L.e("PLAYER_FULL_SCREEN");
                setGestureEnabled(true);
                break;
        }
    }

    @Override
    protected void setProgress(int duration, int position) {
        super.setProgress(duration, position);
        // Forwarded after the superclass has applied the values; duration and position come
        // unchanged from the caller.
        if (progressListener != null) {
            progressListener.onProgress(duration, position);
        }
    }

    public interface ProgressListener {
        void onProgress(int duration, int position);
    }

    public interface VideoClickListener {
        void onClick();
    }
}
