/*
 * Describes a family-chat image message for the RongCloud SDK, built on MediaMessageContent and
 * registering FamilyImageMessageHandler as its handler in the tag. obtain stores the given URI as
 * the local path, and obtainV2 stores it as the remote media URL. encode and the byte[]
 * constructor move the URLs, kind, size, name, extra, user and burn settings through JSON.
 * writeToParcel and the Parcel constructor copy the same data in a fixed, matching order.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DD:FamilyImage",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED,messageHandler = FamilyImageMessageHandler.class)
public class FamilyImageMessage extends MediaMessageContent {
    /**
     * The three kinds held in type; getImageType maps two flags onto them.
     */
    public static final int IMAGE = 0;
    public static final int GIF = 1;
    public static final int EMOTICON = 2;

    public boolean isFull() {
        return false;
    }

    public int type = 0;
    public int width = 0;
    public int height = 0;

    /**
     * Emoticon takes precedence over GIF: (true, true) returns EMOTICON (2), (false, true) returns
     * GIF (1), and (false, false) returns IMAGE (0).
     */
    public static int getImageType(boolean isEmoticon, boolean isGif){
        if (isEmoticon)
            return EMOTICON;
        return isGif?GIF:IMAGE;
    }

    public boolean isImage(){
        return type == IMAGE;
    }

    public boolean isGif(){
        return type == GIF;
    }

    public boolean isEmoticon(){
        return type == EMOTICON;
    }

    public void setType(int type){
        this.type= type;
    }

    public int getType(){
        return type;
    }

    public static FamilyImageMessage obtain(Uri localUri,int width,int height,int type){
        return new FamilyImageMessage(false,localUri,width,height,type);
    }

    public static FamilyImageMessage obtainV2(Uri localUri,int width,int height,int type){
        return new FamilyImageMessage(true,localUri,width,height,type);
    }


    /**
     * isAttached decides whether uri becomes the remote URL or the local path, and the other stays
     * unset.
     */
    private FamilyImageMessage(boolean isAttached,Uri uri, int width, int height, int type) {
        if (isAttached) {
            setRemoteUri(uri);
        } else {
            setLocalUri(uri);
        }
        setType(type);
        setWidth(width);
        setHeight(height);
    }

    /**
     * These URI accessors wrap MediaMessageContent's local path and media URL, so setLocalUri and
     * setLocalPath change the same value.
     */
    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public Uri getThumUri() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    /**
     * name, imageUrl and localPath are written only when non-null, while type, width, height and
     * the burn settings are always written, so a decoded message receives them even when they are
     * zero.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (getName() != null)
                jsonObj.put("name", getName());

            if (getMediaUrl() != null)
                jsonObj.put("imageUrl", getMediaUrl().toString());

            if (getLocalUri() != null)
                jsonObj.put("localPath", getLocalUri().toString());

            jsonObj.put("type", type);
            jsonObj.put("width", width);
            jsonObj.put("height", height);

            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());

            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            jsonObj.put("isBurnAfterRead", isDestruct());
            jsonObj.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        return jsonObj.toString().getBytes();
    }


    /**
     * Each key is applied only when present; an empty imageUrl is skipped so no empty remote URI
     * is stored, but localPath is parsed whatever its value.
     */
    public FamilyImageMessage(byte[] data) {
        String jsonStr = new String(data);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("name"))
                setName(jsonObj.optString("name"));

            if (jsonObj.has("imageUrl")) {
                String imageUrl = jsonObj.optString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    setRemoteUri(Uri.parse(imageUrl));
                }
            }


            if (jsonObj.has("localPath"))
                setLocalPath(Uri.parse(jsonObj.optString("localPath")));

            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

            if (jsonObj.has("type"))
                setType(jsonObj.optInt("type"));

            if (jsonObj.has("width"))
                setWidth(jsonObj.optInt("width"));

            if (jsonObj.has("height"))
                setHeight(jsonObj.optInt("height"));

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if(jsonObj.has("isBurnAfterRead")){
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }

            if(jsonObj.has("burnDuration")){
                setDestructTime(jsonObj.getLong("burnDuration"));
            }

        } catch (JSONException e) {

        }

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; unlike the gift and red-packet messages,
     * user info and name travel in the parcel too.
     */
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel,this.getExtra());
        ParcelUtils.writeToParcel(parcel,this.getLocalPath());
        ParcelUtils.writeToParcel(parcel,this.getMediaUrl());
        parcel.writeInt(this.type);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        ParcelUtils.writeToParcel(parcel,getUserInfo());

        // The destruct flag travels as 1 or 0 and is read back as true only for 1.
        ParcelUtils.writeToParcel(parcel,isDestruct()?1:0);
        ParcelUtils.writeToParcel(parcel,getDestructTime());
        ParcelUtils.writeToParcel(parcel,getName());
    }

    public FamilyImageMessage(Parcel parcel) {
        this.setExtra(ParcelUtils.readFromParcel(parcel));
        this.setLocalPath(ParcelUtils.readFromParcel(parcel, Uri.class));
        this.setMediaUrl(ParcelUtils.readFromParcel(parcel, Uri.class));
        this.setType(parcel.readInt());
        this.setWidth(parcel.readInt());
        this.setHeight(parcel.readInt());
        this.setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));

        this.setDestruct(ParcelUtils.readIntFromParcel(parcel)==1);
        this.setDestructTime(ParcelUtils.readLongFromParcel(parcel));
        this.setName(ParcelUtils.readFromParcel(parcel));
    }

    /**
     * Android uses this factory to rebuild image messages from a Parcel.
     */
    public static final Parcelable.Creator<FamilyImageMessage> CREATOR = new Parcelable.Creator<FamilyImageMessage>() {
        public FamilyImageMessage createFromParcel(Parcel parcel) {
            return new FamilyImageMessage(parcel);
        }

        public FamilyImageMessage[] newArray(int i) {
            return new FamilyImageMessage[i];
        }
    };
}
