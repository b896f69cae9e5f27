/*
 * A fragment that lets the user record a WAV clip of up to sixty seconds by holding a button, or
 * pick an existing audio file, then play it back, delete it or confirm it. newInstance stores the
 * mode (1 records, 2 imports) and any starting path. onCreateView binds views, wires listeners and
 * then applies those arguments; the later steps depend on the views being bound. Recording goes
 * through the shared AudioRecorder, whose callbacks post UI work through a Handler, and playback
 * goes through a VoiceController created on first use. Confirming posts TextFlagEvent with the
 * path and deleting posts LabelFlagEvent; pausing or hiding the fragment releases playback and
 * recording.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.LabelFlagEvent;
import com.ralteto.mobile.hhjz.event.TextFlagEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController;
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecordCallback;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder;
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.widget.crop.FileUtils2;
import com.ralteto.mobile.hhjz.widget.crop.ImageIntents;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;

import java.io.File;

/**
 * 训练音频组件
 */
public class TrainAudioFragment extends Fragment {

    /**
     * Recorded files are named recordFileTime plus this suffix, and the same name is later
     * resolved to a full path through AppFileUtils.getWavPath.
     */
    private final static String WAV_SUFFIX = ".wav";
    //最大支持60秒
    private final static int MAX_DURATION = 60;
    /**
     * Length of the current clip in milliseconds. The recorder callback writes it while recording,
     * and it is set from the file's duration after an import.
     */
    private int recordDuration;
    /**
     * Last total reported by onProgress, used to restore the time label when playback finishes,
     * pauses or stops.
     */
    private int playTotalTime;
    private ImageView startImage, deleteImage, confirmImage;
    private TextView timeText;
    private TextView descText;
    private DonutProgress progress;
    //播放/暂停Check
    private CheckBox playCheckBox;
    private int audioType;//音频类型//1代表录制，2代表导入
    private String audioPath;//音频路径
    /**
     * Recorder callbacks post their view updates through this Handler instead of touching the
     * views directly.
     */
    private Handler handler = new Handler();
    /**
     * Set in the recorder's onStart; every elapsed time in onRecording is measured from it.
     */
    private long recordStartTime;//录音开始时间
    /**
     * Epoch milliseconds used as the recorded file's base name and passed to playUrl; an import
     * sets it to the import time.
     */
    private long recordFileTime;//录音文件时间
    /**
     * Created in bindViews against the host Activity, so requestStorageAndPick works only after
     * onCreateView has run.
     */
    private RxPermissions permissions;

    //录音播放器
    private VoiceController voiceController;

    /**
     * Created once and reused; each showDeleteDialog call resets its texts and replaces its
     * confirm listener.
     */
    private TipDialog tipDialog;

