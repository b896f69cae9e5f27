/*
 * A single shared recorder drives one background thread per recording through a small state
 * machine. createAudio names the file and moves to READY. startRecord accepts only READY, switches
 * to START and launches the thread, and stopRecord moves START to STOP so the loop ends. The
 * thread then completes the WAV header and returns the recorder to NO_READY.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file named by createAudio, in AppFileUtils.getWavPath's
 * folder. One recording runs at a time; the callback hears its start, each buffer and its end.
 */
public class AudioRecorder {

    public enum RecordStatus {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_STOP
    }

    private static final int SAMPLE_RATE = 16000;
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    /**
     * This field is volatile because the recording thread polls it while callers on other threads
     * change it.
     */
    private volatile RecordStatus status = RecordStatus.STATUS_NO_READY;
    private String fileName;
    private AudioRecordCallback callback;
    private volatile Thread recordThread;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public RecordStatus getStatus() {
        return status;
    }

    public void createAudio(String fileName) {
        synchronized (this) {
            this.fileName = fileName;
            // Clearing the thread makes a recording still running fail its loop check. That
            // recording then leaves the status alone in its finally block, so the new READY state
            // survives.
            recordThread = null;
            status = RecordStatus.STATUS_READY;
        }
    }

    public void setRecordCallback(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        Thread thread;
        synchronized (this) {
            if (status != RecordStatus.STATUS_READY) {
                return;
            }
            status = RecordStatus.STATUS_START;
            String path = AppFileUtils.getWavPath(fileName);
            // The callback is captured now, so setting another one later does not reach a
            // recording that has already started.
            AudioRecordCallback listener = callback;
            thread = new Thread(() -> record(path, listener), "AudioRecorder");
            recordThread = thread;
        }
        thread.start();
    }

    public void stopRecord() {
        if (status == RecordStatus.STATUS_START) {
            status = RecordStatus.STATUS_STOP;
        }
    }

    private void record(String path, AudioRecordCallback listener) {
        // The buffer is at least 2048 bytes, even when the platform reports a smaller minimum or a
        // negative error code.
        int bufferSize = Math.max(2048, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord recorder = null;
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            out.setLength(0);
            // Forty-four zero bytes reserve room for the header, which is written once the data
            // length is known.
            out.write(new byte[44]);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            if (listener != null) {
                listener.onStart();
            }
            byte[] buffer = new byte[bufferSize];
            while (status == RecordStatus.STATUS_START && recordThread == Thread.currentThread()) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    if (listener != null) {
                        listener.onRecording(buffer, 0, read);
                    }
                } else {
                    // An empty or failed read waits 20 ms instead of spinning.
                    Thread.sleep(20);
                }
            }
            // The data length is the file size minus the header. For example, one second at 16000
            // Hz, 16-bit mono is 32000 bytes, which gives a RIFF size of 32036.
            writeWavHeader(out, (int) out.length() - 44);
        } catch (IOException | RuntimeException | InterruptedException e) {
            // Errors are only printed, and the finally block still releases the recorder and
            // reports onFinish.
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
            }
            synchronized (this) {
                if (recordThread == Thread.currentThread()) {
                    recordThread = null;
                    status = RecordStatus.STATUS_NO_READY;
                }
            }
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private static void writeWavHeader(RandomAccessFile out, int dataLength) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so every number is byte-reversed into WAV's
        // little-endian order.
        out.writeInt(Integer.reverseBytes(36 + dataLength));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // Format 1 is PCM with one channel. The byte rate of 16000 × 2 = 32000 and the block align
        // of 2 follow from one 16-bit channel.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataLength));
    }
}
