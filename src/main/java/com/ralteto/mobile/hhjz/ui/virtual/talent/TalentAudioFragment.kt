/*
 * Records a voice clip by press-and-hold or takes a picked audio file, shows its length, and lets
 * the user play, delete or confirm it inside a dialog fragment. The recorder pushes progress
 * through `AudioRecordCallback`, and each UI change is posted through `handler`. The shared fields
 * `audioPath`, `fileId` and `totalTime` carry the result from recording or picking through to
 * playback and the `confirm` callback. `demoMode`, `displayHint` and `txtHint` are read only in
 * `initData`, so their setters must run before it to change the first layout. `onPause` and a
 * hidden user-visible hint both call `clear`, which stops playback and recording and detaches the
 * player.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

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
import androidx.appcompat.widget.AppCompatTextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecordCallback
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.widget.crop.FileUtils2
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt

/**
 * `mediaType` 1 enables press-and-hold recording on the start button, and 2 routes a click on it
 * to `onPickFromAudio`. A non-empty `audioPath` opens the fragment with an existing clip instead
 * of the record view.
 */
class TalentAudioFragment(private val mediaType: Int = 1, var audioPath: String? = null) : BaseDialogFragment() {

    /**
     * `TOTAL_TIME` is the recording cap and the pick limit in seconds, and `SUFFIX` is appended to
     * `fileId` to name recorded files.
     */
    companion object{
        private const val TOTAL_TIME = 60
        private const val SUFFIX = ".wav"
    }

    /**
     * Holds a millisecond timestamp taken at each record start or pick; it names the wav file and
     * is passed to `playUrl`.
     */
    private var fileId = 0L
    private var demoMode = false
    private var displayHint = false
    /**
     * Holds the last total duration reported by the player, so the label can show the full length
     * again after stop, pause or finish.
     */
    private var playTime = 0
    /**
     * Holds the clip length in milliseconds, written by the recording callback or by
     * `takeAudioSuccess`, and converted to seconds when confirming.
     */
    private var totalTime = 0
    /**
     * Set in `onStart`; `onRecording` measures elapsed time from it.
     */
    private var startTime: Long = 0
    /**
     * Not used here except to be passed unchanged to the `confirm` and `delete` callbacks.
     */
    var mid = 0

    private lateinit var rxPermissions: RxPermissions

    private lateinit var tvRecordTime:TextView
    private lateinit var tvHint:AppCompatTextView
    private lateinit var donutProgress:DonutProgress
    private lateinit var imgRecordPlay:CheckBox
    private lateinit var imgRecordStart: ImageView
    private lateinit var imgDelete: ImageView
    private lateinit var imgConfirm: ImageView

    private var onPickFromAudio: (() -> Unit)? = null
    /**
     * Receives the path, the length in whole seconds from `getSecond`, and `mid`.
     */
    var confirm:((String?,Int,Int)->Unit)?=null
    var delete:((String?,Int,Int)->Unit)?=null
    var play:((String?)->Unit)?=null

    var txtHint = ""

    /**
     * View updates from recorder callbacks are posted here rather than applied directly inside the
     * callback.
     */
    private val handler: Handler = Handler()
    private val deleteAudioDialog by lazy {
        TipDialog()
    }
    private val voiceController by lazy {
        VoiceController(context)
    }

    private var recordPermission: Disposable? = null

    override fun getResourcesId(): Int  = R.layout.fragment_im_audio

    override fun initView(view: View) {
        tvRecordTime = view.findViewById(R.id.tv_record_time)
        tvHint = view.findViewById(R.id.tv_hint)
        donutProgress = view.findViewById(R.id.progress)
        imgRecordStart = view.findViewById(R.id.img_record_start)
        imgRecordPlay = view.findViewById(R.id.img_record_play)
        imgDelete = view.findViewById(R.id.img_delete)
        imgConfirm = view.findViewById(R.id.img_confirm)

    }

