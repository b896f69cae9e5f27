package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

/**
 * The ringing tone of a voice call: one looping sound at a time, until the call connects or ends;
 * the speaker toggle of the call screen switches it between speaker and earpiece.
 */
object VoicePlayer {
    private var player: MediaPlayer? = null
    private var audioManager: AudioManager? = null

    fun play(context: Context, rawRes: Int) {
        stop()
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        player = MediaPlayer.create(context.applicationContext, rawRes)?.apply {
            isLooping = true
            start()
        }
    }

    fun setSpeakerEnabled(enabled: Boolean) {
        audioManager?.isSpeakerphoneOn = enabled
    }

    fun stop() {
        player?.run {
            if (isPlaying) stop()
            release()
        }
        player = null
    }
}
