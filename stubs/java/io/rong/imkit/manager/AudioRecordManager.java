// Stand-in for RongCloud IM kit's AudioRecordManager: records the microphone while the kit's voice button is held and sends it as a voice message (HQVoiceMessage) when let go; the longest voice message, in seconds.
package io.rong.imkit.manager;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.IOException;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private int maxVoiceDuration = 60;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private Conversation.ConversationType type;
    private String targetId;

    public static AudioRecordManager getInstance() { return INSTANCE; }

    public int getMaxVoiceDuration() { return maxVoiceDuration; }

    public void setMaxVoiceDuration(int seconds) { maxVoiceDuration = seconds; }

    /** Records the microphone (AAC) for the conversation until stopRecord. */
    public void startRecord(View rootView, Conversation.ConversationType conversationType, String targetId) {
        destroyRecord();
        type = conversationType;
        this.targetId = targetId;
        file = new File(rootView.getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(maxVoiceDuration * 1000);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            destroyRecord();
        }
    }

    /** Sends what was recorded, its length in whole seconds (begun ones count); the file stays where it is (this machine is the IM's server). */
    public void stopRecord() {
        if (recorder == null) return;
        int seconds = (int) Math.min(maxVoiceDuration, (SystemClock.elapsedRealtime() - startTime + 999) / 1000);
        destroyRecord();
        Uri voice = Uri.fromFile(file);
        Message message = Message.obtain(targetId, type, HQVoiceMessage.obtain(voice, seconds));
        IMCenter.getInstance().sendMediaMessage(message, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message m, IRongCallback.MediaMessageUploader uploader) { uploader.success(voice); }

            @Override
            public void onProgress(Message m, int progress) { }

            @Override
            public void onSuccess(Message m) { }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) { }

            @Override
            public void onCanceled(Message m) { }
        });
    }

    /** Stops recording without sending. */
    public void destroyRecord() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
    }
}