    /**
     * Chooses one of three layouts: with no path it shows the record view; in demo mode only play
     * and the hint are shown; otherwise play plus delete and confirm are shown, with the clip
     * length read from the file.
     */
    override fun initData() {
        setImageRecordView(isAudio())
        if(TextUtils.isEmpty(audioPath)){
            setRecordViewVisible(true)
            setEditViewVisible(false)
            setDemoHintVisible(false)
            // This call overrides the line above it, so the hint shows only when `displayHint` is
            // set.
            setDemoHintVisible(displayHint, txtHint)
        }else {
            if (demoMode) {
                // 示例模式，只播放
                setRecordViewVisible(false)
                setEditViewVisible(false)
                setDemoHintVisible(true, txtHint)
                setRecordText(getPlayFormatTime(AppFileUtils.getMediaDuration(audioPath).toInt()), "#262a33")
            } else {
                setRecordViewVisible(false)
                setEditViewVisible(true)
                setDemoHintVisible(false)
                setRecordText(getPlayFormatTime(AppFileUtils.getMediaDuration(audioPath).toInt()), "#262a33")
                setDemoHintVisible(displayHint, txtHint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        imgRecordPlay.setOnClickListener {
            startPlay()
        }

        // Only mediaType 1 reacts to touches: a press starts recording and a release or cancel
        // stops it, which fires `onFinish` in the recorder callback.
        imgRecordStart.setOnTouchListener { v, event ->
            if(isAudio()) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //Button被按住，开始录音
                        LogUtils.logDebug("recordBelow23Api", "ACTION_DOWN")
                        // From API 23 on, the microphone permission is checked at runtime through
                        // RxPermissions; older versions use `DevicePermissionChecker` instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            recordAbove23Api(event)
                        } else {
                            recordBelow23Api(event)
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        //按钮弹起
                        LogUtils.logDebug("recordBelow23Api", "ACTION_UP")
                        stopRecord()
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the view still delivers the click
            // that the listener below handles.
            false
        }

        imgRecordStart.setOnClickListener {
            if(isRecord()){
                onPickFromAudio?.invoke()
            }
        }
        imgDelete.setOnClickListener {
            showDeleteRecordDialog(isAudio())
        }
        imgConfirm.setOnClickListener {
            // The callback must read `audioPath` before `deleteAction` clears it and resets the
            // view for a new clip.
            confirm?.invoke(audioPath,getSecond(totalTime), mid)
            deleteAction(isAudio())
            LogUtils.logDebug("ImAudioFragment","audioPath00:"+audioPath)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created on attach so the touch handler can check permissions once the view exists.
        rxPermissions = RxPermissions(requireActivity())
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private fun recordAbove23Api(event: MotionEvent) {
        LogUtils.logDebug("onTouch", "event:" + event.action)
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            LogUtils.logDebug("onTouch", "isGranted")
            startRecord()
        } else {
            val message: String = getString(R.string.record_audio_permission_desc)
            val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
            // When access is granted, this only logs, so recording starts on the next press rather
            // than the current one.
            PermissionDescUtils.requestPermissionWithDesc(rxPermissions, permissions, message, childFragmentManager, { aBoolean: Boolean ->
                if (aBoolean) {
                    LogUtils.logDebug("onTouch", "permission got it")
                } else {
                    ToastUtils.showToast("请到设置中打开叨叨的录音权限")
                }
            })
        }
    }

    private fun recordBelow23Api(event: MotionEvent) {
        LogUtils.logDebug("recordBelow23Api", "event:" + event.action)
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            // Stops any running recording first, because `startRecord` returns early while the
            // status is STATUS_START.
            stopRecord()
            startRecord()
        } else {
            ToastUtils.showToast("请到设置中打开叨叨的录音权限")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        recordPermission?.dispose()
    }

    /**
     * 开始录音
     */
    private fun startRecord(){
        // Ignores a second start while recording, so a repeated press does not create a new file.
        if(AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START){
            return
        }
        totalTime = 0
        // The timestamp becomes the file name, for example 1700000000000.wav, and the same name is
        // later turned into a path by `AppFileUtils.getWavPath`.
        fileId = System.currentTimeMillis()
        AudioRecorder.getInstance().createAudio("$fileId$SUFFIX")
        AudioRecorder.getInstance().setRecordCallback(object : AudioRecordCallback {
            override fun onRecording(audiodata: ByteArray, offset: Int, length: Int) {
                LogUtils.logDebug("ImAudioFragment","onRecording:"+(System.currentTimeMillis() - startTime))
                val curTime = System.currentTimeMillis() - startTime
                totalTime = curTime.toInt()
                val t = Runnable {
                    val progressTime = (curTime/1000f)
                    // Rounds elapsed seconds for the label: 5600 ms gives 6 and shows 0:06, and
                    // 12345 ms shows 0:12.
                    setRecordText("松开完成  0:${if (progressTime.roundToInt() < 10) "0${progressTime.roundToInt()}" else progressTime.roundToInt()}","#ffb51e")
                    // Progress is in tenths of a second to match a max of TOTAL_TIME * 10 = 600;
                    // 12345 ms gives 123.
                    val intProgress = (curTime * 1.0/ 1000 * 10).roundToInt()
                    donutProgress.donut_progress = intProgress.toString()
                    // Integer division stops the recorder on the first update between 60000 and
                    // 60999 ms.
                    if(totalTime / 1000 == TOTAL_TIME){
                        AudioRecorder.getInstance().stopRecord()
                        LogUtils.logDebug("ImAudioFragment","time is 60s:${System.currentTimeMillis()}")
                    }
                }
                handler.post(t)
            }

            override fun onFinish() {
                LogUtils.logDebug("ImAudioFragment","closeRecord:"+ (System.currentTimeMillis() - startTime))
                val t = Runnable {
                    // A clip under 1000 ms is dropped: a toast is shown and `initRecord` clears
                    // the path and shows the record view again.
                    if(totalTime / 1000 < 1) {
                        ToastUtils.showMessage("说话时间太短了哦")
                        initRecord()
                        return@Runnable
                    }
                    // The path is set only after the length check passes, so a clip that is too
                    // short leaves `audioPath` null.
                    audioPath = AppFileUtils.getWavPath("$fileId$SUFFIX")
                    LogUtils.logDebug("ImAudioFragment", "audioPath:$audioPath")
                    completeRecord()
                }
                handler.post(t)
            }

            override fun onStart() {
                // The start time is taken in the recorder callback, so elapsed time counts from
                // the recorder's start rather than from the touch.
                startTime = System.currentTimeMillis()
                val t = Runnable {
                    imgRecordStart.visibility = View.INVISIBLE
                    donutProgress.max = TOTAL_TIME * 10
                }
                handler.post(t)
            }
        })
        AudioRecorder.getInstance().startRecord()
    }

    /**
     * Safe to call when idle: it stops the recorder only while its status is STATUS_START.
     */
    private fun stopRecord(){
        if(AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START){
            AudioRecorder.getInstance().stopRecord()
        }
    }

    private fun completeRecord(){
        stopRecord()
        donutProgress.donut_progress = "0"
        // Formats the final length, for example 7400 ms as 00:07.
        setRecordText(getPlayFormatTime(totalTime),"#262a33")
        setEditViewVisible(true)
        setRecordViewVisible(false)
    }

    private fun isRecord():Boolean = mediaType == 2

    private fun isAudio() = mediaType == 1

    /**
     * 展示设置view
     */
    private fun setImageRecordView(isRecord:Boolean){
        // The flag picks both the label and the icon; callers pass `isAudio()`, so mediaType 1
        // gets the hold-to-record text and record icon.
        tvRecordTime.text = if (isRecord) "按住录音" else "点击上传音频"
        imgRecordStart.setImageResource(if (isRecord) R.drawable.icon_record_big else R.drawable.icon_music)
    }

    private fun setRecordText(text:String,textColorHex:String){
        tvRecordTime.text = text
        tvRecordTime.setTextColor(Color.parseColor(textColorHex))
    }
    /**
     * 展示播放view
     */
    private fun setRecordViewVisible(visible:Boolean){
        // The start and play buttons swap visibility, so exactly one of the two is shown.
        imgRecordStart.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        imgRecordPlay.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }
    /**
     * 展示提示view
     */
    private fun setDemoHintVisible(visible:Boolean,text:String = ""){
        tvHint.visibility = if(visible) View.VISIBLE else View.GONE
        tvHint.text = text
    }
    /**
     * 展示编辑view
     */
    private fun setEditViewVisible(visible:Boolean){
        imgDelete.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        imgConfirm.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 隐藏编辑view
     */
    private fun setDemoViewVisible(){
        imgDelete.visibility = View.INVISIBLE
        imgConfirm.visibility = View.INVISIBLE
    }

    private fun showDeleteRecordDialog(isRecord:Boolean){
        // Playback stops before the dialog opens, so the clip cannot keep playing while it is
        // deleted.
        stopPlay()
        deleteAudioDialog.setTitle(if (isRecord) "删除录音" else "删除音频")
        deleteAudioDialog.setMessage( if (isRecord) "确定删除录音吗?" else "确定删除音频吗")
        deleteAudioDialog.setPositiveText("确定", true)
        deleteAudioDialog.setNegativeText("取消", true)
        deleteAudioDialog.show(childFragmentManager, deleteAudioDialog.javaClass.name)
        // The listener is set after `show`; confirming resets the view first and then notifies
        // `delete` with an empty path and zero length.
        deleteAudioDialog.setConfirmListener {

            deleteAction(isRecord)
            delete?.invoke("",0, mid)
        }
    }

    /**
     * 播放
     */
    private fun startPlay(){
        // `play` is called with a fixed message before each playback starts.
        play?.invoke("停止正在播放。")
        voiceController.setCallback(object : VoiceController.VoiceCallbackAdapter() {
            override fun onProgress(curPos: Int, total: Int) {
                super.onProgress(curPos, total)
                LogUtils.logDebug("ImAudioFragment","curPos："+curPos+" total:"+total)
                // Keeps the reported total so the stop, pause and finish handlers can show the
                // full length again.
                playTime = total
                setRecordText(getPlayFormatTime(curPos),"#262a33")
                // Totals under one second are raised to 1000 ms, so the donut max is never below
                // 20.
                val duration = if (total < 1000) 1000 else total
                // Progress is in twentieths of a second: a 2500 ms clip gives max 50, and curPos
                // 1230 gives 24 because the value is truncated.
                donutProgress.max = (duration * 1.0 / 1000 * 20).roundToInt()
                donutProgress.donut_progress = ((curPos * 1.0) / 1000 * 20).toInt().toString()
            }

            override fun onError(msg: String) {
                imgRecordPlay.isChecked = false
                donutProgress.donut_progress = "0"
            }

            override fun onFinish() {
                imgRecordPlay.isChecked = false
                setRecordText(getPlayFormatTime(playTime),"#262a33")
                // Fills the ring on finish, then empties it 200 ms later.
                donutProgress.donut_progress = donutProgress.max.toString()
                handler.postDelayed({ donutProgress.donut_progress = "0"}, 200)
            }

            override fun onPause() {
                imgRecordPlay.isChecked = false
                setRecordText(getPlayFormatTime(playTime),"#262a33")
                donutProgress.donut_progress = "0"
            }

            override fun onStop() {
                imgRecordPlay.isChecked = false
                setRecordText(getPlayFormatTime(playTime),"#262a33")
                donutProgress.donut_progress = "0"
            }
        })
        // `fileId` goes to the player along with `audioPath`; it is the timestamp from the last
        // record start or pick.
        voiceController.playUrl(fileId,audioPath)

    }
    private fun stopPlay(){
        if(voiceController.isPlaying){
            voiceController.stop()
        }
        imgRecordPlay.isChecked = false
    }

    private fun getPlayFormatTime(time:Int):String{
        LogUtils.logDebug("getPlayFormatTime","time:$time")
        // Rounds milliseconds to whole seconds and splits them into minutes and seconds; 65400 ms
        // becomes 01:05 and 59499 ms becomes 00:59.
        var showTime = (time / 1000f).roundToInt()
        if(isAudio()){
            if(showTime == TOTAL_TIME-1){
                showTime = (time * 1.0 / 1000).roundToInt()
            }
        }
        val minute = showTime / 60
        val second = showTime % TOTAL_TIME
        val minuteStr = if(minute < 10) "0$minute" else minute.toString()
        val secondStr = if(second < 10) "0$second" else second.toString()
        return "$minuteStr:$secondStr"
    }

    /**
     * Rounds milliseconds to whole seconds the same way as `getPlayFormatTime`, so 4600 ms becomes
     * 5.
     */
    private fun getSecond(time:Int):Int{
        var showTime = (time / 1000f).roundToInt()
        if(isAudio()){
            if(showTime == TOTAL_TIME-1){
                showTime = (time * 1.0 / 1000).roundToInt()
            }
        }
        return showTime
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.logDebug("onActivityResult","ImAudioFragment")
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 105 and 106 with RESULT_OK and non-null data are handled; a failure
        // to resolve the URI is caught and logged.
        if(requestCode == 105 || requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    try {
                        takeAudioSuccess(FileUtils2.getPathFromUri(activity, data.data))
                        LogUtils.logDebug("onActivityResult","audioPath:"+FileUtils2.getFilePath(activity, data.data))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.logDebug("onActivityResult","data is error:${e.message}")
                    }
                } else {
                    LogUtils.logDebug("onActivityResult","data is null")
                }
            }
        }
    }

    private fun takeAudioSuccess(path: String?){
        // The tests run in order: over TOTAL_TIME first, then 0, -1 and -2, each with its own
        // message. A negative value passes the first test and reaches its own case.
        val audioLength = AppFileUtils.getMediaDurationRounded(path)
        if(audioLength > TOTAL_TIME){
            ToastUtils.showMessage("音频时长不得超过60秒")
            return
        }
        if(audioLength == 0){
            ToastUtils.showMessage("音频时长不得少于1秒")
            return
        }
        if(audioLength == -1){
            ToastUtils.showMessage("无法读取该音频文件，文件可能已损坏")
            return
        }
        if(audioLength == -2){
            ToastUtils.showMessage("无法解析该音频文件，音频时长不得超过60秒")
            return
        }
        audioPath = path
        fileId = System.currentTimeMillis()
        // Re-reads the duration in milliseconds from the accepted file for the label and for the
        // `confirm` length.
        totalTime = AppFileUtils.getMediaDuration(audioPath).toInt()
        setRecordText(getPlayFormatTime(totalTime),"#262a33")
        setEditViewVisible(true)
        setRecordViewVisible(false)
    }

    /**
     * 重置录音界面状态
     */
    private fun deleteAction(isRecord: Boolean){
        // Clears the path so that `initData`-style state and `confirm` no longer see the old clip;
        // the flag picks the label and icon as in `setImageRecordView`.
        audioPath = null
        donutProgress.donut_progress = "0"
        setRecordText(if (isRecord) "按住录音" else "点击上传音频","#262a33")
        setEditViewVisible(false)
        setRecordViewVisible(true)
        setImageRecordView(isRecord)
    }

    /**
     * 停止播放和录音，并释放播放器
     */
    fun clear(){
        // Used both by `onPause` and when the fragment becomes hidden; `detach` runs last, after
        // playback and recording are stopped.
        stopPlay()
        stopRecord()
        voiceController.detach()
    }

    override fun onPause() {
        super.onPause()
        // Pauses before `clear`, which then stops and detaches the player.
        voiceController.pause()
        clear()
        LogUtils.logDebug("ImAudioFragment","onPause")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads the stored hint after the super call, so any change to hidden releases playback
        // and recording.
        if(!this.userVisibleHint){
            clear()
        }
        LogUtils.logDebug("ImAudioFragment","isVisibleToUser:$isVisibleToUser")
    }

    /**
     * 删除当前得录音
     */
    fun initRecord(){
        // Unlike `deleteAction`, this always shows the hold-to-record label and leaves the start
        // icon unchanged; the recording callback calls it for clips that are too short.
        stopRecord()
        audioPath = null
        donutProgress.donut_progress = "0"
        setRecordText("按住录音","#262a33")
        setEditViewVisible(false)
        setRecordViewVisible(true)
    }

    /**
     * Read only by `initData`, so it has to be set before that runs to choose the play-only
     * layout.
     */
    fun setDemoMode(isDemoPlay: Boolean) {
        demoMode = isDemoPlay
    }

    /**
     * Both values are read only in `initData`, so they affect the hint shown when the views are
     * first set up.
     */
    fun setDisplayHint(displayHint: Boolean, txtHint: String) {
        this.displayHint = displayHint;
        this.txtHint = txtHint;
    }
}
