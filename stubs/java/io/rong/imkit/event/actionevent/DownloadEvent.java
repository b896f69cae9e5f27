// Stand-in for RongCloud IM kit's DownloadEvent: a media message's file was fetched.
package io.rong.imkit.event.actionevent;

import io.rong.imlib.model.Message;

public class DownloadEvent {
    private final Message message;

    public DownloadEvent(Message message) { this.message = message; }

    public Message getMessage() { return message; }
}
