/*
 * Records or picks an audio clip through a dialog and turns the confirmed result into an audio
 * content item, and also plays clips with an animated voice icon. On confirm, the item is either
 * edited in place or newly inserted into both the local cache and the content view.
 * openAudioDialog chooses a branch by API level, but every branch ends in showAudioDialog.
 * Playback in startAudio, pause, stop and detach goes through one shared VoiceController, and
 * voiceView remembers which icon is currently playing.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog
import org.json.JSONException

/**
 * 音频播放/录音助手：负责录音弹窗以及语音条的播放动画。
 */
class AutoReplyAudioPlayerHelper(val context: Context) {
    /**
     * Built on first access, so calling detach before any playback still creates a controller just
     * to detach it.
     */
    private val voiceController: VoiceController by lazy { VoiceController(context) }
    /**
     * The icon whose clip was last started. startAudio compares it by reference to decide between
     * toggling off and starting a new clip.
     */
    private var voiceView: ImageView? = null

    fun detach() {
        voiceController.detach()
    }

    fun openAudioDialog(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: AutoReplyCreateBottomView,
        localCacheHelper: LocalCacheHelper?,
        chapterGuideId: String?,
        status: Int,
        fragmentManager: FragmentManager,
        insertAction: Int,
    ) {
        // Below API 23 the flow goes through the microphone permission check; from 23 on the
        // dialog opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            recordBelow23Api(
                insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition,
                bottomView, localCacheHelper, chapterGuideId, status, fragmentManager, insertAction
            )
        } else {
            showAudioDialog(
                insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition,
                bottomView, localCacheHelper, chapterGuideId, status, fragmentManager, insertAction
            )
        }
    }

    private fun recordBelow23Api(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: AutoReplyCreateBottomView,
        localCacheHelper: LocalCacheHelper?,
        chapterGuideId: String?,
        status: Int,
        fragmentManager: FragmentManager,
        insertAction: Int,
    ) {
        // Both branches open the dialog. Without permission, a toast is shown after the dialog is
        // opened.
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            showAudioDialog(
                insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition,
                bottomView, localCacheHelper, chapterGuideId, status, fragmentManager, insertAction
            )
        } else {
            showAudioDialog(
                insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition,
                bottomView, localCacheHelper, chapterGuideId, status, fragmentManager, insertAction
            )
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.showToast("请到设置中打开叨叨的录音权限")
        }
    }

    private fun showAudioDialog(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: AutoReplyCreateBottomView,
        localCacheHelper: LocalCacheHelper?,
        chapterGuideId: String?,
        status: Int,
        fragmentManager: FragmentManager,
        insertAction: Int,
    ) {
        // Any playing clip is stopped so it does not keep sounding while the dialog is open.
        if (voiceController.isPlaying) {
            voiceController.stop()
        }
        val audioDialog = TrainAudioDialog()
        audioDialog.setRecordInfo(isRecord, path)
        audioDialog.setListener(object : TrainAudioDialog.OnTrainAudioListener {
            override fun onConfirm(audioPath: String, isRecord: Boolean) {
                // In edit mode, a null editContent makes confirm do nothing. Otherwise the entity
                // is changed in place and redrawn at editPosition.
                if (isEdit) {
                    editContent?.let {
                        it.audio_src = audioPath
                        it.isRecord = isRecord
                        // Duration comes from the file at audioPath, rounded by the utility, then
                        // widened to Long.
                        it.length = AppFileUtils.getMediaDurationRounded(audioPath).toLong()
                        contentView.updateContent(it, editPosition)
                    }
                } else {
                    val content = TheaterCreateContentEntity()
                    content.contentType = "audio"
                    content.audio_src = audioPath
                    content.isRecord = isRecord
                    // When no speaker was passed in, the one currently selected in the bottom view
                    // is used.
                    content.uStar = insertStar ?: bottomView.getUstar()
                    content.length = AppFileUtils.getMediaDurationRounded(audioPath).toLong()
                    // Action 1 needs insertionPosition of at least 1. Inserting at 3 takes the
                    // option template from item 2, clears it there, redraws item 2 and attaches
                    // the template to the new audio. A null template is moved as null.
                    if (insertAction == 1) {
                        // 把上一条内容的选项模板移到新插入的音频上
                        val last = contentView.getContent(insertionPosition - 1)
                        val tpl = last.select_tpl
                        last.select_tpl = null
                        contentView.updateContent(last, insertionPosition - 1)
                        content.select_tpl = tpl
                    }
                    // The content is cached before it is inserted into the view. Caching is
                    // skipped when no cache helper is given.
                    localCacheHelper?.saveContent(chapterGuideId, status, content, insertionPosition)
                    contentView.insertContent(content, insertionPosition)
                }
            }

            override fun onDelete(audioPath: String, isRecord: Boolean) {
                // Delete only stops playback; no content item is removed here.
                voiceController.stop()
            }
        })
        audioDialog.setInitialTab(0)
        audioDialog.show(fragmentManager, TrainAudioDialog::class.java.simpleName)
    }

    /**
     * plusId is widened to Long and used as the clip id for playUrl.
     */
    fun startAudio(plusId: Int, ivVoice: ImageView, audioSrc: String) {
        try {
            // Tapping the view that is already playing acts as a toggle and only stops playback.
            // voiceView is cleared in onStop and onFinish, so the next tap on the same view starts it again.
            if (ivVoice == voiceView) {
                voiceController.stop()
                return
            }
            // The current clip is stopped before the callback is replaced by one tied to the new
            // view.
            voiceController.stop()
            // This one drawable instance is captured by the callback, so start and stop always act
            // on the same animation.
            val animDrawable = context.resources.getDrawable(R.drawable.voice_anim) as AnimationDrawable
            voiceController.setCallback(object : VoiceController.VoiceCallback {
                override fun onReady() {
                    startVoiceAnim(ivVoice, animDrawable)
                }

                override fun onPause() {
                    stopVoiceAnim(animDrawable, ivVoice)
                }

                // Only onStop and onFinish clear voiceView. After onPause or onError it stays set,
                // so the next tap on that icon takes the toggle branch and stops instead of
                // replaying.
                override fun onStop() {
                    stopVoiceAnim(animDrawable, ivVoice)
                    voiceView = null
                }

                override fun onError(msg: String) {
                    stopVoiceAnim(animDrawable, ivVoice)
                }

                override fun onFinish() {
                    stopVoiceAnim(animDrawable, ivVoice)
                    voiceView = null
                }

                override fun onProgress(progress: Int, duration: Int) {
                }
            })
            voiceController.playUrl(plusId.toLong(), audioSrc)
            // Recorded only after playUrl returns; if a JSONException is thrown, voiceView keeps
            // its previous value.
            voiceView = ivVoice
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun pause() {
        voiceController.pause()
    }

    private fun startVoiceAnim(view: ImageView?, animDrawable: AnimationDrawable?) {
        view?.setImageDrawable(animDrawable)
        // The running check keeps a repeated onReady from restarting the animation.
        if (animDrawable != null && !animDrawable.isRunning) {
            animDrawable.start()
        }
    }

    private fun stopVoiceAnim(animDrawable: AnimationDrawable?, view: ImageView?) {
        if (animDrawable != null && animDrawable.isRunning) {
            animDrawable.stop()
        }
        // The static icon is restored even when no animation was running.
        view?.setImageResource(R.drawable.voice)
    }

    fun stop() {
        voiceController.stop()
    }
}
