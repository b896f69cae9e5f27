/*
 * Plays call sounds through one static SoundPool shared by the whole process. initialize() must
 * run first, since every play method uses the pool without a null check. It builds the pool once
 * and loads only the ringtone under SOUND_RINGTONE. loadSound() later replaces that entry. The
 * looping ringtone's stream id is kept so that stopRingtone() can end it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.nex3z.flowlayout2.R;

public class CallSoundPlayer {
    public static final int SOUND_ALERT = 0x1;
    public static final int SOUND_TONE = 0x2;
    public static final int SOUND_RINGTONE = 0x3;
    public static final int SOUND_CONNECT = 0x4;
    private static final int MAX_STREAMS = 10;
    private static SoundPool soundPool;
    private static SparseIntArray soundIds = new SparseIntArray();
    /**
     * A value of -1 means no ringtone stream is playing. It is set again after each stop.
     */
    private static int streamId = -1;
    private static boolean loaded = false;

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        if (!loaded) {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
            soundIds.append(SOUND_RINGTONE, soundPool.load(context, R.raw.voip_calling_ring, 1));
            loaded = true;
        }
    }

    public static void playRingtone() {
        // A loop count of -1 repeats the ringtone until stopRingtone() is called.
        streamId = soundPool.play(soundIds.get(SOUND_RINGTONE), 1, 1, 0, -1, 1);
    }

    public static void playConnectSound() {
        soundPool.play(soundIds.get(SOUND_CONNECT), 1, 1, 0, 0, 1);
    }

    public static void playToneSound() {
        soundPool.play(soundIds.get(SOUND_TONE), 1, 1, 0, 0, 1);
    }

    public static void playAlertSound() {
        soundPool.play(soundIds.get(SOUND_ALERT), 1, 1, 0, 0, 1);
    }

    /**
     * Appending an existing key replaces its value, so this swaps the ringtone that later
     * playRingtone() calls use.
     */
    public static void loadSound(Context context, int ringtoneResId) {
        soundIds.append(SOUND_RINGTONE, soundPool.load(context, ringtoneResId, 1));
    }

    public static void stopRingtone() {
        if (soundPool != null) {
            soundPool.stop(streamId);
            streamId = -1;
        }
    }
}
