// Stand-in for RongCloud's MessageHandler: a message type's hook that the local IM store runs before storing (encode) and after reading (decode).
package io.rong.message;

import android.content.Context;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MessageHandler<T extends MessageContent> {
    private final Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public void encodeMessage(Message message) { }

    public void decodeMessage(Message message, T content) { }
}
