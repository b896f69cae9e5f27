/*
 * A dialog fragment that lets the user either hold a button to record a voice clip of up to 60
 * seconds or pick an existing audio file, then play it back, delete it or confirm it. The recorder
 * is the AudioRecorder singleton, whose callbacks post UI work to a Handler. Playback goes through
 * a lazily created VoiceController. The fields audioPath, fileId and totalTime describe the
 * current clip and decide whether the record button or the play, delete and confirm views are
 * shown. The host reads results through the confirm and delete callbacks, and clear() stops
 * playback and recording when the fragment pauses or is hidden.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecordCallback
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.widget.crop.FileUtils2
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * mediaType 1 selects hold-to-record mode and 2 selects pick-a-file mode; any other value enables
 * neither action. A non-empty audioPath passed in makes initData open straight into the edit state
 * with that clip's duration.
 */
class ImAudioFragment(
    private val mediaType: Int = 1,
    var audioPath: String? = null,
) : BaseDialogFragment() {

    companion object {
        /**
         * The same suffix names the file handed to createAudio and rebuilds its path through
         * AppFileUtils.getWavPath, so both must stay in step.
         */
        private const val SUFFIX = ".wav"
        /**
         * Recording cap in seconds. It also sizes the recording ring: 60 * 1000 / 100 = 600 units,
         * or 10 units per second.
         */
        private const val TOTAL_TIME = 60
    }

    private var recordPermission: Disposable? = null

    /**
     * Handler() binds to the looper of the thread that builds the fragment. Recorder callbacks use
     * it to get back onto the UI thread.
     */
    private val handler = Handler()

    /**
     * 录音时长
     */
    private lateinit var tvRecordTime: TextView

    /**
     * 播放录音
     */
    private lateinit var imgRecordPlay: CheckBox

    /**
     * 录音进度
     */
    private lateinit var donutProgress: DonutProgress

    /**
     * 开始录音
     */
    private lateinit var imgRecordStart: ImageView

    /**
     * 删除录音
     */
    private lateinit var imgDelete: ImageView

    /**
     * 添加录音
     */
    private lateinit var imgConfirm: ImageView

    /**
     * Last duration reported by playback, in milliseconds. It restores the time text after pause,
     * stop or finish.
     */
    private var playTime: Int = 0

    /**
     * 录音Id
     */
    private var fileId = 0L

    /**
     * Length of the current clip in milliseconds. During recording it is the elapsed time; for a
     * picked file it comes from getMediaDuration. It is reset to 0 when each recording starts.
     */
    private var totalTime: Int = 0

    private lateinit var rxPermissions: RxPermissions

    /**
     * 录音开始的时间
     */
    private var startTime = 0L

    private var onPickFromAudio: (() -> Unit)? = null

    /**
     * 确定录音
     */
    var confirm: ((String?, Int) -> Unit)? = null

    /**
     * 删除录音
     *
     */
    var delete: ((String?) -> Unit)? = null

    /**
     * 语音控制器
     */
    private val voiceController: VoiceController by lazy { VoiceController(context) }

    /**
     * 删除提示对话框
     */
    private val deleteAudioDialog: TipDialog by lazy { TipDialog() }


    /**
     * 播放录音
     *
     */
    private fun startPlay() {
        // A new callback is installed on every tap, replacing any earlier one before playUrl
        // starts.
        voiceController.setCallback(object : VoiceController.VoiceCallbackAdapter() {
            override fun onProgress(currentTime: Int, duration: Int) {
                super.onProgress(currentTime, duration)
                LogUtils.logDebug("ImAudioFragment", "curPos：$currentTime total:$duration")
                playTime = duration
                setRecordText(
                    getPlayFormatTime(currentTime),
                    "#262a33"
                )
                // Playback ring uses 20 units per second, with the duration floored at 1000 ms so
                // max is at least 20. For example, duration 4500 gives max ceil(90) = 90, and
                // currentTime 2250 gives progress 45.
                val total =
                    if (duration < 1000) 1000 else duration
                donutProgress.max = ceil(1.0 * total / 1000 * 20).toInt()
                donutProgress.setDonut_progress((1.0 * currentTime / 1000 * 20).toInt().toString())
            }

            override fun onError(msg: String) {
                imgRecordPlay.isChecked = false
                donutProgress.setDonut_progress("0")
            }

            override fun onFinish() {
                imgRecordPlay.isChecked = false
                setRecordText(
                    getPlayFormatTime(playTime),
                    "#262a33"
                )
                // Fill the ring to its max so the end is visible, then reset it to empty 200 ms
                // later.
                donutProgress.setDonut_progress(donutProgress.max.toString())
                handler.postDelayed({
                    donutProgress.setDonut_progress("0")
                }, 200L)
            }

            override fun onPause() {
                imgRecordPlay.isChecked = false
                setRecordText(
                    getPlayFormatTime(playTime),
                    "#262a33"
                )
                donutProgress.setDonut_progress("0")
            }

            override fun onStop() {
                imgRecordPlay.isChecked = false
                setRecordText(
                    getPlayFormatTime(playTime),
                    "#262a33"
                )
                donutProgress.setDonut_progress("0")
            }

        })
        // fileId is the value set when recording started or when a file was picked.
        voiceController.playUrl(fileId, audioPath)
    }

    /**
     * 开始录音
     */
    private fun startRecord() {
        // Ignore a second press while the recorder is already running.
        if (AudioRecorder.getInstance()
                .getStatus() == AudioRecorder.RecordStatus.STATUS_START
        ) return
        totalTime = 0
        // The millisecond timestamp serves as the clip id and as the file name, giving
        // "<millis>.wav".
        fileId = System.currentTimeMillis()
        val name = "${fileId}$SUFFIX"
        AudioRecorder.getInstance().createAudio(name)
        AudioRecorder.getInstance().setRecordCallback(object : AudioRecordCallback {

            override fun onStart() {
                // This may run off the UI thread, so view changes are posted. Hiding the start
                // button keeps its space, because INVISIBLE is used rather than GONE.
                startTime = System.currentTimeMillis()
                handler.post {
                    imgRecordStart.visibility = View.INVISIBLE
                    donutProgress.max = TOTAL_TIME * 1000 / 100
                }
            }

            override fun onRecording(audiodata: ByteArray, offset: Int, length: Int) {
                LogUtils.logDebug(
                    "ImAudioFragment",
                    "onRecording:${(System.currentTimeMillis() - startTime)}"
                )
                // recordTime is captured before posting so the posted block uses this chunk's
                // value. totalTime is overwritten on every chunk.
                val recordTime = System.currentTimeMillis() - startTime
                totalTime = recordTime.toInt()
                handler.post {
                    val time =
                        recordTime / 1000
                    setRecordText(
                        "松开完成  0:" + if (time < 10) "0$time" else time.toString(),
                        "#ffb51e"
                    )
                    // 10 units per second on the 600-unit ring; 12.5 s gives 125.
                    donutProgress.setDonut_progress((1.0 * recordTime / 1000 * 10).toInt().toString())
                    // Compares whole seconds of totalTime to the cap. When they are equal, the
                    // recorder is stopped, which leads to onFinish.
                    if (totalTime / 1000 == TOTAL_TIME) {
                        AudioRecorder.getInstance().stopRecord()
                        LogUtils.logDebug(
                            "ImAudioFragment",
                            "time is 60s:${System.currentTimeMillis()}"
                        )
                    }
                }
            }

            override fun onFinish() {
                LogUtils.logDebug(
                    "ImAudioFragment",
                    "closeRecord:${(System.currentTimeMillis() - startTime)}"
                )
                handler.post {
                    // Clips under one whole second are discarded with a toast and the view returns
                    // to the initial record state.
                    if (totalTime / 1000 < 1) {
                        ToastUtils.showToast("说话时间太短了哦")
                        initRecord()
                        return@post
                    }
                    // The path is rebuilt from the same "<fileId>.wav" name given to createAudio.
                    audioPath = AppFileUtils.getWavPath(fileId.toString() + SUFFIX)
                    LogUtils.logDebug("ImAudioFragment", "audioPath:$audioPath")
                    completeRecord()
                }
            }
        })
        AudioRecorder.getInstance().startRecord()
    }

    /**
     * Switches from recording to the edit state. stopRecord only acts if the recorder still
     * reports STATUS_START.
     */
    private fun completeRecord() {
        stopRecord()
        donutProgress.setDonut_progress("0")
        setRecordText(getPlayFormatTime(totalTime), "#262a33")
        setEditViewVisible(true)
        setRecordViewVisible(false)
    }

    private fun setRecordViewVisible(isVisible: Boolean) {
        imgRecordStart.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        imgRecordPlay.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
    }

    private fun setRecordText(text: String, color: String) {
        tvRecordTime.text = text
        tvRecordTime.setTextColor(Color.parseColor(color))
    }

    /**
     * Whole seconds, truncated, except in record mode at 59 s, where the value is rounded: 59600
     * ms gives 60 and 59400 ms gives 59. This value is what confirm receives.
     */
    private fun getSecond(time: Int): Int {
        var second = time / 1000
        if (isRecord() && second == TOTAL_TIME - 1) {
            second = (1.0 * time / 1000).roundToInt()
        }
        return second
    }


    /**
     * 录音结束保存文件
     */
    private fun stopRecord() {
        if (AudioRecorder.getInstance()
                .getStatus() == AudioRecorder.RecordStatus.STATUS_START
        ) {
            AudioRecorder.getInstance().stopRecord()
        }
    }

    private fun stopPlay() {
        if (voiceController.isPlaying) {
            voiceController.stop()
        }
        imgRecordPlay.isChecked = false
    }

    /**
     * getAudioDurationSeconds returns seconds or a negative code. Checks run in order: over 60,
     * zero, then -1 and -2, each with its own toast, and any of them leaves the current state
     * unchanged.
     */
    private fun takeAudioSuccess(it: String?) {
        val duration: Long = AppFileUtils.getAudioDurationSeconds(it).toLong()
        if (duration > 60) {
            ToastUtils.showToast("音频时长不得超过60秒")
            return
        }
        if (duration == 0L) {
            ToastUtils.showToast("音频时长不得少于1秒")
            return
        }
        if (duration == -1L) {
            ToastUtils.showToast("无法读取该音频文件，文件可能已损坏")
            return
        }
        if (duration == -2L) {
            ToastUtils.showToast("无法解析该音频文件，音频时长不得超过60秒")
            return
        }
        audioPath = it
        // A fresh id, so the picked file is played under a new id rather than a previous
        // recording's.
        fileId = System.currentTimeMillis()
        // totalTime is then taken from getMediaDuration and formatted as milliseconds by
        // getPlayFormatTime.
        totalTime = AppFileUtils.getMediaDuration(audioPath).toInt()
        setRecordText(getPlayFormatTime(totalTime), "#262a33")
        setEditViewVisible(true)
        setRecordViewVisible(false)
    }

    /**
     * Returns the view to its starting state for the current mode. Only the audioPath reference is
     * cleared here; the path itself goes to the delete callback.
     */
    private fun deleteAction(isRecord: Boolean) {
        audioPath = null //清空录音文件
        donutProgress.setDonut_progress("0")
        setRecordText(if (isRecord) "按住录音" else "点击上传音频", "#262a33")

        setEditViewVisible(false)
        setRecordViewVisible(true)
        setImageRecordView(isRecord)
    }

    /**
     * 删除录音
     *
     */
    private fun showDeleteRecordDialog(isRecord: Boolean) {
        // Playback is stopped before the confirmation dialog opens.
        stopPlay()
        deleteAudioDialog.setTitle(if (isRecord) "删除录音" else "删除音频")
        deleteAudioDialog.setMessage(if (isRecord) "确定删除录音吗?" else "确定删除音频吗")
        deleteAudioDialog.setPositiveText("确定", true)
        deleteAudioDialog.setNegativeText("取消", true)
        deleteAudioDialog.show(childFragmentManager, deleteAudioDialog.javaClass.name)
        // The path is captured before deleteAction nulls audioPath, so the delete callback still
        // receives it.
        deleteAudioDialog.setConfirmListener {
            val path = audioPath
            deleteAction(isRecord)
            delete?.invoke(path)
        }
    }

    /**
     * 开始录音设置语音录音
     *
     */
    private fun recordAbove23Api(event: MotionEvent) {
        LogUtils.logDebug("onTouch", "event:${event.action}")
        // When permission is missing it is requested with an explanation dialog, but onSuccess
        // only logs or toasts. Recording does not start from this press, so the user must press
        // again.
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            LogUtils.logDebug("onTouch", "isGranted")
            startRecord()
        } else {
            val permissionRequestDesc = getString(R.string.record_audio_permission_desc)
            recordPermission =
                PermissionDescUtils.requestPermissionWithDesc(
                    rxPermissions,
                    500L, arrayOf(Manifest.permission.RECORD_AUDIO),
                    permissionDesc = permissionRequestDesc,
                    manager = childFragmentManager,
                    onSuccess = {
                        if (it) {
                            LogUtils.logDebug("onTouch", "permission got it")
                        } else {
                            ToastUtils.showMessage("请到设置中打开叨叨的录音权限")
                        }
                    }
                )
        }
    }

    /**
     * Before API 23 there is no runtime grant, so the device check decides. stopRecord first ends
     * any recording still running, so startRecord's guard does not block the new one.
     */
    private fun recordBelow23Api(event: MotionEvent) {
        LogUtils.logDebug("recordBelow23Api", "event:${event.action}")
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            stopRecord()
            startRecord()
        } else {
            ToastUtils.showMessage("请到设置中打开叨叨的录音权限")
        }
    }


    /**
     * Sets the idle hint text and the big icon according to the mode.
     */
    private fun setImageRecordView(isRecord: Boolean) {
        tvRecordTime.text = if (isRecord) "按住录音" else "点击上传音频"
        imgRecordStart.setImageResource(if (isRecord) R.drawable.icon_record_big else R.drawable.icon_music)
    }

    /**
     * Milliseconds to "MM:SS": 75300 gives 75 s, shown as "01:15". In record mode 59700 is rounded
     * to 60 and shown as "01:00", matching getSecond.
     */
    private fun getPlayFormatTime(currentTime: Int): String {
        LogUtils.logDebug("getPlayFormatTime", "time:${currentTime}")
        var second = currentTime / 1000
        if (isRecord() && second == TOTAL_TIME - 1)
            second = (1.0 * currentTime / 1000).roundToInt()
        val minute = second / 60
        second %= 60
        val finalMinute = if (minute < 10) "0$minute" else minute.toString()
        return "$finalMinute:${if (second < 10) "0$second" else second.toString()}"
    }

    override fun getResourcesId(): Int {
        return R.layout.fragment_im_audio
    }


    override fun initView(view: View) {
        tvRecordTime = view.findViewById(R.id.tv_record_time)
        donutProgress = view.findViewById(R.id.progress)
        imgRecordStart = view.findViewById(R.id.img_record_start)
        imgRecordPlay = view.findViewById(R.id.img_record_play)
        imgDelete = view.findViewById(R.id.img_delete)
        imgConfirm = view.findViewById(R.id.img_confirm)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        imgRecordPlay.setOnClickListener {
            startPlay()
        }
        // Returning false leaves the event unconsumed, so the click listener below still fires. In
        // record mode, down starts recording and up or cancel stops it, which then runs the
        // recorder's onFinish.
        imgRecordStart.setOnTouchListener { _, event ->
            if (isRecord()) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogUtils.logDebug("recordBelow23Api", "ACTION_DOWN")
                        // Runtime permissions exist from API 23 (M), so the permission path is
                        // chosen by SDK level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            recordAbove23Api(event)
                        } else {
                            recordBelow23Api(event)
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        LogUtils.logDebug("recordBelow23Api", "ACTION_UP")
                        stopRecord()
                    }
                }
            }
            false
        }
        imgRecordStart.setOnClickListener {
            // In pick mode a tap invokes onPickFromAudio if it has been set.
            if (isAudio()) {
                onPickFromAudio?.invoke()
            }
        }
        imgDelete.setOnClickListener {
            showDeleteRecordDialog(isRecord())
        }
        imgConfirm.setOnClickListener {
            // Hands the path and whole seconds to the host, then resets the view, so audioPath is
            // already null when logged.
            confirm?.invoke(audioPath, getSecond(totalTime))
            deleteAction(isRecord())
            LogUtils.logDebug("ImAudioFragment","audioPath00:$audioPath")
        }
    }

    override fun initData() {
        setImageRecordView(isRecord())
        // An empty or null audioPath shows the record button. Otherwise the edit views and the
        // file's duration are shown.
        if (TextUtils.isEmpty(audioPath)) {
            setRecordViewVisible(true)
            setEditViewVisible(false)
        } else {
            setRecordViewVisible(false)
            setEditViewVisible(true)
            tvRecordTime.text =
                getPlayFormatTime(AppFileUtils.getMediaDuration(audioPath).toInt())
            tvRecordTime.setTextColor(Color.parseColor("#262a33"))
        }
    }


    private fun setEditViewVisible(isVisible: Boolean) {
        imgDelete.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        imgConfirm.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.logDebug("onActivityResult", "ImAudioFragment")
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request codes 105 or 106 with RESULT_OK and non-null data are handled.
        // Any exception while resolving the URI to a path is logged and the state is left
        // unchanged.
        if (requestCode == 105 || requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        val result = FileUtils2.getPathFromUri(activity, data.data)
                        takeAudioSuccess(result)
                        LogUtils.logDebug(
                            "onActivityResult",
                            "audioPath:${FileUtils2.getFilePath(activity, data.data)}"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.logDebug("onActivityResult", "data is error:${e.message}")
                    }
                } else {
                    LogUtils.logDebug("onActivityResult", "data is null")
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // RxPermissions needs the host activity, so it is built here, before any touch can reach
        // recordAbove23Api.
        rxPermissions = RxPermissions(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any pending permission request so its callback cannot run after the fragment is
        // destroyed.
        recordPermission?.dispose()
    }

    /**
     * Stops playback and recording and detaches the controller. Because voiceController is lazy,
     * calling this creates the controller if playback was never used.
     */
    fun clear() {
        stopPlay()
        stopRecord()
        voiceController.detach()
    }

    private fun isAudio(): Boolean {
        return mediaType == 2
    }

    private fun isRecord(): Boolean {
        return mediaType == 1
    }

    /**
     * Public reset back to the empty record state. It always uses the record-mode hint text,
     * whatever mediaType is.
     */
    fun initRecord() {
        this.stopRecord()
        audioPath = null
        this.donutProgress.setDonut_progress("0")
        this.setRecordText("按住录音", "#262a33")
        this.setEditViewVisible(false)
        this.setRecordViewVisible(true)
    }


    /**
     * Any playback or recording is stopped whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        clear()
        LogUtils.logDebug("ImAudioFragment", "onPause")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists. The view check keeps clear() from touching
        // lateinit views that are not yet assigned, which would throw.
        if (!userVisibleHint && view != null) {
            clear()
        }
        LogUtils.logDebug("ImAudioFragment", "isVisibleToUser:${isVisibleToUser}")
    }


}
