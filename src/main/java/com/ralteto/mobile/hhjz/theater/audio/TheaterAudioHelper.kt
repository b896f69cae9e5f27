/*
 * Manages audio for a theater content editor. It opens a record-or-pick dialog, and a confirmed
 * result either updates an existing audio entry or inserts a new one into a content view and an
 * optional local cache. It also plays a clip while animating the tapped icon. One lazily created
 * VoiceController serves every method, so opening the dialog or starting a clip first stops
 * whatever is playing. voiceView holds the icon that startAudio last started, and the controller's
 * stop and finish callbacks clear it.
 */
package com.ralteto.mobile.hhjz.theater.audio

import android.annotation.SuppressLint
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

/**
 * The context builds the VoiceController and loads the animation drawable for each playback.
 */
class TheaterAudioHelper(val context: Context) {

    /**
     * Created on first use; detach, pause or stop will create it if nothing has played yet.
     */
    private val voiceControllerLazy by lazy { VoiceController(context) }

    private fun getVoiceController(): VoiceController {
        return voiceControllerLazy
    }

    fun detach() {
        getVoiceController().detach()
    }

    /**
     * Set only after playUrl succeeds in startAudio, and cleared by onStop and onFinish. A pause
     * leaves it set.
     */
    private var voiceView: ImageView? = null

