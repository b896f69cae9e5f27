/*
 * Opens a recording dialog that adds or replaces an audio item in the theater content list, and
 * plays audio clips with an animated speaker icon. openAudioDialog passes through an API-level
 * branch to showAudioDialog. The dialog's confirm callback either rewrites the edited entity in
 * place or builds a new one and inserts it at insertionPosition. Playback goes through one lazily
 * created VoiceController, and its callbacks switch the icon between the running animation and the
 * static voice drawable. detach, pause and stop forward straight to the controller.
 */
package com.ralteto.mobile.hhjz.theater.audio

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog
import org.json.JSONException

class ReplyAudioHelper(val context: Context) {

    /**
     * Created on first access and shared by the stop in showAudioDialog and by startAudio
     * playback, so calling detach before any playback creates it first.
     */
    private val voiceController: VoiceController by lazy { VoiceController(context) }

    fun detach() {
        voiceController.detach()
    }

    fun openAudioDialog(
        insertStar: UStar?, insertionPosition: Int, isRecord: Boolean,
        isEdit: Boolean, path: String,
        editContent: TheaterCreateContentEntity?, contentView: TheaterCreateContentView,
        editPosition: Int, bottomView: TheaterCreateBottomView,
        fragmentManager: FragmentManager,
        insertAction: Int
    ) {
        // Only below API 23 does this class check the microphone permission; on API 23 and above
        // the dialog is shown with no check here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermissionAndShowDialog(insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition, bottomView, fragmentManager, insertAction)
            return
        }
        showAudioDialog(insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition, bottomView, fragmentManager, insertAction)
    }

    // Below API 23 the dialog is shown either way; without the microphone permission a hint is added
    private fun checkPermissionAndShowDialog(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: TheaterCreateBottomView,
        fragmentManager: FragmentManager,
        insertAction: Int) {
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            showAudioDialog(insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition, bottomView, fragmentManager, insertAction)
            return
        }
        showAudioDialog(insertStar, insertionPosition, isRecord, isEdit, path, editContent, contentView, editPosition, bottomView, fragmentManager, insertAction)
        ToastUtils.show("请到设置中打开叨叨的录音权限")
    }

    private fun showAudioDialog(
        insertStar: UStar?, insertionPosition: Int, isRecord: Boolean,
        isEdit: Boolean, path: String,
        editContent: TheaterCreateContentEntity?, contentView: TheaterCreateContentView,
        editPosition: Int, bottomView: TheaterCreateBottomView,
        fragmentManager: FragmentManager,
        insertAction: Int
    ) {
        val dialog = TrainAudioDialog()
        dialog.setRecordInfo(isRecord, path)
        dialog.setListener(object : TrainAudioDialog.OnTrainAudioListener {
            override fun onDelete(audioPath: String, isRecord: Boolean) {
            }

            // In edit mode a null editContent makes confirm do nothing. Otherwise the entity's
            // source, record flag and rounded duration are overwritten and the row at editPosition
            // is refreshed.
            override fun onConfirm(audioPath: String, isRecord: Boolean) {
                if (isEdit) {
                    editContent?.let {
                        it.audio_src = audioPath
                        it.isRecord = isRecord
                        it.length = AppFileUtils.getMediaDurationRounded(audioPath).toLong()
                        contentView.updateContent(it, editPosition)
                    }
                } else {
                    val insertEntity = TheaterCreateContentEntity()
                    insertEntity.contentType = "audio"
                    insertEntity.audio_src = audioPath
                    insertEntity.isRecord = isRecord
                    // When no star is passed in, the one currently held by the bottom view is
                    // used.
                    insertEntity.uStar = insertStar ?: bottomView.getUstar()
                    insertEntity.length = AppFileUtils.getMediaDurationRounded(audioPath).toLong()
                    // This branch reads the item before the insertion point, so insertionPosition
                    // must be at least 1. For example, inserting at 3 takes select_tpl from item
                    // 2, clears it there and attaches it to the new audio entity.
                    if (insertAction == 1) {
                        // Move the reply options of the preceding item onto the inserted audio
                        val ci = contentView.getContent(insertionPosition - 1)
                        val selectReplyResources = ci.select_tpl
                        ci.select_tpl = null
                        contentView.updateContent(ci, insertionPosition - 1)
                        insertEntity.select_tpl = selectReplyResources
                    }
                    // The entity is inserted only after the preceding item has been updated, so
                    // the reply options end up on one item and not on both.
                    contentView.insertContent(insertEntity, insertionPosition)
                }
            }
        })
        dialog.show(fragmentManager, TrainAudioDialog::class.java.simpleName)
        // Any clip that is still playing is stopped once the dialog is shown, so it does not keep
        // sounding under the dialog.
        if (voiceController.isPlaying()) {
            voiceController.stop()
        }
    }

    /*语音动画↓ */
    private fun startVoiceAnim(view: ImageView?, doubleAnim: AnimationDrawable?) {
        view?.setImageDrawable(doubleAnim)
        // The isRunning check keeps repeated onReady calls from restarting the animation from its
        // first frame.
        if (doubleAnim != null && !doubleAnim.isRunning) {
            doubleAnim.start()
        }
    }

    private fun stopVoiceAnim(doubleAnim: AnimationDrawable?, view: ImageView?) {
        if (doubleAnim != null && doubleAnim.isRunning) {
            doubleAnim.stop()
        }
        // The icon is always reset to the static voice drawable, even when no animation was
        // running or the drawable was null.
        view?.setImageResource(R.drawable.voice)
    }

    /**
     * plusId is widened to Long and passed to playUrl together with the source. Every end state
     * (pause, finish, stop, error) restores the static icon, and progress updates are ignored.
     */
    fun startAudio(plusId: Int, ivVoice: ImageView, audioSrc: String) {
        try {
            // Each call loads the voice_anim resource and casts it, so that resource must be an
            // animation list, or the cast throws before playback starts.
            val doubleAnim: AnimationDrawable = context.resources.getDrawable(R.drawable.voice_anim) as AnimationDrawable
            voiceController.setCallback(object : VoiceController.VoiceCallback {
                override fun onReady() {
                    startVoiceAnim(ivVoice, doubleAnim)
                }

                override fun onProgress(curMs: Int, durationMs: Int) {
                }

                override fun onPause() {
                    stopVoiceAnim(doubleAnim, ivVoice)
                }

                override fun onFinish() {
                    stopVoiceAnim(doubleAnim, ivVoice)
                }

                override fun onStop() {
                    stopVoiceAnim(doubleAnim, ivVoice)
                }

                override fun onError(msg: String) {
                    stopVoiceAnim(doubleAnim, ivVoice)
                }
            })
            voiceController.playUrl(plusId.toLong(), audioSrc)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun pause() {
        voiceController.pause()
    }

    fun stop() {
        voiceController.stop()
    }

}
