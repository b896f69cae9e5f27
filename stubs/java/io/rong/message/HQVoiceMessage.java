// Stand-in for RongCloud's HQVoiceMessage (RC:HQVCMsg): a recorded voice clip with its length in seconds.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HQVoiceMessage extends MediaMessageContent {
    private int duration;

    public HQVoiceMessage(byte[] data) {
        JSONObject json = JsonContent.read(data, this);
        setMediaUrl(JsonContent.uri(json, "remoteUrl"));
        setLocalPath(JsonContent.uri(json, "localPath"));
        duration = json.optInt("duration");
    }

    private HQVoiceMessage(Uri localUri, int duration) {
        setLocalPath(localUri);
        this.duration = duration;
    }

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        return new HQVoiceMessage(localUri, duration);
    }

    public int getDuration() { return duration; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonContent.put(json, "remoteUrl", getMediaUrl());
        JsonContent.put(json, "localPath", getLocalPath());
        JsonContent.put(json, "duration", duration);
        return JsonContent.write(this, json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonContent.writeParcel(dest, this); }

    public static final Creator<HQVoiceMessage> CREATOR = new Creator<HQVoiceMessage>() {
        public HQVoiceMessage createFromParcel(Parcel in) { return new HQVoiceMessage(in.createByteArray()); }

        public HQVoiceMessage[] newArray(int size) { return new HQVoiceMessage[size]; }
    };
}