    /**
     * Both branches open the same dialog with identical arguments. The only difference is that a
     * missing microphone permission also produces a toast.
     */
    private fun showAudioDialogChecked(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: TheaterCreateBottomView,
        localCacheHelper: LocalCacheHelper?,
        chapterGuideId: String?,
        status: Int,
        fragmentManager: FragmentManager,
        insertAction: Int
    ) {
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            showAudioDialog(
                insertStar,
                insertionPosition,
                isRecord,
                isEdit,
                path,
                editContent,
                contentView,
                editPosition,
                bottomView,
                localCacheHelper,
                chapterGuideId,
                status,
                fragmentManager,
                insertAction
            )
        } else {
            showAudioDialog(
                insertStar,
                insertionPosition,
                isRecord,
                isEdit,
                path,
                editContent,
                contentView,
                editPosition,
                bottomView,
                localCacheHelper,
                chapterGuideId,
                status,
                fragmentManager,
                insertAction
            )
            // The toast comes after the dialog has been requested, so the dialog still opens when
            // permission is missing.
            ToastUtils.show("请到设置中打开叨叨的录音权限")
        }
    }

    /**
     * The listener captures every argument, and isEdit decides whether a confirm updates
     * editContent in place or builds and inserts a new entity.
     */
    private fun showAudioDialog(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: TheaterCreateBottomView,
        localCacheHelper: LocalCacheHelper?,
        chapterGuideId: String?,
        status: Int,
        fragmentManager: FragmentManager,
        insertAction: Int
    ) {
        // Playback is stopped before the dialog opens, so a running clip does not overlap
        // recording or preview.
        if (getVoiceController().isPlaying()) {
            getVoiceController().stop()
        }
        val trainAudioDialog = TrainAudioDialog()
        // Seeds the dialog with the starting mode and any existing audio path.
        trainAudioDialog.setRecordInfo(isRecord, path)
        trainAudioDialog.setListener(object : TrainAudioDialog.OnTrainAudioListener {
            // This isRecord shadows the outer parameter, so the mode the user ended on in the
            // dialog is what gets saved.
            override fun onConfirm(audioPath: String, isRecord: Boolean) {
                if (isEdit) {
                    // In edit mode, a null editContent makes the confirm a no-op.
                    editContent?.let {
                        contentView.updateContent(
                            it.apply {
                                audio_src = audioPath
                                this.isRecord = isRecord
                                // Duration is recomputed from the newly chosen file, rounded, and
                                // widened to Long.
                                length = AppFileUtils.getMediaDurationRounded(audioPath).toLong()
                            },
                            editPosition
                        )
                    }
                } else {
                    val entity = TheaterCreateContentEntity()
                    entity.apply {
                        contentType = "audio"
                        audio_src = audioPath
                        // A null insertStar falls back to the speaker currently selected in the
                        // bottom view.
                        uStar = insertStar ?: bottomView.ustar
                        this.isRecord = isRecord
                        length = AppFileUtils.getMediaDurationRounded(audioPath).toLong()
                    }
                    // Move the reply templates of the preceding item onto the new audio item
                    if (insertAction == 1) {
                        // Templates come from the item just before the insertion point. For
                        // example, inserting at 3 reads item 2, and insertionPosition 0 would read
                        // index -1.
                        val index = insertionPosition - 1
                        val editEntity = contentView.getContent(index)
                        val templates = editEntity.select_tpl
                        // Templates are cleared from the old item and written back before moving,
                        // so they end up on only one item.
                        editEntity.select_tpl = null
                        contentView.updateContent(editEntity, index)
                        entity.select_tpl = templates
                    }
                    // The entity is cached before it is shown. If a cache helper is given,
                    // chapterGuideId must be non-null, or the !! throws.
                    localCacheHelper?.saveContent(
                        chapterGuideId!!,
                        status,
                        entity,
                        insertionPosition
                    )
                    contentView.insertContent(entity, insertionPosition)
                }

            }

            // The delete callback ignores the path and only stops playback.
            override fun onDelete(audioPath: String, isRecord: Boolean) {
                getVoiceController().stop()
            }
        })
        trainAudioDialog.show(fragmentManager, TrainAudioDialog::class.java.simpleName)
    }

    /**
     * A null anim leaves the icon unchanged and starts nothing. The running check avoids
     * restarting frames that are already playing.
     */
    private fun startVoiceAnim(iv: ImageView?, anim: AnimationDrawable?) {
        if (iv != null) {
            iv.setImageDrawable(anim)
        }
        if (anim?.isRunning == false) {
            anim.start()
        }

    }

    /**
     * Restores the static voice icon whether or not the animation was running.
     */
    private fun stopVoiceAnim(anim: AnimationDrawable?, iv: ImageView?) {
        if (anim?.isRunning == true) {
            anim.stop()
        }
        if (iv != null) {
            iv.setImageResource(R.drawable.voice)
        }
    }

    /**
     * Pause does not clear voiceView, so the next tap on the same icon stops the clip instead of
     * resuming it.
     */
    fun pause() {
        getVoiceController().pause()
    }

    /**
     * Below API 23 (M) it goes through the permission-check path. On 23 and above it opens the
     * dialog directly, with no check here.
     */
    fun openAudioDialog(
        insertStar: UStar?,
        insertionPosition: Int,
        isRecord: Boolean,
        isEdit: Boolean,
        path: String,
        editContent: TheaterCreateContentEntity?,
        contentView: TheaterCreateContentView,
        editPosition: Int,
        bottomView: TheaterCreateBottomView,
        localCacheHelper: LocalCacheHelper?,
        chapterGuideId: String?,
        status: Int,
        fragmentManager: FragmentManager,
        insertAction: Int
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showAudioDialogChecked(
                insertStar,
                insertionPosition,
                isRecord,
                isEdit,
                path,
                editContent,
                contentView,
                editPosition,
                bottomView,
                localCacheHelper,
                chapterGuideId,
                status,
                fragmentManager,
                insertAction
            )
        } else {
            showAudioDialog(
                insertStar,
                insertionPosition,
                isRecord,
                isEdit,
                path,
                editContent,
                contentView,
                editPosition,
                bottomView,
                localCacheHelper,
                chapterGuideId,
                status,
                fragmentManager,
                insertAction
            )
        }
    }

    /**
     * plusId is widened to Long and passed with audioSrc as the clip identity to playUrl.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun startAudio(plusId: Int, ivVoice: ImageView, audioSrc: String) {
        try {
            // Tapping the view that is already playing stops playback instead of restarting it.
            // voiceView is cleared in onStop and onFinish, so after onPause the same view
            // still matches and the next tap stops rather than replays.
            if (ivVoice == voiceView) {
                getVoiceController().stop()
                return
            }
            // Stops any other clip before the controller's callback is replaced with one bound to
            // this icon.
            getVoiceController().stop()
            // Each call loads its own AnimationDrawable, so callbacks from this playback drive
            // only this icon's frames.
            val anim = context.resources.getDrawable(R.drawable.voice_anim) as AnimationDrawable
            getVoiceController().setCallback(object : VoiceController.VoiceCallback {

                override fun onReady() {
                    startVoiceAnim(ivVoice, anim)
                }

                override fun onError(msg: String) {
                    stopVoiceAnim(anim, ivVoice)
                }

                // Progress updates are ignored, and the animation loops until one of the other
                // callbacks stops it.
                override fun onProgress(current: Int, total: Int) {
                }

                override fun onFinish() {
                    stopVoiceAnim(anim, ivVoice)
                    voiceView = null
                }

                override fun onPause() {
                    stopVoiceAnim(anim, ivVoice)
                }

                override fun onStop() {
                    stopVoiceAnim(anim, ivVoice)
                    voiceView = null
                }
            })
            getVoiceController().playUrl(plusId.toLong(), audioSrc)

            // Assigned after playUrl, so if playUrl throws, voiceView keeps its previous value.
            voiceView = ivVoice
        } catch (e: JSONException) {
            // The error is only logged, and no callback or animation change follows from here.
            e.printStackTrace()
        }

    }



    /**
     * Stops whatever the shared controller is playing, which in turn clears voiceView through the
     * onStop callback.
     */
    fun stop() {
        getVoiceController().stop()
    }

}
