// Stand-in for RongCloud's ReadReceiptMessage (RC:ReadNtf): tells the sender of a private chat up to when it was read.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReadNtf", flag = MessageTag.NONE)
public class ReadReceiptMessage extends MessageContent {
    private long lastMessageSendTime;

    public ReadReceiptMessage(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public ReadReceiptMessage(byte[] data) {
        lastMessageSendTime = JsonContent.read(data, this).optLong("lastMessageSendTime");
    }

    public long getLastMessageSendTime() { return lastMessageSendTime; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonContent.put(json, "lastMessageSendTime", lastMessageSendTime);
        return JsonContent.write(this, json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonContent.writeParcel(dest, this); }

    public static final Creator<ReadReceiptMessage> CREATOR = new Creator<ReadReceiptMessage>() {
        public ReadReceiptMessage createFromParcel(Parcel in) { return new ReadReceiptMessage(in.createByteArray()); }

        public ReadReceiptMessage[] newArray(int size) { return new ReadReceiptMessage[size]; }
    };
}
