// Stand-in for RongCloud IM kit's SendMediaEvent: a media message's send step (attached, progress, success, error, cancel).
package io.rong.imkit.event.actionevent;

import io.rong.imlib.model.Message;

public class SendMediaEvent {
    public static final int ATTACH = 0, PROGRESS = 1, SUCCESS = 2, ERROR = 3, CANCEL = 4;
    private final int event;
    private final Message message;

    public SendMediaEvent(int event, Message message) {
        this.event = event;
        this.message = message;
    }

    public int getEvent() { return event; }

    public Message getMessage() { return message; }
}