    /**
     * Type 1 selects recording and 2 selects import; with any other value, neither the touch
     * handler nor the click handler on the start button does anything.
     */
    public static TrainAudioFragment newInstance(int type, String path) {
        Bundle args = new Bundle();
        args.putInt("AudioType", type);
        args.putString("AudioPath", path);
        TrainAudioFragment fragment = new TrainAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // Each click calls startPlayback, which installs a fresh callback and calls playUrl with
        // the current path.
        playCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });
        // Returning false leaves the event unconsumed, so the same view's click listener still
        // fires; in record mode that click is ignored by the import check.
        startImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRecordingState()) {//录音类型
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtils.logDebug("recordBelow23Api", "ACTION_DOWN");
                            // On API 23 and above, a press without RECORD_AUDIO only asks for the
                            // permission, and the user must press again to record.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0+
                                startRecordWithPermission(event);
                            } else { // Android 6.0以下
                                startRecordLegacy(event);
                            }
                            break;
                        // Both release and cancel stop the recorder, which leads to its onFinish
                        // callback, where the clip is kept or rejected as too short.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogUtils.logDebug("recordBelow23Api", "ACTION_UP");
                            stopRecording();
                            break;
                    }
                }
                return false;
            }
        });
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImportedState()) {//导入音频类型
                    requestStorageAndPick();
                }
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog wording depends on the mode, and that flag is also passed to the
                // reset and delete event.
                showDeleteDialog(isRecordingState());
            }
        });
        confirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button is visible only while a clip path is set, so this normally
                // posts a non-empty path along with the mode.
                EventBusHelper.postEvent(new TextFlagEvent(audioPath, isRecordingState()));
            }
        });
    }

    private boolean isImportedState() {
        return audioType == 2;
    }

    /**
     * 显示删除和确定的状态
     */
    private void setDeleteConfirmVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the buttons' layout space, so the screen does not shift
        // when they appear.
        deleteImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        confirmImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    //录音后，显示最终的结果
    private void showRecordedState() {
        // Does nothing if the recorder has already stopped, such as when it stopped itself at
        // sixty seconds.
        stopRecording();
        progress.setDonut_progress("0");
        // recordDuration is in milliseconds; for example, 12,300 gives "00:12".
        setTimeText(formatTime(recordDuration), "#262a33");
        setDeleteConfirmVisible(true);
        setStartVisible(false);
    }

    private boolean isRecordingState() {
        return audioType == 1;
    }

    private void setAudioType(int type) {
        this.audioType = type;
    }

    private void setTimeText(String substring, String colorCode) {
        timeText.setText(substring);
        timeText.setTextColor(Color.parseColor(colorCode));
    }

    //录音时长进行格式化

    /**
     * 格式化时间
     *
     * @param time 为毫秒
     */
    private String formatTime(int time) {
        // Integer division truncates; for example, 75,400 ms gives 75 s and "01:15".
        LogUtils.logDebug("getPlayFormatTime", "time:" + time);
        int seconds = time / 1000;
        // In record mode, a value in the 59 s range is rounded instead: 59,600 ms becomes 60 s and
        // "01:00", while 59,400 ms stays "00:59".
        if (isRecordingState() && seconds == MAX_DURATION - 1) {
            //接近上限时按四舍五入取秒数
            seconds = Long.valueOf(Math.round(time * 1.0 / 1000)).intValue();
        }
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        // Both parts are padded to two digits, so 5 minutes 3 seconds prints "05:03".
        String minuteStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondStr = remainingSeconds < 10 ? "0" + remainingSeconds : String.valueOf(remainingSeconds);

        return minuteStr + ":" + secondStr;
    }

    /**
     * 开始按钮状态
     */
    private void setStartVisible(boolean visible) {
        // The start button and the play box swap places: one is shown only while the other is
        // hidden.
        startImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        playCheckBox.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 删除录音/删除音频
     */
    private void showDeleteDialog(boolean isRecord) {
        // Any running playback is stopped before asking, so a clip is never still playing when it
        // is deleted.
        stopPlayback();
        if (tipDialog == null) {
            tipDialog = new TipDialog();
        }
        tipDialog.setTitle(isRecord ? "删除录音" : "删除音频");
        tipDialog.setMessage(isRecord ? "确定删除录音吗?" : "确定删除音频吗");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        // The dialog's class name is used as the fragment tag.
        tipDialog.show(getFragmentManager(), tipDialog.getClass().getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String method) {
                // The path is captured first because resetState clears audioPath, and the event
                // must carry the deleted file's path.
                String deletedPath = audioPath;
                resetState(isRecord);
                EventBusHelper.postEvent(new LabelFlagEvent(deletedPath, isRecord));
            }
        });
    }

    private void startPlayback() {
        // Created on first use and again after releasePlayer has set it to null.
        if (voiceController == null) {
            voiceController = new VoiceController(getContext());
        }
        // The callback is replaced on every play, so only the latest play updates the views.
        voiceController.setCallback(new VoiceController.VoiceCallbackAdapter() {
            @Override
            public void onProgress(int curPos, int total) {
                super.onProgress(curPos, total);
                LogUtils.logDebug("TrainAudioFragment", "curPos：" + curPos + " total:" + total);
                playTotalTime = total;
                setTimeText(formatTime(curPos), "#262a33");
                if (progress == null) {
                    return;
                }
                // Totals under one second are raised to 1000 so the ring's maximum is never below
                // 20.
                if (total < 1000) {
                    total = 1000;
                }
                // The ring uses 20 units per second, and the maximum is rounded up. For a total of
                // 2,500 ms the maximum is 50, and curPos 1,250 gives 25.
                progress.setMax((int) Math.ceil(total * 1.0 / 1000 * 20));
                progress.setDonut_progress(String.valueOf((int) (curPos * 1.0 / 1000 * 20)));
            }

            @Override
            public void onError(String message) {
                playCheckBox.setChecked(false);
                progress.setDonut_progress("0");
            }

            @Override
            public void onFinish() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(playTotalTime), "#262a33");
                // Fills the ring to its maximum, then clears it after 200 ms.
                progress.setDonut_progress(String.valueOf(progress.getMax()));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress.setDonut_progress("0");
                    }
                }, 200);
            }

            @Override
            public void onPause() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(playTotalTime), "#262a33");
                progress.setDonut_progress("0");
            }

            @Override
            public void onStop() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(playTotalTime), "#262a33");
                progress.setDonut_progress("0");
            }
        });
        // Plays whatever audioPath holds, whether it came from a recording, an import or the
        // starting arguments.
        voiceController.playUrl(recordFileTime, audioPath);
    }

    // 录音相关方法
    private void startRecordWithPermission(MotionEvent event) {//Android 6.0+动态权限处理
        // A local RxPermissions bound to this fragment is used here, not the Activity-bound field.
        RxPermissions permissions = new RxPermissions(this);
        if (permissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            LogUtils.logDebug("onTouch", "isGranted");
            startRecording();
        } else {
            String description = getString(R.string.record_audio_permission_desc);
            // When access is granted, recording does not start; the callback only asks the user to
            // press again. It returns null to meet the Kotlin function's Unit result.
            PermissionDescUtils.Companion.requestPermissionWithDesc(permissions, 500L, new String[]{Manifest.permission.RECORD_AUDIO}, description, getChildFragmentManager(), granted -> {
                if (granted) {
                    ToastUtils.showToast("请再次点击录音");
                } else {
                    ToastUtils.showToast("录音失败，录音权限已拒绝");
                }
                return null;
            }, null);
        }
    }

    private void startRecordLegacy(MotionEvent event) {//Android 6.0以下 检查麦克风权限
        // Below API 23 there is no runtime request, so a missing microphone only produces a toast.
        boolean hasMicrophonePermission = DevicePermissionChecker.hasMicrophonePermission();
        if (hasMicrophonePermission) {
            // Stops any recording still running before starting a new one.
            stopRecording();
            LogUtils.logDebug("recordBelow23Api", "ACTION_DOWN");
            startRecording();
        } else {
            ToastUtils.showToast("请到设置中打开叨叨的录音权限");
        }
    }

    private void startRecording() {
        // A second start while the recorder reports STATUS_START is ignored.
        if (AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
            //正在录音
            return;
        }
        // The duration is cleared and a new file name is taken from the current time before the
        // recorder creates the output.
        recordDuration = 0;
        recordFileTime = System.currentTimeMillis();
        AudioRecorder.getInstance().createAudio(recordFileTime + WAV_SUFFIX);
        AudioRecorder.getInstance().setRecordCallback(new AudioRecordCallback() {
            @Override
            public void onRecording(byte[] buffer, int offset, int length) {
                LogUtils.logDebug("TrainAudioFragment", "onRecording:" + (System.currentTimeMillis() - recordStartTime));
                // Called for each captured buffer; the elapsed time since onStart becomes
                // recordDuration.
                long millis = System.currentTimeMillis() - recordStartTime;
                recordDuration = (int) millis;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only seconds are shown, after a fixed "0:" prefix; 7,300 ms shows "0:07"
                        // and a full minute shows "0:60".
                        String second = millis / 1000 < 10 ? "0" + millis / 1000 : String.valueOf(millis / 1000);
                        setTimeText("松开完成  0:" + second, "#ffb51e");
                        // The ring uses 10 units per second against the maximum of 600 set in
                        // onStart; 7,300 ms gives 73.
                        progress.setDonut_progress(String.valueOf((int) (millis * 1.0 / 1000 * 10)));
                        int seconds = recordDuration / 1000;
                        // Integer seconds reach 60 once 60,000 ms have passed, and stopping the
                        // recorder here leads to onFinish.
                        if (seconds == MAX_DURATION) {
                            AudioRecorder.getInstance().stopRecord();//停止录音
                            LogUtils.logDebug("TrainAudioFragment", "time is 60s:" + System.currentTimeMillis());
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                LogUtils.logDebug("TrainAudioFragment", "closeRecord:" + (System.currentTimeMillis() - recordStartTime));
                //录音完成
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clips under 1000 ms are thrown away and the screen goes back to its
                        // initial state.
                        int result = recordDuration / 1000;
                        //判断录音时长是否太短了
                        if (result < 1) {
                            ToastUtils.showWarningToast("说话时间太短了哦");
                            resetToInitial();
                        } else {
                            // The full path comes from the same name passed to createAudio.
                            audioPath = AppFileUtils.getWavPath(recordFileTime + WAV_SUFFIX);
                            //停止录音音频
                            showRecordedState();
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                recordStartTime = System.currentTimeMillis();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startImage.setVisibility(View.INVISIBLE);
                        // The maximum matches onRecording's scale of 10 units per second over
                        // MAX_DURATION seconds.
                        progress.setMax(MAX_DURATION * 10);
                    }
                });
            }
        });
        AudioRecorder.getInstance().startRecord();
    }

    private void stopRecording() {
        // When the recorder is not in STATUS_START this does nothing, so reset and release paths
        // can call it without checking first.
        if (AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
            AudioRecorder.getInstance().stopRecord();
        }
    }

    /**
     * Adapts the permission result to the Kotlin callback, which returns Unit.
     */
    private Unit onStorageResult(Boolean granted) {
        if (granted) {
            // The pick target is a time-named .mp3 file in the cache "files" subdirectory.
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(getActivity(), "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            ToastUtils.showWarningToast("请在设置中打开存储权限");
        }
        // The permission callback expects a Unit result. null is returned in both branches.
        return null;
    }

    /**
     * Always restores the recording hint, unlike resetState, and is used after a clip that was too
     * short.
     */
    public void resetToInitial() {
        stopRecording();
        audioPath = null;
        progress.setDonut_progress("0");
        setTimeText("按住录音", "#262a33");
        setDeleteConfirmVisible(false);
        setStartVisible(true);
    }

    /**
     * 动态权限申请，获取存储权限后选择音频
     */

    public void requestStorageAndPick() {
        // Only WRITE_EXTERNAL_STORAGE is checked here, though the request below asks for both read
        // and write.
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageIntents.pickAudio(this, new File(AppFileUtils.getSubCacheDirectory(getActivity(), "files"), System.currentTimeMillis() + ".mp3"));
        } else {
            String description = getString(R.string.read_write_permission_desc);
            String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionDescUtils.Companion.requestPermissionWithDesc(permissions, permissionsArray, description, getChildFragmentManager(), granted -> onStorageResult(granted), null);
        }
    }

    protected void bindViews(View view) {
        timeText = view.findViewById(R.id.tv_record_time);
        descText = view.findViewById(R.id.tv_record_desc);
        progress = view.findViewById(R.id.progress);
        startImage = view.findViewById(R.id.img_record_start);
        playCheckBox = view.findViewById(R.id.img_record_play);
        deleteImage = view.findViewById(R.id.img_delete);
        confirmImage = view.findViewById(R.id.img_confirm);
        // Stored in the field that requestStorageAndPick uses.
        permissions = new RxPermissions(getActivity());
    }

    /**
     * 释放全部音频资源
     */
    public void releasePlayer() {
        // Playback stops first, then any recording; the controller is detached and set to null so
        // the next play creates a new one.
        stopPlayback();
        stopRecording();
        if (voiceController != null) {
            voiceController.detach();
            voiceController = null;
        }
    }

    /**
     * 重置音频录制界面状态
     */
    public void resetState(boolean isRecord) {

        // Clears the path and restores the start button with the hint for the given mode.
        audioPath = null;
        progress.setDonut_progress("0");
        setTimeText(isRecord ? "按住录音" : "点击上传音频", "#262a33");
        setDeleteConfirmVisible(false);
        setStartVisible(true);
        // Also updates the description and the start icon, which the time label alone does not
        // cover.
        updateHintText(isRecord);
    }

    private void updateHintText(boolean isRecordOrUpload) {
        // The texts and icon depend only on the flag passed in, not on audioType.
        timeText.setText(isRecordOrUpload ? "按住录音" : "点击上传音频");
        descText.setText(isRecordOrUpload ? "请录制角色的声音哦" : "点击上传角色的声音哦");
        startImage.setImageResource(isRecordOrUpload ? R.drawable.icon_record_big : R.drawable.icon_music);
    }

    /**
     * 页面返回结果处理函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug("onActivityResult", "TrainAudioFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 105 or 106 and RESULT_OK are handled; anything else is
        // ignored.
        if ((requestCode == 105 || requestCode ==
                106) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // Failures while resolving or checking the file are logged, and the screen
                    // state stays unchanged.
                    String audioPath = FileUtils2.getPathFromUri(getActivity(),
                            data.getData());
                    handleAudioFile(audioPath);
                    LogUtils.logDebug("onActivityResult", "audioPath:" + FileUtils2.getFilePath(getActivity(), data.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logDebug("onActivityResult", "data is error:" + e.getMessage());
                }
            } else {
                LogUtils.logDebug("onActivityResult", "data is null");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before listeners and arguments, since both use the bound fields.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_train_audio, container, false);
        //bindViews完成控件初始化
        bindViews(rootView);
        //initListeners完成事件监听
        initListeners();
        //initArguments初始化参数
        initArguments();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops playback and recording and releases the player.
        releasePlayer();
        LogUtils.logDebug("TrainAudioFragment", "onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page in a pager releases audio the same way onPause does.
        if (!getUserVisibleHint()) {
            //不可见时释放播放器
            releasePlayer();
        }
        LogUtils.logDebug("TrainAudioFragment", "isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * 根据初始化参数设置展示状态
     * 重新处理传递过来的初始化状态
     */
    protected void initArguments() {
        // Assumes the fragment was built through newInstance, which always sets arguments.
        int type = getArguments().getInt("AudioType");
        String path = getArguments().getString("AudioPath");
        setAudioType(type);
        audioPath = path;
        updateHintText(isRecordingState());
        //没有音频，显示开始按钮
        if (TextUtils.isEmpty(audioPath)) {
            setStartVisible(true);
            setDeleteConfirmVisible(false);
        } else {//已有音频，显示时长
            setStartVisible(false);
            setDeleteConfirmVisible(true);
            // A clip given at creation shows its duration at once; getMediaDuration is read as
            // milliseconds, as formatTime expects.
            setTimeText(formatTime((int) AppFileUtils.getMediaDuration(audioPath)), "#262a33");
        }
    }

    public void stopPlayback() {
        // The controller is stopped only when it reports that it is playing, but the check box is
        // cleared in either case.
        if (voiceController != null && voiceController.isPlaying()) {
            voiceController.stop();
        }
        // playCheckBox is null until onCreateView has run, so callers may reach this earlier.
        if (playCheckBox != null) {
            playCheckBox.setChecked(false);
        }
    }

    /**
     * 处理导入的音频文件
     *
     * @param audioPath 音频文件路径
     */
    public void handleAudioFile(String audioPath) {
        new File(audioPath);
        // The rounded duration is in seconds and is checked against the cap first: over 60 is
        // rejected, 0, -1 and -2 mark specific failures, and only 1 to 60 is accepted.
        long audioTime = AppFileUtils.getMediaDurationRounded(audioPath);
        if (audioTime > MAX_DURATION) {
            ToastUtils.showWarningToast("音频时长不得超过" + MAX_DURATION + "秒");
        } else if (audioTime == 0) {
            // 如果audioTime 为 0 表示时长不足1秒
            ToastUtils.showWarningToast("音频时长不得少于1秒");
        } else if (audioTime == -1) {
            // 如果audioTime 为 -1 可能是文件损坏
            ToastUtils.showWarningToast("无法读取该音频文件，文件可能已损坏");
        } else if (audioTime == -2) {
            // 如果audioTime 为 -2 可能时间解析异常
            ToastUtils.showWarningToast("无法解析该音频文件，音频时长不得超过" + MAX_DURATION + "秒");
        } else {
            // 音频时长符合预期
            this.audioPath = audioPath;
            // Reset to the import time, and passed to playUrl on the next play.
            recordFileTime = System.currentTimeMillis();
            // Stored in milliseconds, because formatTime and the time label expect that unit.
            recordDuration = (int) AppFileUtils.getMediaDuration(this.audioPath);
            setTimeText(formatTime(recordDuration), "#262a33");
            setDeleteConfirmVisible(true);
            setStartVisible(false);
        }
    }

}
