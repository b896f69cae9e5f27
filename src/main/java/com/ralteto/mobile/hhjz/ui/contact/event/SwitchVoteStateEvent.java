package com.ralteto.mobile.hhjz.ui.contact.event;

import android.view.View;

/**
 * The vote of the chat log at position was switched.
 */
public class SwitchVoteStateEvent {
    private final View voteView;
    private final int position;

    public SwitchVoteStateEvent(View voteView, int position) {
        this.voteView = voteView;
        this.position = position;
    }

    public View getVoteView() {
        return voteView;
    }

    public int getPosition() {
        return position;
    }
}
