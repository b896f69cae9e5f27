/*
 * Lets the user either record a clip by holding a button (audioType 1) or pick an audio file
 * (audioType 2), then play it back, delete it or confirm it. newInstance stores the type and path
 * as arguments. onCreateView binds the views, then attaches listeners, then applies those
 * arguments, so setPresetHint has to run before it. Recording goes through the AudioRecorder
 * singleton, whose callbacks fill recordedDurationMs and audioPath and post view updates to
 * uiHandler. Playback goes through a lazily created VoiceController. Confirm and delete are
 * reported outward as TextFlagEvent and LabelFlagEvent, and pausing or hiding the fragment stops
 * both playback and recording.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe;

import android.Manifest;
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
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.event.LabelFlagEvent;
import com.ralteto.mobile.hhjz.event.TextFlagEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController;
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecordCallback;
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.widget.crop.FileUtils2;
import com.ralteto.mobile.hhjz.widget.crop.ImageIntents;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;

import java.io.File;

public class StaffAudioFragment extends Fragment {

    /**
     * Recordings are named from recordTimestamp plus this suffix, so the name given to createAudio
     * and the path rebuilt in onFinish refer to the same file.
     */
    private static final String WAV_SUFFIX = ".wav";
    /**
     * Cap in seconds. Recording stops once elapsed time reaches it, the ring has ten steps per
     * second of it (600) while recording, and picked files whose rounded length is above it are
     * refused.
     */
    private static final int MAX_RECORD_SECONDS = 60;
    private TextView recordTimeText;
    private TextView recordDescText;
    private TextView tipText;

    private DonutProgress donutProgress;
    private ImageView recordStartImage;
    private CheckBox playCheckBox;
    private ImageView deleteImage;
    private ImageView confirmImage;
    /**
     * Length of the current clip in milliseconds, written by the recording callback and by
     * setAudioFile. The onFinish check reads it to decide whether a recording is kept.
     */
    private int recordedDurationMs;
    /**
     * Total length from the player's last progress callback, used to restore the time text when
     * playback pauses, stops or finishes.
     */
    private int playDurationMs;
    /**
     * 1 is hold-to-record mode and 2 is tap-to-upload mode; the value is read from the arguments.
     */
    private int audioType;
    /**
     * Path of the current clip. Null or empty means no clip exists, which decides which buttons
     * initArguments shows.
     */
    private String audioPath;
    /**
     * Stamp that names the recording file and is passed to the player together with the path.
     */
    private long recordTimestamp;
    /**
     * Set when the recorder reports onStart; both the displayed time and the 60-second limit are
     * measured from it.
     */
    private long recordStartMillis;
    private VoiceController voiceController;
    private final float msPerSecond = 1000f;
    /**
     * Set only by setPresetHint, and read only in bindViews, so a hint set after the view is
     * created is never shown.
     */
    private Boolean hasPresetHint = false;
    private String presetHint = "";
    /**
     * Recorder callbacks post their view changes here, and playback onFinish uses it for the
     * delayed ring reset.
     */
    private Handler uiHandler = new Handler();
    private RxPermissions rxPermissions;
    private TipDialog tipDialog;

    /**
     * Called from onCreateView after bindViews, because every listener needs the bound views.
     */
    private void bindListeners() {
        playCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });

        // In record mode, a down event starts a recording and an up or cancel event stops it.
        // Returning false leaves the event unconsumed, so the click listener below still receives
        // the tap in upload mode.
        recordStartImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRecordMode()) {//如果是录音模式
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtils.logDebug("recordBelow23Api", "ACTION_DOWN");
                            // From API 23 the permission is checked at runtime; below that, a
                            // device-level microphone check is used instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                startRecordWithPermission(event);
                            } else {
                                startRecordBelowApi23(event);
                            }
                            break;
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

        recordStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploadMode()) {
                    openFilePicker();
                }
            }
        });

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(isRecordMode());
            }
        });

        confirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.postEvent(new TextFlagEvent(audioPath, isRecordMode()));
            }
        });
    }

    /**
     * Arguments are the only way the type and path reach the fragment. initArguments reads them
     * back with the same keys, so a fragment created any other way has null arguments there.
     */
    public static StaffAudioFragment newInstance(int audioType, String audioPath) {
        Bundle args = new Bundle();
        args.putInt("AudioType", audioType);
        args.putString("AudioPath", audioPath);
        StaffAudioFragment fragment = new StaffAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When RECORD_AUDIO is already granted, recording starts at once. Otherwise the helper shows
     * the permission request with a description, and a refusal ends in a toast.
     */
    private void startRecordWithPermission(MotionEvent event) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            LogUtils.logDebug("onTouch", "isGranted");
            startRecording();
        } else {
            String desc = getString(R.string.record_audio_permission_desc);
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions, 500L, new String[]{Manifest.permission.RECORD_AUDIO}, desc, getChildFragmentManager(), granted -> {
                if (granted) {
                    LogUtils.logDebug("onTouch", "permission got it");
                } else {
                    ToastUtils.showToast("请到设置中打开叨叨的录音权限");
                }
                // The helper takes a Kotlin function returning Unit, so null is returned in place
                // of a Unit value.
                return null;
            }, null);
        }
    }

    /**
     * Any running recording is stopped before starting, so a repeated down event restarts the
     * recording rather than being ignored.
     */
    private void startRecordBelowApi23(MotionEvent event) {
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            stopRecording();
            LogUtils.logDebug("recordBelow23Api", "ACTION_DOWN");
            startRecording();
        } else {
            ToastUtils.showToast("请到设置中打开叨叨的录音权限");
        }
    }

    // 上传模式（点选）
    private boolean isUploadMode() {
        return audioType == 2;
    }

    /**
     * Delete and confirm appear together, and only while a clip exists. INVISIBLE keeps their
     * space in the layout.
     */
    private void updateActionIcons(boolean showRecorded) {
        deleteImage.setVisibility(showRecorded ? View.VISIBLE : View.INVISIBLE);
        confirmImage.setVisibility(showRecorded ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs when a recording of at least one second finishes. It clears the ring, shows the clip
     * length, and swaps the record button for the play toggle.
     */
    private void showRecordedState() {
        stopRecording();
        donutProgress.setDonut_progress("0");
        setTimeText(formatPlayTime(recordedDurationMs), "#262a33");
        updateActionIcons(true);
        setPlayControlsVisible(false);
    }

    /**
     * recordDescText is hidden in both modes.
     */
    private void updateHintAndIcon(boolean recordMode) {
        recordTimeText.setText(recordMode ? "按住录音" : "点击上传音频");
        recordDescText.setVisibility(View.GONE);
        recordStartImage.setImageResource(recordMode ? R.drawable.icon_record_big : R.drawable.icon_music);
    }

    // 录音模式
    private boolean isRecordMode() {
        return audioType == 1;
    }

    private void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    // 设置时间文本和颜色
    private void setTimeText(String text, String color) {
        recordTimeText.setText(text);
        recordTimeText.setTextColor(Color.parseColor(color));
    }

    // 格式化播放时间 mm:ss
    private String formatPlayTime(int millis) {
        LogUtils.logDebug("getPlayFormatTime", "time:" + millis);
        // Rounds to the nearest second. For example, 65400 ms gives 65 s and shows as 01:05, while
        // 499 ms shows as 00:00.
        int totalSeconds = Math.round(millis / msPerSecond);
        if (isRecordMode() && totalSeconds == (MAX_RECORD_SECONDS - 1)) {
            //录音接近上限时，用双精度重新取整
            totalSeconds = (int) Math.round((millis * 1.0 / 1000));
        }
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        // Minutes and seconds are padded to two digits. Minutes have no upper bound, so 6000000 ms
        // shows as 100:00.
        String minStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return minStr + ":" + secStr;
    }

    /**
     * The record/pick button and the play toggle share one spot, and exactly one of them is
     * visible.
     */
    private void setPlayControlsVisible(boolean showPlay) {
        recordStartImage.setVisibility(showPlay ? View.VISIBLE : View.INVISIBLE);
        playCheckBox.setVisibility(showPlay ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 显示删除确认弹窗
     */
    private void showDeleteDialog(boolean isAudio) {
        // Playback is stopped first, so the clip is not playing while its deletion is confirmed.
        // One TipDialog is reused across calls, and its texts depend on whether the clip is a
        // recording or an uploaded file.
        stopPlayback();
        if (tipDialog == null) {
            tipDialog = new TipDialog();
        }
        tipDialog.setTitle(isAudio ? "删除录音" : "删除音频");
        tipDialog.setMessage(isAudio ? "确定删除录音吗?" : "确定删除音频吗");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.show(getFragmentManager(), tipDialog.getClass().getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {  //call back
            @Override
            public void onConfirmed(String content) {
                // The path is captured before resetState clears audioPath, so the event carries
                // the path of the deleted file.
                String deletedPath = audioPath;
                resetState(isAudio);
                EventBusHelper.postEvent(new LabelFlagEvent(deletedPath, isAudio));
            }
        });

    }


    /**
     * The player is created once and reused until releasePlayer drops it. Each call installs a
     * fresh callback, so only the latest callback drives the views.
     */
    private void startPlayback() {
        if (voiceController == null) {
            voiceController = new VoiceController(getContext());
        }

        voiceController.setCallback(new VoiceController.VoiceCallbackAdapter() {

            @Override
            public void onProgress(int curPos, int total) {
                super.onProgress(curPos, total);
                LogUtils.logDebug("TrainAudioFragment", "curPos：" + curPos + " total:" + total);
                playDurationMs = total;
                setTimeText(formatPlayTime(curPos), "#262a33");
                if (donutProgress == null) {
                    return;
                }
                // The ring has 20 steps per second, with the total floored at one second. For
                // example, a total of 3500 ms gives max 70 and a position of 1750 ms gives 35,
                // while a 400 ms clip still gets max 20.
                total = total < 1000 ? 1000 : total;
                int max = (int) Math.round(total * 1.0 / 1000 * 20);
                donutProgress.setMax(max);
                donutProgress.setDonut_progress(String.valueOf((int) (curPos * 1.0 / 1000 * 20)));
            }

            @Override
            public void onError(String errorMsg) {
                playCheckBox.setChecked(false);
                donutProgress.setDonut_progress("0");
            }

            @Override
            public void onFinish() {
                playCheckBox.setChecked(false);
                setTimeText(formatPlayTime(playDurationMs), "#262a33");
                donutProgress.setDonut_progress(String.valueOf(donutProgress.getMax()));
                //不要直接停止进度，给200ms进度满的时间
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        donutProgress.setDonut_progress("0");

                    }
                }, 200);
            }

            @Override
            public void onPause() {
                playCheckBox.setChecked(false);
                setTimeText(formatPlayTime(playDurationMs), "#262a33");
                donutProgress.setDonut_progress("0");
            }

            @Override
            public void onStop() {
                playCheckBox.setChecked(false);
                setTimeText(formatPlayTime(playDurationMs), "#262a33");
                donutProgress.setDonut_progress("0");
            }
        });
        voiceController.playUrl(recordTimestamp, audioPath);
    }

    // 开始录音
    private void startRecording() {
        // A start request while the recorder is already running is ignored.
        if (AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
            return;
        }
        // The duration is cleared so the onFinish check cannot see the length of an earlier clip.
        recordedDurationMs = 0;
        recordTimestamp = System.currentTimeMillis();
        AudioRecorder.getInstance().createAudio(recordTimestamp + WAV_SUFFIX);

        AudioRecorder.getInstance().setRecordCallback(new AudioRecordCallback() {
            @Override
            public void onRecording(byte[] data, int curReadSize, int totalSize) {
                LogUtils.logDebug("TrainAudioFragment", "onRecording:" + (System.currentTimeMillis() - recordStartMillis));
                // Elapsed time is measured from onStart. For example, 2500 ms shows 0:03, because
                // Math.round(2.5f) is 3, and sets the ring to 25 of its 600 steps.
                long elapsedMs = Math.round(System.currentTimeMillis() - recordStartMillis);
                recordedDurationMs = (int) elapsedMs;
                uiHandler.post(new Runnable() {
                    public void run() {
                        String secStr;
                        if (elapsedMs / msPerSecond < 10) {
                            secStr = "0" + Math.round(elapsedMs / msPerSecond);
                        } else {
                            secStr = String.valueOf(Math.round(elapsedMs / msPerSecond));
                        }
                        setTimeText("松开完成  0:" + secStr, "#ffb51e");
                        donutProgress.setDonut_progress(String.valueOf((int) Math.round(elapsedMs * 1.0 / 1000 * 10.0)));
                        // Because of integer division, any elapsed time from 60000 to 60999 ms
                        // meets this check.
                        if ((recordedDurationMs / 1000) == MAX_RECORD_SECONDS) {//录音时间到达60秒，时间超过关掉录音
                            AudioRecorder.getInstance().stopRecord();
                            LogUtils.logDebug("TrainAudioFragment", "time is 60s:" + System.currentTimeMillis());
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                LogUtils.logDebug("TrainAudioFragment", "closeRecord:" + (System.currentTimeMillis() - recordStartMillis));

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((recordedDurationMs / 1000) < 1) {//如果录音小于1000毫秒（1秒），不保存
                            ToastUtils.showMessage("说话时间太短了哦");
                            resetToIdle();
                        } else {
                            // The saved path is rebuilt from the same timestamp-based name the
                            // recording was created under.
                            audioPath = AppFileUtils.getWavPath(recordTimestamp + WAV_SUFFIX);
                            showRecordedState();
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                recordStartMillis = System.currentTimeMillis();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordStartImage.setVisibility(View.INVISIBLE);
                        // 600 steps is ten per second of the 60-second cap, matching the step rate
                        // used in onRecording.
                        donutProgress.setMax(MAX_RECORD_SECONDS * 10);
                    }
                });
            }
        });
        AudioRecorder.getInstance().startRecord();

    }

    /**
     * Handles the result of the storage request made in openFilePicker. On a grant it opens the
     * audio picker with a timestamp-named .mp3 target in the "files" cache subfolder, exactly as
     * openFilePicker does when permission is already held.
     */
    private Unit onStoragePermissionResult(Boolean permissionGranted) {
        if (permissionGranted) {
            File dir = AppFileUtils.getSubCacheDirectory(getActivity(), "files");
            File tempFile = new File(dir, System.currentTimeMillis() + ".mp3");
            ImageIntents.pickAudio(this, tempFile);
        } else {
            ToastUtils.showMessage("请在设置中打开存储权限");
        }
        return null;
    }

    // 停止录音
    private void stopRecording() {
        // Only an active recording is stopped, so calling this when idle leaves the recorder
        // untouched.
        if (AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
            AudioRecorder.getInstance().stopRecord();
        }
    }

    // 重置时间进度
    public void resetToIdle() {
        stopRecording();
        audioPath = null;
        donutProgress.setDonut_progress("0");
        setTimeText("按住录音", "#262a33");
        updateActionIcons(false);
        setPlayControlsVisible(true);
    }

    /**
     * Select file
     */
    public void openFilePicker() {
        // The RxPermissions instance is kept in the field and reused on later picks.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File dir = AppFileUtils.getSubCacheDirectory(getActivity(), "files");
            File tempFile = new File(dir, System.currentTimeMillis() + ".mp3");
            ImageIntents.pickAudio(this, tempFile);
        } else {
            String desc = getString(R.string.read_write_permission_desc);
            // Write and read storage are requested together, and the combined result reaches
            // onStoragePermissionResult as one Boolean.
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, desc, getChildFragmentManager(), this::onStoragePermissionResult, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The order matters: views are bound first, then listeners are attached, then the
        // arguments are applied to the bound views.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_train_audio, container, false);
        bindViews(rootView);
        bindListeners();
        initArguments();
        return rootView;
    }

    protected void bindViews(@NonNull View rootView) {
        recordTimeText = (TextView) rootView.findViewById(R.id.tv_record_time);
        recordDescText = (TextView) rootView.findViewById(R.id.tv_record_desc);
        tipText = (TextView) rootView.findViewById(R.id.tv_audio_tip);
        donutProgress = (DonutProgress) rootView.findViewById(R.id.progress);
        recordStartImage = (ImageView) rootView.findViewById(R.id.img_record_start);
        playCheckBox = (CheckBox) rootView.findViewById(R.id.img_record_play);
        deleteImage = (ImageView) rootView.findViewById(R.id.img_delete);
        confirmImage = (ImageView) rootView.findViewById(R.id.img_confirm);

        // The tip text and confirm icon change only when setPresetHint ran before view creation.
        if (hasPresetHint) {
            tipText.setText(presetHint);
            confirmImage.setImageResource(R.drawable.im_audio_confirm);
        }
    }

    /**
     * Called on pause and when the page becomes invisible. Detaching and nulling the controller
     * makes the next startPlayback build a new one.
     */
    public void releasePlayer() {
        stopPlayback();
        stopRecording();
        if (voiceController != null) {
            voiceController.detach();
            voiceController = null;
        }
    }

    /**
     * Clears the current clip and restores the empty state for the given mode. true gives the
     * record prompt and icon; false gives the upload prompt and music icon.
     */
    public void resetState(boolean isAudio) {
        audioPath = null;
        donutProgress.setDonut_progress("0");
        setTimeText(isAudio ? "按住录音" : "点击上传音频", "#262a33");
        updateActionIcons(false);
        setPlayControlsVisible(true);
        updateHintAndIcon(isAudio);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug("onActivityResult", "TrainAudioFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two picker request codes with an OK result are handled here. An exception from
        // path resolution or setAudioFile is caught and logged rather than thrown.
        if ((requestCode == 105 || requestCode == 106) && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                LogUtils.logDebug("onActivityResult", "data is null");
            } else {
                try {
                    String path = FileUtils2.getPathFromUri(getActivity(), data.getData());
                    setAudioFile(path);
                    LogUtils.logDebug("onActivityResult", "audioPath:" + FileUtils2.getFilePath(getActivity(), data.getData()));

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logDebug("onActivityResult", "data is error:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
        LogUtils.logDebug("TrainAudioFragment", "onPause");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists. releasePlayer still works then,
        // because stopPlayback null-checks playCheckBox and stopRecording touches no views.
        if (!getUserVisibleHint()) {//不可见，停止播放录音
            releasePlayer();
        }
        LogUtils.logDebug("TrainAudioFragment", "isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * Must be called before onCreateView, because only bindViews reads the hint.
     */
    public void setPresetHint(String presetHint) {
        hasPresetHint = true;
        this.presetHint = presetHint;
    }

    protected void initArguments() {
        audioType = getArguments().getInt("AudioType");
        audioPath = getArguments().getString("AudioPath");
        updateHintAndIcon(isRecordMode());
        // An empty or null path shows the record/pick button with both actions hidden. Otherwise
        // the play toggle, both actions and the file's length are shown.
        if (TextUtils.isEmpty(audioPath)) {
            setPlayControlsVisible(true);
            updateActionIcons(false);
        } else {
            setPlayControlsVisible(false);
            updateActionIcons(true);
            setTimeText(formatPlayTime((int) AppFileUtils.getMediaDuration(audioPath)), "#262a33");

        }
    }

    /**
     * stop audio playback
     */
    public void stopPlayback() {
        // Works before the views exist or the controller is created, because both are
        // null-checked.
        if (voiceController != null && voiceController.isPlaying()) {
            voiceController.stop();
        }
        if (playCheckBox != null) {
            playCheckBox.setChecked(false);
        }
    }


    public void setAudioFile(String audioPath) {
        File file = new File(audioPath);
        // The rounded length is compared against the 60-second cap: above 60 is refused, and 0, -1
        // and -2 each get their own message. Values from 1 to 60 are accepted.
        long duration = AppFileUtils.getMediaDurationRounded(audioPath);
        //限制原有的 最大为60秒的时候，才能用
        if (duration > MAX_RECORD_SECONDS) {
            ToastUtils.showMessage("音频时长不得超过60秒");

        } else if (duration == 0) {
            ToastUtils.showMessage("音频时长不得少于1秒");
        } else if (duration == -1) {
            ToastUtils.showMessage("无法读取该音频文件，文件可能已损坏");
        } else if (duration == -2) {
            ToastUtils.showMessage("无法解析该音频文件，音频时长不得超过60秒");
        } else {
            this.audioPath = audioPath;
            // A fresh stamp is set for the player, just as a new recording gets one.
            recordTimestamp = System.currentTimeMillis();
            // The unrounded length is read again and passed to formatPlayTime as milliseconds.
            recordedDurationMs = (int) AppFileUtils.getMediaDuration(this.audioPath);

            setTimeText(formatPlayTime(recordedDurationMs), "#262a33");
            updateActionIcons(true);
            setPlayControlsVisible(false);
        }
    }

}
