/*
 * Tests device access by actually using the hardware, not by reading granted permissions: a short
 * microphone recording, opening the camera, and checking location providers. The methods are
 * static and independent. The microphone and camera checks open and release their own resources
 * and turn the failures they catch into false.
 */
package com.ralteto.mobile.hhjz.ui.train;

import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class DevicePermissionChecker {
    public static boolean hasMicrophonePermission() {
        // The same 8000 Hz mono 16-bit PCM settings feed both the buffer-size query and the
        // recorder, so the buffer is sized for the recorder actually opened.
        int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        short[] audioData = new short[minBufferSize];

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

        boolean result = false;
        try {
            // If recording cannot start, the recorder is released before returning false so the
            // microphone is not left held.
            audioRecord.startRecording();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
            audioRecord.release();
            return false;
        }
        int readNumber = audioRecord.read(audioData, 0, minBufferSize);

        // ERROR_INVALID_OPERATION means recording could not actually be read
        if (AudioRecord.ERROR_INVALID_OPERATION != readNumber) {
            result = true;
        }

        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
        return result;
    }
    public static boolean hasCameraPermission() {
        Camera camera = null;
        // Starts true; any exception from opening the camera or round-tripping its parameters sets
        // it to false, and the camera is still released if it did open.
        boolean result = true;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            result = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Reports only whether the GPS or the network provider is switched on, not whether this app
     * holds a location permission.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }
}
