/*
 * Plays one audio clip at a time through a single MediaPlayer, keyed by a long id from the caller,
 * and reports its state to one replaceable callback. Each request first resolves the source: a
 * remote URL is served from a cache file when one exists, and otherwise it is streamed while a
 * background download fills the cache. Calling again with the id that is playing pauses it; play
 * then resumes from the saved position, while playUrl always starts over. A new clip detaches the
 * old player first, and a 20 ms interval reports progress while audio plays.
 */
package com.ralteto.mobile.hhjz.ui.record.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.utils.DownloadClient;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VoiceController implements LifecycleController, DefaultLifecycleObserver {
    /**
     * Null before the first playback and after detach; every new clip builds a fresh player.
     */
    private MediaPlayer mediaPlayer;


    public interface VoiceCallback {

        void onReady();
        void onProgress(int currentPos ,int duration);
        void onPause();
        void onStop();
        void onFinish();
        void onError(String message);

    }
    public static class VoiceCallbackAdapter implements VoiceCallback {

        @Override
        public void onReady() {

        }

        @Override
        public void onProgress(int currentPos, int duration) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(String message) {

        }
    }
    private Context context;

    private Handler handler;

    /**
     * 进度更新任务
     */
    private Disposable progressSubscription;

    /**
     * 记录已暂停的播放点用于seek操作
     */
    private int pausedPosition;

    /**
     * A value of -1 means no clip. It is set after every play or playUrl call and cleared by
     * detach and resetPlayingId. The incoming id is compared with it to choose between pausing,
     * resuming and restarting.
     */
    private long playingId;//记录点/消息

    /**
     * 语音状态回调
     */
    private VoiceCallback callback;

    public VoiceController(Context context) {
        this.context = context;
        playingId = -1L;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 释放进度任务
     */
    private void releaseProgress() {
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
    }

    /**
     * Resumes the existing player at position without rebuilding it. Progress updates restart, but
     * onReady is not fired. Does nothing when the player is null.
     */
    private void seekAndPlay(int position) {
        if (mediaPlayer != null) {
            startProgressUpdates();
            mediaPlayer.seekTo(position);//重新定位
            mediaPlayer.start();
        }
    }

    /**
     * 下载并缓存音频
     *
     * @param url       地址
     * @param cacheFile 缓存文件路径
     */
    private void cacheAudio(String url, String cacheFile) {
        // The listener only logs. The current playback keeps using the URL, and later calls pick
        // up the cache file through resolveAudioSource once it exists.
        DownloadClient.getInstance().downloadFile(url, cacheFile, new DownloadClient.DownloadListener2() {
            @Override
            public void onStart() {
                LogUtils.logDebug("checkIsCache", "onStart");
            }

            @Override
            public void onProgress(int total) {
                LogUtils.logDebug("checkIsCache", "onProgress:" + total);
            }

            @Override
            public void onError(String string) {
                LogUtils.logDebug("checkIsCache", "onError:" + string);
            }

            @Override
            public void onCompleted() {
                LogUtils.logDebug("checkIsCache", "onCompleted");
            }
        });
    }

    /**
     * Works like play but never resumes: any call that does not pause starts a fresh player. For
     * example, if id 7 is playing, a call pauses it; the next call finds isPlaying false and
     * starts playback from 0. The source is resolved, which may start a download, even when the
     * call only pauses.
     */
    private void togglePlayback(long audioId, String audioSource, boolean clearPausedPosition) {
        String finalAudioSource = resolveAudioSource(audioSource);
        if (playingId == audioId && isPlaying()) {
            pause();
        } else {
            startPlayback(finalAudioSource);
        }
        playingId = audioId;
    }

    /**
     * 开始播放
     *
     * @param audioSource 地址
     */
    private void startPlayback(String audioSource) {
        // Releases any previous player and clears pausedPosition and playingId; the caller sets
        // playingId again afterwards.
        detach();
        // If setDataSource throws, the player is released, onError fires and onReady does not.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, Uri.parse(audioSource));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("VoiceController", "play " + e);
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            if (null != callback) {
                callback.onError(String.valueOf(e.getMessage()));
            }
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                startProgressUpdates();
                mediaPlayer.start();
            }
        });
        //激活Android系统中MediaPlayer 的错误监听事件
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtils.logDebug("VoiceManger", "error");
                if (null != callback) {
                    callback.onError("what:" + what);
                }
                releaseProgress();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener. The failed player is kept until the next detach.
                return true;
            }
        });

        //激活Android系统中MediaPlayer 的获取完成事件

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtils.logDebug("VoiceManger", "onCompletion");
                // Reset so that a later play of the same id starts over instead of seeking to a
                // stale position.
                pausedPosition = 0;
                releaseProgress();
                if (null != callback) {
                    callback.onFinish();
                }
            }
        });
        // Fired right after setup, without waiting for onPrepared, so the UI reacts before any
        // sound is heard.
        if (null != callback) {
            callback.onReady();
        }
    }

    private boolean isPaused() {
        return mediaPlayer != null && !mediaPlayer.isPlaying();
    }

    /**
     * 开始进度任务
     */
    private void startProgressUpdates() {
        // Ticks every 20 ms. Ticks that arrive while nothing is playing, such as during
        // preparation, report nothing.
        progressSubscription = Observable.interval(20, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.logDebug("VoiceManger", "startProgress subscribe:" + aLong);
                        if (isPlaying()) {
                            int currentPos = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            if (null != callback) {
                                callback.onProgress(currentPos, duration);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logDebug("VoiceManger", "startProgress error:" + throwable.getMessage());
                    }
                });
    }

    /**
     * 解析音频地址（本地/缓存/网络）
     *
     * @param audioSource 音频源
     */
    private String resolveAudioSource(String audioSource) {
        String finalAudioSource = audioSource;
        //判断是否有缓存
        if (!audioSource.startsWith("http://") && !audioSource.startsWith("https://")) {
            return finalAudioSource;
        }
        // The name keeps its leading slash: a URL ending in /a/b.mp3 gives /b.mp3, which File
        // joins under the record cache directory as b.mp3.
        String fileName = audioSource.substring(audioSource.lastIndexOf("/"));
        File cache = new File(AppFileUtils.getSubCacheDirectory(context, "record"), fileName);
        if (cache.exists()) {
            LogUtils.logInfo("AUDIO_TOOLS", "缓存路径 = " + cache.getAbsolutePath());
            audioSource = cache.getAbsolutePath();
            return audioSource;
        }
        cacheAudio(audioSource, cache.getAbsolutePath());
        return finalAudioSource;
    }

    public void pause() {
        // Only a playing player's position is saved. Progress still stops and onPause still fires
        // when nothing was playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        releaseProgress();
        if (null != callback) {
            callback.onPause();
        }
    }

    /**
     * Clears pausedPosition. onStop fires even when nothing was playing.
     */
    public void stop() {
        // The player is stopped but not released. Because pausedPosition becomes 0, the next play
        // builds a new player rather than seeking this stopped one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        pausedPosition = 0;
        releaseProgress();
        if (null != callback) {
            callback.onStop();
        }
    }

    /**
     * Fires onFinish on the current callback without touching the player, so a caller can reset
     * the last item's UI before swapping callbacks.
     */
    public void notifyFinished() {
        if (null != callback) {
            callback.onFinish();
        }
    }

    /**
     * 重置播放id
     */
    public void resetPlayingId() {
        // After this call, no id matches, so the next play or playUrl starts a fresh player
        // instead of pausing or resuming.
        this.playingId = -1;
    }

    @Override
    public void detach() {
        // Tears everything down without firing any callback: progress stops, the player is
        // stopped, reset and released, and all playback state is cleared.
        releaseProgress();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();//释放播放器资源
            mediaPlayer = null;//帮助GC回收
        }
        pausedPosition = 0;
        playingId = -1;
    }

    /**
     * True whenever this id was the last one played and nothing is playing now. That also covers a
     * stopped or completed clip, not only a paused one.
     */
    public boolean isPausedFor(long audioId) {
        return playingId == audioId && !isPlaying();
    }

    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detach();
    }

    /**
     * 正在播放
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 播放音频地址，已暂停时从暂停位置继续
     */

    public void play(long audioId, String audioSource) {
        // For example, play(5, u) starts a clip; a call while it plays pauses it at, say, 3000 ms;
        // the next call sees the same id and pausedPosition 3000 and calls seekAndPlay(3000). A
        // different id, or pausedPosition 0 after a stop or completion, starts a new player.
        String finalAudioSource = resolveAudioSource(audioSource);
        if (playingId == audioId && isPlaying()) {
            pause();
        } else {
            if (pausedPosition == 0 || playingId != audioId) {
                startPlayback(finalAudioSource);
            } else {
                seekAndPlay(pausedPosition);
            }
        }
        playingId = audioId;
    }

    /**
     * 播放音频地址
     */

    public void playUrl(long audioId, String audioSource) {
        togglePlayback(audioId, audioSource, false);
    }
}
