/*
 * Coordinates four media helpers for the record screen: voice, link, photo viewer and video, each
 * built from the same Context. The public show, play and open methods parse a chat log's JSON
 * value into the matching reply bean, stop voice playback where media would overlap, and hand off
 * to the right helper. Voice and word playback share one VoiceController, whose single callback is
 * swapped for each item so that item's icon animates. As a lifecycle observer it stops playback on
 * onStop and tears down every helper on onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.record.controller;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dueeeke.videoplayer.exo.ExoMediaPlayer;
import com.dueeeke.videoplayer.player.VideoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyMemorizeWordPure;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.square.widget.VideoPlayerController;

import java.util.ArrayList;
import java.util.List;

// 管理各种控制器

public class ControllerManager implements LifecycleController, DefaultLifecycleObserver {
    /**
     * Shared by playVoice and playWord, and stopped by the photo and link methods. It holds only
     * one callback at a time.
     */
    private VoiceController voiceController;
    private ReplyItemController linkController;
    private PhotoViewController photoController;
    private VideoController videoController;

    public ControllerManager(Context context) {
        this.voiceController = new VoiceController(context);
        this.linkController = new ReplyItemController(context);
        this.photoController = new PhotoViewController(context);
        this.videoController = new VideoController(context);
    }

    /**
     * Returns an item's icon to its static resource by stopping the animation first and then
     * replacing the image. A null argument is skipped.
     */
    private void resetVoiceIcon(ImageView imageView, AnimationDrawable drawable, @DrawableRes int icon) {
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        if (imageView != null) {
            imageView.setImageResource(icon);
        }
    }

    /**
     * Puts the drawable on the view before starting it. The drawable is started only when it is
     * not already running, so a second onReady leaves a running animation alone.
     */
    private void startVoiceAnimation(ImageView imageView, AnimationDrawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }
    }

    /**
     * 停止所有音视频播放
     */

    public void stopAll() {
        // Stops voice without releasing its player, releases the photo helper and stops the video,
        // but detaches nothing.
        if (null != voiceController) {
            voiceController.stop();
        }
        if (null != photoController) {
            photoController.release();
        }
        if (null != videoController) {
            videoController.stopPlayback();
        }
    }

    /**
     * 显示多个图片（支持点赞）
     *
     * @param chatLogs 聊天记录列表
     * @param index    打开的图片在列表中的位置
     */
    public void showPhotos(List<ChatLog> chatLogs, int index, boolean likeable) {
        if (null != voiceController) {
            voiceController.stop();
        }
        // The loop ends the whole call at the first log that is not an image or whose value does
        // not parse, showing a toast and opening nothing. So when the viewer does open, list
        // positions match chatLogs positions and index needs no remapping.
        List<PhotoViewDialog.PhotoItem2> list = new ArrayList<>();
        for (ChatLog chatLog : chatLogs) {
            if (chatLog.isImage()) {
                ReplyImage replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage.class);
                if (null != replyImage) {
                    PhotoViewDialog.PhotoItem2 photoItem2 = new PhotoViewDialog.PhotoItem2();
                    photoItem2.url = replyImage.img_src;
                    photoItem2.chatLog = chatLog;
                    photoItem2.showDelete = false;// 不显示删除
                    photoItem2.showBottom = true;// 显示底部内容
                    photoItem2.showLike = true;// 设置显示点赞
                    list.add(photoItem2);
                } else {
                    ToastUtils.show("图片地址是空");
                    return;
                }
            } else {
                ToastUtils.show("打开的不是图片或者gif类型");
                return;
            }
        }
        // showLike is set on every item, and likeable is passed to the viewer separately. An empty
        // chatLogs list reaches this line with an empty list.
        photoController.showItems(list, index, likeable);
    }

    public void showSinglePhoto(String url, boolean showDelete) {
        // Stops voice so audio does not keep playing behind the viewer.
        if (null != voiceController) {
            voiceController.stop();
        }
        PhotoViewDialog.PhotoItem2 photoItem2 = new PhotoViewDialog.PhotoItem2(url, showDelete);
        photoController.showItem(photoItem2, false);
    }

    /**
     * 播放视频
     *
     * @param videoView     播放器
     * @param playButton    开始按钮
     * @param url           地址
     */

    public void playVideo(VideoView<ExoMediaPlayer> videoView, View playButton, String url, VideoPlayerController.VideoClickListener videoListener) {
        // Goes straight to the video helper; unlike the photo and link methods, it does not stop
        // voice playback first.
        videoController.play(videoView, playButton, url, videoListener);
    }

    /**
     * 显示记录中的图片
     *
     * @param record
     */
    public void showRecordPhoto(RecordMulti record) {
        // A record-type item is read as a Record and its image field is used directly. Any other
        // item must be an Interaction, or the cast throws; its content JSON is parsed as
        // RecordText, and nothing is shown if that parse yields null.
        if (record.isRecordType()) {
            this.showSinglePhoto(((Record) record).image, false);
        } else {
            Interaction interaction = (Interaction) record;
            RecordText recordText = JsonUtils.fromJson(interaction.content, RecordText.class);
            if (null != recordText) {
                showSinglePhoto(recordText.image, false);
            }
        }
    }

    @Override
    public void detach() {
        // Runs from onDestroy: the voice, link and video helpers are detached and the photo viewer
        // is dismissed, while the fields keep their references.
        if (null != voiceController) {
            voiceController.detach();
        }
        if (null != linkController) {
            linkController.detach();
        }
        if (null != photoController) {
            photoController.dismiss();
        }
        if (null != videoController) {
            videoController.detach();
        }
    }


    /**
     * 播放音频
     *
     * @param chatLog   语音消息记录
     */
    public void playVoice(ImageView imageView, AnimationDrawable drawable, ChatLog chatLog) {
        if (chatLog.isVoice()) {
            ReplyAudio replyAudio = JsonUtils.fromJson(chatLog.value, ReplyAudio.class);
            if (null != replyAudio) {
                // Fires onFinish on the callback still installed for the previous item, so that
                // item's icon is reset before setCallback replaces the callback. Without this call
                // the old item would keep animating.
                voiceController.notifyFinished();
                // Stop, error, pause and finish each restore the voice icon. Only onReady starts
                // the animation, and it fires as soon as the player is set up, without waiting for
                // the audio to be prepared.
                voiceController.setCallback(new VoiceController.VoiceCallbackAdapter() {
                    @Override
                    public void onReady() {
                        super.onReady();
                        startVoiceAnimation(imageView,drawable);

                    }

                    @Override
                    public void onStop() {
                        resetVoiceIcon(imageView,drawable,R.drawable.voice);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        resetVoiceIcon(imageView,drawable,R.drawable.voice);
                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        resetVoiceIcon(imageView,drawable,R.drawable.voice);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        resetVoiceIcon(imageView,drawable,R.drawable.voice);
                    }
                });
                // The chat uuid serves as the playback id. A second tap on the same playing
                // message pauses it, and a tap after that starts over from the beginning, because
                // playUrl does not resume.
                voiceController.playUrl(chatLog.getChat_uuid(), replyAudio.audio_src);
            }
        } else {
            LogUtils.logDebug("ControllerManager", "打开的不是语音类型");
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detach();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Runs when the owner stops, halting media without detaching any helper.
        stopAll();
    }

    /**
     * 播放词语音
     *
     * @param chatLog   语音消息记录
     */
    public void playWord(ImageView imageView, AnimationDrawable drawable, ChatLog chatLog) {
        // Follows the same flow as playVoice, except that the sound URL comes from the word bean
        // and the phonetic icon is restored afterwards.
        if (chatLog.isWord()) {
            ReplyMemorizeWordPure replyWord = JsonUtils.fromJson(chatLog.value, ReplyMemorizeWordPure.class);
            if (null != replyWord) {
                voiceController.notifyFinished();
                voiceController.setCallback(new VoiceController.VoiceCallbackAdapter() {
                    @Override
                    public void onReady() {
                        super.onReady();
                        startVoiceAnimation(imageView,drawable);

                    }

                    @Override
                    public void onStop() {
                        resetVoiceIcon(imageView,drawable,R.drawable.ic_word_phonetic_normal);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        resetVoiceIcon(imageView,drawable,R.drawable.ic_word_phonetic_normal);
                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        resetVoiceIcon(imageView,drawable,R.drawable.ic_word_phonetic_normal);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        resetVoiceIcon(imageView,drawable,R.drawable.ic_word_phonetic_normal);
                    }
                });
                voiceController.playUrl(chatLog.getChat_uuid(), replyWord.getSoundUrl());
            }
        } else {
            LogUtils.logDebug("ControllerManager", "打开的不是语音类型");
        }
    }

    /**
     * 打开链接
     * @param chatLog 链接类型的消息记录
     */
    public void openLink(ChatLog chatLog){
        // Voice is stopped before the type check, so a log that is not a link still halts
        // playback.
        if (null != voiceController) {
            voiceController.stop();
        }
        if (chatLog.isLink()){
            linkController.openItem(chatLog);
        }else {
            LogUtils.logDebug("ControllerManager", "打开的不是链接类型");
        }
    }
    public void showPhotoUrl(String uri) {
        showSinglePhoto(uri, false);
    }

}
