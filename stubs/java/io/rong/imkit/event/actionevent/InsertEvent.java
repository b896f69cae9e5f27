// Stand-in for RongCloud IM kit's InsertEvent: a message was stored locally without being sent.
package io.rong.imkit.event.actionevent;

import io.rong.imlib.model.Message;

public class InsertEvent {
    private final Message message;

    public InsertEvent(Message message) { this.message = message; }

    public Message getMessage() { return message; }
}
