// Stand-in for RongCloud's ReferenceMessage (RC:ReferenceMsg): a reply that quotes another message's content.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReferenceMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ReferenceMessage extends MessageContent {
    private final MessageContent referenceContent;

    private ReferenceMessage(MessageContent referenceContent) {
        this.referenceContent = referenceContent;
    }

    public static ReferenceMessage obtain(MessageContent referenceContent) {
        return new ReferenceMessage(referenceContent);
    }

    public MessageContent getReferenceContent() { return referenceContent; }

    /**
     * Only the quoted body's bytes; RongCloud's ReferenceMessage encodes its own JSON, reply text
     * included.
     */
    @Override
    public byte[] encode() { return referenceContent.encode(); }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeParcelable(referenceContent, flags); }
}
