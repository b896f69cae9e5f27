/*
 * Bundles a list position, the chat log at that position and an ImageView into one immutable
 * message for the receiver that plays the word's voice.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import android.widget.ImageView;
import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * Plays the voice of a memorized word.
 */
public class PlayWordVoiceEvent {
    private final int position;
    private final ChatLog chatLog;
    /**
     * A view reference, not a copy; the receiver acts on the same ImageView the sender passed.
     */
    private final ImageView voteView;

    public PlayWordVoiceEvent(int position, ChatLog chatLog, ImageView voteView) {
        this.position = position;
        this.chatLog = chatLog;
        this.voteView = voteView;
    }

    public int getPosition() {
        return position;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }

    public ImageView getVoteView() {
        return voteView;
    }
}
