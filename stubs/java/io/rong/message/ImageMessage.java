// Stand-in for RongCloud's ImageMessage (RC:ImgMsg): a picture with its thumbnail, local file and uploaded URL.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean full;

    public ImageMessage(byte[] data) {
        JSONObject json = JsonContent.read(data, this);
        setMediaUrl(JsonContent.uri(json, "imageUri"));
        setLocalPath(JsonContent.uri(json, "localPath"));
        thumUri = JsonContent.uri(json, "thumUri");
        full = json.optBoolean("isFull");
    }

    private ImageMessage(Uri thumUri, Uri localUri, boolean full) {
        this.thumUri = thumUri;
        setLocalPath(localUri);
        this.full = full;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        return new ImageMessage(thumUri, localUri, isFull);
    }

    public Uri getThumUri() { return thumUri; }

    public Uri getLocalUri() { return getLocalPath(); }

    public Uri getRemoteUri() { return getMediaUrl(); }

    public void setRemoteUri(Uri uri) { setMediaUrl(uri); }

    public boolean isFull() { return full; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonContent.put(json, "imageUri", getMediaUrl());
        JsonContent.put(json, "localPath", getLocalPath());
        // The thumbnail is kept here as a URI string, whereas RongCloud's ImageMessage carries it
        // as Base64 image data under "content".
        JsonContent.put(json, "thumUri", thumUri);
        JsonContent.put(json, "isFull", full);
        return JsonContent.write(this, json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonContent.writeParcel(dest, this); }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel in) { return new ImageMessage(in.createByteArray()); }

        public ImageMessage[] newArray(int size) { return new ImageMessage[size]; }
    };
}
