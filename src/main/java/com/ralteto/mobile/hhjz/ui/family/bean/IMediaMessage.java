package com.ralteto.mobile.hhjz.ui.family.bean;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * An IM message that carries a sound to play: its address as text and as a remote Uri.
 */
public interface IMediaMessage {
    @NonNull
    String getAudioURL();

    Uri getRemotePath();
}
