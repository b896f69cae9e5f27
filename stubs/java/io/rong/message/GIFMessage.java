// Stand-in for RongCloud's GIFMessage (RC:GIFMsg): an animated picture with its size.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GIFMessage extends MediaMessageContent {
    private long gifDataSize;
    private int width;
    private int height;

    public GIFMessage(byte[] data) {
        JSONObject json = JsonContent.read(data, this);
        setMediaUrl(JsonContent.uri(json, "remoteUrl"));
        setLocalPath(JsonContent.uri(json, "localPath"));
        gifDataSize = json.optLong("gifDataSize");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    private GIFMessage(Uri localUri, int width, int height) {
        setLocalPath(localUri);
        this.width = width;
        this.height = height;
    }

    public static GIFMessage obtain(Uri localUri, int width, int height) {
        return new GIFMessage(localUri, width, height);
    }

    public Uri getLocalUri() { return getLocalPath(); }

    public Uri getRemoteUri() { return getMediaUrl(); }

    public long getGifDataSize() { return gifDataSize; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonContent.put(json, "remoteUrl", getMediaUrl());
        JsonContent.put(json, "localPath", getLocalPath());
        JsonContent.put(json, "gifDataSize", gifDataSize);
        JsonContent.put(json, "width", width);
        JsonContent.put(json, "height", height);
        return JsonContent.write(this, json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonContent.writeParcel(dest, this); }

    public static final Creator<GIFMessage> CREATOR = new Creator<GIFMessage>() {
        public GIFMessage createFromParcel(Parcel in) { return new GIFMessage(in.createByteArray()); }

        public GIFMessage[] newArray(int size) { return new GIFMessage[size]; }
    };
}
