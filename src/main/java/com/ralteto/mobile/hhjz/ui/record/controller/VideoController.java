/*
 * Plays one video at a time inside a VideoView that swaps places with a placeholder view. play
 * hides the placeholder, shows the video view, attaches a new player controller and state
 * listener, then sets the URL and starts. stopPlayback reverses the visibility and releases the
 * player. The last video view, placeholder, URL and listener are kept in fields so the next play
 * call can skip a duplicate load, stop the previous video and detach the old listener. Playback
 * restarts on completion and stops on error.
 */
package com.ralteto.mobile.hhjz.ui.record.controller;

import android.content.Context;
import android.view.View;

import com.dueeeke.videoplayer.exo.ExoMediaPlayer;
import com.dueeeke.videoplayer.player.VideoView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.square.widget.VideoPlayerController;

/**
 * 描述: 视频管理
 */
public class VideoController implements LifecycleController {
    private Context context;
    private VideoView<ExoMediaPlayer> videoView;
    private View placeholderView;
    private String videoUrl;
    private VideoView.OnStateChangeListener stateChangeListener;

    public VideoController(Context context) {
        this.context = context;
    }

    @Override
    public void detach() {
        stopPlayback();
    }

    public void stopPlayback(){
        // Before the first play call both views are null and this does nothing. The video view is
        // hidden and the placeholder shown before the player is paused and released.
        if (videoView != null && placeholderView != null) {
            videoView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            videoView.pause();
            videoView.release();
        }
    }

    private void onProgressChanged(int duration, int position) {
        LogUtils.logDebug("QnVideoController", "duration:" + duration + " position:" + position);
        // Once the reported position exceeds 10 * 1000, replay(true) restarts playback from the
        // beginning while a placeholder is set. The position therefore keeps returning to the
        // start instead of running past that mark.
        if (position > 10 * 1000) {
            if (placeholderView != null) {
                videoView.replay(true);
            }
        }
    }

    /**
     * 加载视频
     *
     * @param videoView       视频组件
     * @param placeholderView 大图展示组件
     * @param url             视频路径
     */
    public void play(VideoView<ExoMediaPlayer> videoView, View placeholderView, String url, VideoPlayerController.VideoClickListener clickListener) {
        if (url == null) {
            return;
        }
        //如果要加载的路径相同，而且自己处于播放状态，就不重复执行加载了
        if (videoUrl != null && videoUrl.equals(url) && this.videoView.isPlaying()) {
            return;
        }
        //如果自己正在播放别的视频，需要停止掉
        if (this.videoView != null && this.videoView.isPlaying()) {
            stopPlayback();
        }

        // The previous listener is removed so the old view's replay or stop callbacks no longer
        // reach this controller after it switches views.
        if (this.videoView != null && stateChangeListener != null) {
            this.videoView.removeOnStateChangeListener(stateChangeListener);
        }
        videoUrl = url;
        this.placeholderView = placeholderView;
        this.videoView = videoView;

        placeholderView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        VideoPlayerController controller = new VideoPlayerController(context);
        controller.setOnProgressListener(this::onProgressChanged);
        // The caller's click listener may be null; the wrapper checks it on every click.
        controller.setOnVideoClickListener(new VideoPlayerController.VideoClickListener() {
            @Override
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        videoView.setVideoController(controller);
        stateChangeListener = new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_PLAYING:
                        break;
                    case VideoView.STATE_PAUSED:
                        break;
                    case VideoView.STATE_BUFFERING:
                        break;
                    case VideoView.STATE_BUFFERED:
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        LogUtils.logDebug("QnVideoController", "onPlayStateChanged");
                        // VideoController.this.videoView reads the current field, which may
                        // already point to a newer view if play was called again.
                        VideoController.this.videoView.replay(true);
                        break;
                    case VideoView.STATE_ERROR:
                        // On error the video view is hidden, the placeholder is restored and the
                        // player is released.
                        stopPlayback();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        };
        // The listener is attached before setUrl and start so the first state changes are seen.
        videoView.addOnStateChangeListener(stateChangeListener);
        videoView.setUrl(url);
        videoView.start();
    }
}
