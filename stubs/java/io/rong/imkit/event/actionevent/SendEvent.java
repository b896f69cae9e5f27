// Stand-in for RongCloud IM kit's SendEvent: a message was sent through IMCenter.
package io.rong.imkit.event.actionevent;

import io.rong.imlib.model.Message;

public class SendEvent {
    private final Message message;

    public SendEvent(Message message) { this.message = message; }

    public Message getMessage() { return message; }
}
