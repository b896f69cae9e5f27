/*
 * Bottom dialog that plays one audio file from audioPath, with a countdown timer and a ring
 * progress, and lets the user delete the record it belongs to. The host sets the duration, path
 * and record id before showing it. initViews shows the duration from setDurationSeconds until
 * playback reports real times. Tapping the play box starts VoiceController, whose callbacks drive
 * the time text, the ring and the checked state of the box; dismissing stops playback. A delete is
 * confirmed in a prompt, then announced on the event bus as a PositionEvent carrying recordId, and
 * the dialog closes.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.event.PositionEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController;
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

public class SimpleAudioDialog extends DialogFragment {

    private CheckBox playCheckBox;
    private TextView deleteView;
    /**
     * Initial length in milliseconds, shown before any playback has reported a total.
     */
    private int durationMillis;
    //总时长(毫秒)
    private int totalDuration;
    private DonutProgress progressView;
    private TextView timeView;
    private VoiceController voiceController;
    private String audioPath;
    /**
     * Used only to delay the ring reset after playback finishes.
     */
    private Handler handler=new Handler();
    private int recordId;

    private void setClickListeners() {
        playCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startPlayback();

            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog=new TipDialog();
                tipDialog.setTitle("提示");
                tipDialog.setMessage("确定要删除吗？");
                tipDialog.setPositiveText("确定",true);
                tipDialog.setNegativeText("取消",true);
                tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String source) {
                        // The dialog deletes nothing itself; a subscriber to PositionEvent handles
                        // the record id, and then this dialog closes.
                        EventBusHelper.postEvent(new PositionEvent(recordId));
                        dismiss();
                    }
                });
                tipDialog.show(getChildFragmentManager(),SimpleAudioDialog.class.getSimpleName());
            }
        });

    }

    private void initViews(View rootView) {
        playCheckBox = rootView.findViewById(R.id.img_record_play);
        deleteView = rootView.findViewById(R.id.tv_record_delete);
        progressView = rootView.findViewById(R.id.progress);
        timeView = rootView.findViewById(R.id.tv_record_time);
        setTimeText(formatTime(durationMillis), "#262a33");
    }

    private void setTimeText(String timeText,String color){
        timeView.setText(timeText);
        timeView.setTextColor(Color.parseColor(color));
    }

    private void startPlayback() {
        // The controller is created once and reused, but each start replaces its callback with a
        // new one.
        if (voiceController==null){
            voiceController=new VoiceController(getContext());
        }
        voiceController.setCallback(new VoiceController.VoiceCallbackAdapter(){
            @Override
            public void onProgress(int curPos, int total) {
                super.onProgress(curPos, total);

                LogUtils.logDebug("TrainAudioFragment","curPos："+curPos+" total:"+total);

                // Kept so that pause, stop and finish can put the full length back on the timer.
                totalDuration=total;
                // The timer counts down: with total 65000 and curPos 5000 it formats 60000 ms as
                // 01:00.
                setTimeText(formatTime(total-curPos),"#262a33");
                if (progressView == null) {
                    return;
                }
                // The clamp comes after the text and totalDuration are set, so only the ring uses
                // the one-second minimum, which gives a max of at least 20.
                if (total<1000){
                    total=1000;
                }
                // The ring counts in twentieths of a second: a 65000 ms clip gives a max of
                // ceil(65 * 20) = 1300, and a position of 5000 ms gives progress 100.
                progressView.setMax((int) Math.ceil(total * 1.0 / 1000 * 20));
                progressView.setDonut_progress(String.valueOf((int) (curPos * 1.0 / 1000 * 20)));
            }

            @Override
            public void onError(String message) {
                // An error unchecks the box and empties the ring but leaves the timer text as it
                // was.
                playCheckBox.setChecked(false);
                progressView.setDonut_progress("0");
            }

            @Override
            public void onFinish() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(totalDuration),"#262a33");
                // Fills the ring completely, then empties it 200 ms later, so the end of the clip
                // shows briefly.
                progressView.setDonut_progress(String.valueOf(progressView.getMax()));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setDonut_progress("0");
                    }
                },200);
            }

            @Override
            public void onPause() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(totalDuration),"#262a33");
                progressView.setDonut_progress("0");
            }

            @Override
            public void onStop() {
                playCheckBox.setChecked(false);
                setTimeText(formatTime(totalDuration),"#262a33");
                progressView.setDonut_progress("0");
            }
        });
        voiceController.playUrl(0L,audioPath);
    }

    /**
     * Formats milliseconds as mm:ss and drops the leftover milliseconds: 125999 becomes 125
     * seconds, shown as 02:05. Minutes of 100 or more print with three digits.
     */
    private String formatTime(int time) {
        LogUtils.logDebug("getPlayFormatTime", "time:" + time);
        int total_second = time / 1000;
        int minute = total_second / 60;
        int second = total_second % 60;
        String minute_;
        String second_;
        if (minute < 10) {
            minute_ = "0" + minute;
        } else {
            minute_ = String.valueOf(minute);
        }
        if (second < 10) {
            second_ = "0" + second;
        } else {
            second_ = String.valueOf(second);
        }
        return minute_ + ":" + second_;
    }

    /**
     * Takes whole seconds and stores milliseconds; call it before the view is created, because
     * initViews reads the value.
     */
    public void setDurationSeconds(int duration){
        durationMillis=duration*1000;
    }

    public void setAudioPath(String audioPath){
        this.audioPath=audioPath;
    }

    public void setRecordId(int recordId){
        this.recordId=recordId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_simple_audio,container,false);
        initViews(view);
        setClickListeners();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Playback stops whenever the dialog goes away, whether it is dismissed or cancelled.
        stopPlayback();
    }

    /**
     * Makes the window a full-width bottom sheet sized to its content and keeps the soft keyboard
     * hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        setCancelable(true);
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The host can call this before the view exists: it stops the controller only if it is
     * playing, and unchecks the box only once it has been inflated.
     */
    public void stopPlayback(){
        if (voiceController!=null&&voiceController.isPlaying()){
            voiceController.stop();
        }
        if (playCheckBox!=null){
            playCheckBox.setChecked(false);
        }
    }

}
