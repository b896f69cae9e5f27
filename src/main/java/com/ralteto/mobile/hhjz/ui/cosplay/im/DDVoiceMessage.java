package com.ralteto.mobile.hhjz.ui.cosplay.im;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.message.HQVoiceMessage;

/**
 * The app's own voice message: a recorded clip with its length in seconds, sent under the app's
 * tag and saved by DDVoiceMessageHandler.
 */
@MessageTag(value = "DD:HQVCMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED,
        messageHandler = DDVoiceMessageHandler.class)
public class DDVoiceMessage extends HQVoiceMessage {

    public DDVoiceMessage(byte[] data) {
        super(data);
    }

    public static final Creator<DDVoiceMessage> CREATOR = new Creator<DDVoiceMessage>() {
        public DDVoiceMessage createFromParcel(Parcel in) { return new DDVoiceMessage(in.createByteArray()); }

        public DDVoiceMessage[] newArray(int size) { return new DDVoiceMessage[size]; }
    };
}
