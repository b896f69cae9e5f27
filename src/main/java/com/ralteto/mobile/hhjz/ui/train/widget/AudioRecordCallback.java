package com.ralteto.mobile.hhjz.ui.train.widget;

/**
 * What AudioRecorder reports while it records, on its recording thread.
 */
public interface AudioRecordCallback {

    void onStart();

    /**
     * length bytes of 16-bit mono PCM from offset in buffer.
     */
    void onRecording(byte[] buffer, int offset, int length);

    void onFinish();
}
