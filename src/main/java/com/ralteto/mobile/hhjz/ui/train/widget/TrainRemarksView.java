/*
 * Compound view for a training remark that shows one of three things: a hold-to-record voice clip,
 * a picture preview or a picker thumbnail. It reports user actions to a MediaClickListener.
 * Pressing the record button checks the audio permission and starts AudioRecorder on a wav file
 * named from startTime; the recorder callbacks then post timer and ring updates to the main thread
 * until the button is released or the 60-second limit stops recording. When recording finishes,
 * clips under a second are rejected and longer ones have their path published. Playback goes
 * through a lazily created VoiceController whose progress callbacks drive the same time text and
 * ring, while mediaType, set by the host, decides what the reply button does. The host must call
 * setActivity before recording, and release runs when the view is detached.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.train.AppOpsChecker;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecordCallback;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder;
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class TrainRemarksView extends LinearLayout {
    private View audioView;
    private View replyImageView;
    private View deleteView;
    private View thumbView;
    private FragmentActivity activity;

    private DonutProgress donutProgress;
    private ImageView startRecordView;
    private CheckBox playCheckBox;
    private TextView timeText;
    private ImageView thumbImage;
    private TextView thumbText;
    private ImageView previewImage;

    /**
     * Recording is stopped from the timer update once the whole elapsed seconds reach this value.
     */
    private static final int MAX_RECORD_SECONDS = 60;
    private static final String AUDIO_EXTENSION = ".wav";

    /**
     * Values for mediaType; reply button taps act only on AUDIO and PICTURE, and formatTime rounds
     * instead of truncating only while the type is NONE.
     */
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_PICTURE = 2;

    /**
     * Set either by a finished recording or by setAudioData and cleared by reset; it is what
     * playAudio plays and getAudioPath returns.
     */
    private String audioPath;
    private String imagePath;
    /**
     * Length in milliseconds: of the recording while it runs, and of loaded audio after
     * setAudioData.
     */
    private int duration;
    private int mediaType;
    /**
     * Last total reported by playback progress, used to put the full length back into the time
     * text when playback ends, pauses or stops.
     */
    private int playTotal;

    /**
     * Millisecond timestamp that names the wav file (startTime + .wav) for both createAudio and
     * getWavPath, so the two calls must see the same value; it is also passed to playUrl.
     */
    private long startTime;
    /**
     * Set when the recorder reports onStart; elapsed recording time is measured from here, not
     * from startTime.
     */
    private long recordStartTime;
    private PhotoViewDialog photoDialog;

    private VoiceController voiceController;

    private MediaClickListener listener;
    /**
     * Bound to the main looper so recorder and playback callbacks can post view updates onto the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface MediaClickListener {
        void onRecordStart();

        void onRecordSaved(String audioPath);

        void onPictureClick();

        void onPreviewClick();

        void onError(String cause);

        void onDelete(int mediaType);
    }

    public TrainRemarksView(Context context) {
        this(context, null);
    }

    public TrainRemarksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainRemarksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    /**
     * Turns milliseconds into mm:ss by truncating to whole seconds, e.g. 75400 becomes 75 s and
     * "01:15". Only when mediaType is NONE and the truncated value is 59 does it round instead, so
     * 59600 ms shows "01:00" while 59400 still shows "00:59".
     */
    private String formatTime(int duration) {
        LogUtils.logDebug("getPlayFormatTime", "time:" + duration);
        int seconds = duration / 1000;
        if (mediaType == MEDIA_TYPE_NONE && seconds == 59) {
            seconds = (int) Math.round(duration * 1.0 / 1000);
        }
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }

    private void bindViews() {
        View view = inflate(getContext(), R.layout.item_train_record_audio, this);
        audioView = view.findViewById(R.id.audio_view);
        replyImageView = view.findViewById(R.id.reply_image_view);
        deleteView = view.findViewById(R.id.delete_view);
        thumbView = view.findViewById(R.id.thumb_view);

        timeText = view.findViewById(R.id.tv_record_time);
        donutProgress = view.findViewById(R.id.progress);
        startRecordView = view.findViewById(R.id.img_record_start);
        playCheckBox = view.findViewById(R.id.img_record_play);
        thumbImage = view.findViewById(R.id.img_thumb);
        thumbText = view.findViewById(R.id.tv_thumb_text);
        previewImage = view.findViewById(R.id.img_preview);

        bindListeners();
    }

    private void bindListeners() {
        playCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        // Returning true consumes every touch, so the button receives the whole down/up sequence
        // that starts and stops recording.
        startRecordView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onAudioTouch(event);
                return true;
            }
        });
        // Routes by mediaType: AUDIO asks the listener for a preview, PICTURE asks it to pick a
        // picture, and NONE does nothing.
        replyImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType == MEDIA_TYPE_AUDIO) {
                    if (listener != null) {
                        listener.onPreviewClick();
                    }
                } else if (mediaType == MEDIA_TYPE_PICTURE) {
                    onPictureClick();
                }
            }
        });
        previewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the path last given to showImage.
                photoDialog = new PhotoViewDialog(getContext(), imagePath);
                photoDialog.showDialog();
            }
        });

        // Playback is stopped first; the view keeps its own state and leaves clearing to the
        // listener, which receives the current mediaType.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                if (listener != null) {
                    listener.onDelete(mediaType);
                }
            }
        });
    }

    /**
     * Result handler for the permission request; the kotlin.Unit return type matches the function
     * type requestPermissionWithDesc takes, and null is returned for it. A grant only logs, so
     * recording starts on the next press rather than this one; a denial reports an error and shows
     * a toast pointing to settings.
     */
    private kotlin.Unit onPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            LogUtils.logDebug("onTouch", "permission got it");
        } else {
            if (listener != null) {
                listener.onError("没有权限");
            }
            ToastUtils.showToast("请到设置中打开叨叨的录音权限");
        }
        return null;
    }

    /**
     * activity must be set through setActivity before the button is touched, since both the
     * permission check and the request use it. With permission, ACTION_DOWN starts recording and
     * ACTION_UP or ACTION_CANCEL stops it; other actions such as moves are ignored.
     */
    private void onAudioTouch(MotionEvent event) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            LogUtils.logDebug("onTouch", "isGranted");
            int motion = event.getAction();
            switch (motion) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.logDebug("onTouch", "ACTION_DOWN");
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.logDebug("onTouch", "ACTION_UP");
                    stopRecording();
                    break;
            }
        } else {
            String richTip = activity.getString(R.string.record_audio_permission_desc);
            // Shows the rationale text with the request; the outcome arrives in
            // onPermissionResult.
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions,500L,new String[]{Manifest.permission.RECORD_AUDIO},richTip,activity.getSupportFragmentManager(),this::onPermissionResult,null);
        }
    }

    /**
     * Same down/up handling as onAudioTouch, but gated on the app-op check instead of a runtime
     * permission, and only ACTION_DOWN and ACTION_UP are acted on.
     */
    private void onTouchBelowApi23(MotionEvent event) {
        // 0 and 4 are the app-op modes that allow recording
        int checkCode = AppOpsChecker.checkOpPermission(activity.getApplicationContext(), "27");
        if (checkCode != 0 && checkCode != 4) {
            if (listener != null) {
                String cause = "没有权限";
                listener.onError(cause);
                LogUtils.logDebug("recordBelow23Api", cause);
            }
            ToastUtils.showToast("请到设置中打开叨叨的录音权限");
        } else {
            int motion = event.getAction();
            switch (motion) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.logDebug("onTouch", "ACTION_DOWN");
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.logDebug("onTouch", "ACTION_UP");
                    stopRecording();
                    break;
            }
        }
    }

    /**
     * color must be a string Color.parseColor accepts; every caller passes a #rrggbb literal.
     */
    private void setTimeText(String ntime, String color) {
        timeText.setText(ntime);
        timeText.setTextColor(Color.parseColor(color));
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Picture layout: preview, reply button and delete are shown, while the recorder and thumbnail
     * are hidden.
     */
    private void showImageState() {
        audioView.setVisibility(INVISIBLE);
        thumbView.setVisibility(INVISIBLE);

        replyImageView.setVisibility(VISIBLE);
        previewImage.setVisibility(VISIBLE);

        deleteView.setVisibility(VISIBLE);
    }

    private void onPictureClick() {
        if (listener != null) {
            listener.onPictureClick();
        }
    }

    /**
     * Picker layout: thumbnail and reply button are shown, while the recorder, delete and preview
     * are hidden.
     */
    private void showThumbState() {
        audioView.setVisibility(INVISIBLE);
        deleteView.setVisibility(INVISIBLE);
        previewImage.setVisibility(INVISIBLE);

        thumbView.setVisibility(VISIBLE);
        replyImageView.setVisibility(VISIBLE);
    }

    /**
     * The controller is created once and kept until release, but its callback is replaced on every
     * call, so only the newest callback drives the ring, checkbox and time text.
     */
    private void playAudio() {
        if (voiceController == null) {
            voiceController = new VoiceController(getContext());
        }
        voiceController.setCallback(new VoiceController.VoiceCallbackAdapter() {
            @Override
            public void onFinish() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(playTotal), "#262a33");
                // Fills the ring on completion, then clears it 200 ms later so the full state is
                // briefly visible.
                donutProgress.setDonut_progress(String.valueOf(donutProgress.getMax()));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        donutProgress.setDonut_progress("0");
                    }
                }, 200);
            }

            @Override
            public void onError(String cause) {
                playCheckBox.setChecked(false);
                donutProgress.setDonut_progress("0");
            }

            @Override
            public void onPause() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(playTotal), "#262a33");
                donutProgress.setDonut_progress("0");
            }

            @Override
            public void onStop() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(playTotal), "#262a33");
                donutProgress.setDonut_progress("0");
            }

            // Progress runs at 20 units per second, and total is raised to at least 1000 ms so the
            // max never drops below 20. For example, total 4500 gives max ceil(90) = 90, and
            // curPos 2300 gives progress 46.
            @Override
            public void onProgress(int curPos, int total) {
                super.onProgress(curPos, total);
                LogUtils.logDebug("TrainRemarksView", "curPos：" + curPos + " total:" + total);
                playTotal = total;
                setTimeText(formatTime(curPos), "#262a33");
                if (donutProgress == null) {
                    return;
                }
                if (total < 1000) {
                    total = 1000;
                }
                donutProgress.setMax((int) Math.ceil(total * 1.0 / 1000 * 20));
                donutProgress.setDonut_progress(String.valueOf((int) (curPos * 1.0 / 1000 * 20)));
            }
        });
        voiceController.playUrl(startTime, audioPath);
    }

    /**
     * Resets duration, picks a new startTime, creates the wav file named from it and installs the
     * recorder callback, all before startRecord is called.
     */
    private void startRecording() {
        duration = 0;
        startTime = System.currentTimeMillis();
        AudioRecorder.getInstance().createAudio(startTime + AUDIO_EXTENSION);
        AudioRecorder.getInstance().setRecordCallback(new AudioRecordCallback() {
            @Override
            public void onRecording(byte[] bytes, int value, int check) {
                LogUtils.logDebug("TrainRemarksView", "onRecording:" + (System.currentTimeMillis() - recordStartTime));
                final long elapsed = System.currentTimeMillis() - recordStartTime;
                duration = (int) elapsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String seconds = elapsed / 1000 < 10 ? "0" + elapsed / 1000 : String.valueOf(elapsed / 1000);
                        setTimeText("松开完成  0:" + seconds, "#ffb51e");
                        donutProgress.setDonut_progress(String.valueOf((int) (elapsed * 1.0 / 1000 * 10)));
                        // Integer division makes this true for any elapsed time from 60000 to
                        // 60999 ms, so recording stops on the first update inside that second.
                        if (duration / 1000 == MAX_RECORD_SECONDS) {
                            AudioRecorder.getInstance().stopRecord();
                            LogUtils.logDebug("TrainRemarksView", "time is 60s:" + System.currentTimeMillis());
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
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                        startRecordView.setVisibility(INVISIBLE);
                        // 20 * 30 = 600, which at 10 units per second is 60 seconds of recording.
                        donutProgress.setMax(20 * 30);
                    }
                });
            }

            // Recordings under one whole second are rejected and the view returns to its idle
            // state. Otherwise the path is rebuilt from the same startTime name used in
            // createAudio and handed to the listener before the play controls are shown.
            @Override
            public void onFinish() {
                LogUtils.logDebug("TrainRemarksView", "closeRecord:" + (System.currentTimeMillis() - recordStartTime));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (duration / 1000 < 1) {
                            String cause = "说话时间太短了哦";
                            if (listener != null) {
                                listener.onError(cause);
                            }
                            ToastUtils.showTipToast(cause);
                            reset();
                        } else {
                            audioPath = AppFileUtils.getWavPath(startTime + AUDIO_EXTENSION);
                            if (listener != null) {
                                listener.onRecordSaved(audioPath);
                            }
                            showRecordedAudio();
                        }
                    }
                });
            }
        });
        AudioRecorder.getInstance().startRecord();
    }

    /**
     * Only stops while the recorder reports STATUS_START, so reset, release and showRecordedAudio
     * can call it when nothing is recording.
     */
    private void stopRecording() {
        if (AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
            AudioRecorder.getInstance().stopRecord();
        }
    }

    /**
     * Switches to playback controls: the record button is hidden, play and delete are shown, and
     * the time text shows the recorded length.
     */
    private void showRecordedAudio() {
        stopRecording();
        donutProgress.setDonut_progress("0");
        setTimeText(formatTime(duration), "#262a33");
        startRecordView.setVisibility(INVISIBLE);
        playCheckBox.setVisibility(VISIBLE);
        deleteView.setVisibility(VISIBLE);
    }

    /**
     * Back to the idle hold-to-record state; audioPath is cleared, so getAudioPath returns null
     * afterwards.
     */
    public void reset() {
        stopRecording();
        audioPath = null;
        donutProgress.setDonut_progress("0");
        setTimeText("按住录音", "#262a33");
        playCheckBox.setVisibility(INVISIBLE);
        startRecordView.setVisibility(VISIBLE);
        deleteView.setVisibility(INVISIBLE);
    }

    /**
     * Loads existing audio. startTime is set to now because playAudio passes it along with the
     * path, and duration is read from the file for the time text; control visibility is left
     * unchanged.
     */
    public void setAudioData(String audioPath, int mediaType) {
        setMediaType(mediaType);
        this.audioPath = audioPath;
        startTime = System.currentTimeMillis();
        this.duration = (int) AppFileUtils.getMediaDuration(audioPath);
        setTimeText(formatTime(duration), "#262a33");
    }

    //清空语音数据
    public void clearAudio() {
        stopPlayback();
        donutProgress.setDonut_progress("0");
        setTimeText("", "#262a33");
        startRecordView.setVisibility(INVISIBLE);
        playCheckBox.setVisibility(VISIBLE);
        replyImageView.setVisibility(GONE);
        deleteView.setVisibility(VISIBLE);
        audioView.setVisibility(VISIBLE);
    }

    public void setMediaType(int type) {
        this.mediaType = type;
    }

    //1.音频
    //2.图片
    public void setThumbType(int type) {
        // Values other than 1 and 2 keep the previous icon and text but still switch to the picker
        // layout.
        stopPlayback();
        if (type == 1) {
            thumbImage.setImageResource(R.drawable.icon_music_unselect);
            thumbText.setText("选择音频");
        } else if (type == 2) {
            thumbImage.setImageResource(R.drawable.icon_train_pic_thumb);
            thumbText.setText("选择图片");
        }
        showThumbState();
    }

    //展示图片
    public void showImage(String url) {
        stopPlayback();
        showImageState();
        ImageLoaderManager.withContext(getContext()).loadUrl(url).centerCrop().setTransformation(new RoundedCornersTransform(6))
                .setPlaceholderResId(R.drawable.remarks).into(previewImage);
        // imagePath is what the preview tap later opens.
        this.imagePath = url;
    }

    //重置录音的View
    public void resetRecordState() {
        // Unlike reset, this calls stopRecord without checking the recorder status and keeps
        // audioPath; it also hides the reply button and shows the audio area.
        stopPlayback();
        AudioRecorder.getInstance().stopRecord();
        donutProgress.setDonut_progress("0");
        setTimeText("按住录音", "#262a33");
        playCheckBox.setVisibility(INVISIBLE);
        startRecordView.setVisibility(VISIBLE);
        deleteView.setVisibility(INVISIBLE);
        replyImageView.setVisibility(GONE);
        audioView.setVisibility(VISIBLE);
    }

    public void stopPlayback() {
        if (voiceController != null && voiceController.isPlaying()) {
            voiceController.stop();
        }
        // Unchecked even when nothing was playing, so the play button always returns to its idle
        // look.
        playCheckBox.setChecked(false);
    }

    public void setOnMediaClickListener(MediaClickListener listener) {
        this.listener = listener;
    }

    public String getAudioPath() {
        return audioPath;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here means playback and recording don't go on after the view leaves the
        // window.
        release();
    }

    /**
     * voiceController is detached and set to null, so a later playAudio builds a new one.
     */
    public void release() {
        stopPlayback();
        stopRecording();
        if (voiceController != null) {
            voiceController.detach();
            voiceController = null;
        }
    }
}
