/*
 * Carries a family-chat red packet notice through the RongCloud SDK. obtain fills id, sender,
 * expiry and description for sending, encode writes them with status and burn settings as UTF-8
 * JSON, and the byte[] constructor restores them. writeToParcel and the Parcel constructor copy
 * the same fields in matching order. isExpired compares expiredTime, held in epoch seconds, with
 * the device clock.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;


import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name receivers use to route this payload here; the flags have the SDK
 * store the message and count it as unread.
 */
@MessageTag(value = "DD:FamilyRedPacket", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FamilyRedPacketMessage extends MessageContent implements Parcelable {
    public final static String TAG = "FamilyGiftMessage";


    /**
     * In JSON the field id travels under the key redpacketId, and expiredTime under expired_time.
     */
    @SerializedName("redpacketId") public String id = "";
    @SerializedName("senderId") public String senderId = "";
    /**
     * expiredTime is a boxed Long, and writeToParcel and isExpired unbox it, so obtain needs a
     * non-null value.
     */
    @SerializedName("expired_time") public Long expiredTime = 0L;
    @SerializedName("desc") public String desc = "";
    /**
     * obtain does not set status, so an outgoing message sends 0 unless a caller assigns it first.
     */
    @SerializedName("status") public int status = 0;

    private FamilyRedPacketMessage() {
    }

    public static FamilyRedPacketMessage obtain(String id, String senderId, Long expired_time, String desc) {
        FamilyRedPacketMessage model = new FamilyRedPacketMessage();
        model.id = id;
        model.senderId = senderId;
        model.expiredTime = expired_time;
        model.desc = desc;
        return model;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if(!TextUtils.isEmpty(getExtra())){
                jsonObj.put("extra",getExtra());
            }
            if(getJSONUserInfo()!=null){
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            jsonObj.putOpt("redpacketId", id);
            jsonObj.putOpt("senderId", senderId);
            jsonObj.putOpt("expired_time", expiredTime);
            jsonObj.putOpt("desc", desc);
            jsonObj.putOpt("status", status);
            jsonObj.put("isBurnAfterRead",isDestruct());
            jsonObj.put("burnDuration",getDestructTime());
        } catch (JSONException jsonException) {
            Log.e("FamilyGiftMessage", "JSONException " + jsonException.getMessage());
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    // expiredTime is compared in seconds
    public boolean isExpired(){
        // Integer division drops the milliseconds: at 5999 ms the current time is 5 seconds, so an
        // expiredTime of 5 is not yet expired; it counts as expired from 6000 ms on.
        return (System.currentTimeMillis() / 1000) > expiredTime;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor's reads exactly.
     */
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, this.getExtra());
        parcel.writeString(id);
        parcel.writeString(senderId);
        parcel.writeLong(expiredTime);
        parcel.writeString(desc);
        parcel.writeInt(this.status);
        // The destruct flag travels as 1 or 0 and is read back as true only for 1.
        ParcelUtils.writeToParcel(parcel, isDestruct()?1:0);
        ParcelUtils.writeToParcel(parcel, getDestructTime());
    }

    /**
     * A null array leaves the defaults, and missing keys keep them; an expired_time that cannot be
     * read as a number yields 0, which isExpired treats as already past.
     */
    public FamilyRedPacketMessage(byte[] data) {
        if (data == null) {
            Log.e(TAG, "data is null ");
            return;
        }
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }


            if (jsonObj.has("redpacketId")) {
                id= jsonObj.optString("redpacketId");
            }
            if (jsonObj.has("senderId")) {
                senderId= jsonObj.optString("senderId");
            }
            if (jsonObj.has("expired_time")) {
                expiredTime= jsonObj.optLong("expired_time");
            }
            if (jsonObj.has("desc")) {
                desc= jsonObj.optString("desc");
            }
            if (jsonObj.has("status")) {
                status= jsonObj.optInt("status");
            }
            if(jsonObj.has("isBurnAfterRead")){
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }
            // getBoolean and getLong throw on a wrongly typed value, which ends decoding, but
            // earlier fields stay set.
            if(jsonObj.has("burnDuration")){
                setDestructTime(jsonObj.getLong("burnDuration"));
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Reads in the order writeToParcel writes: extra, id, sender, expiry, description, status,
     * then the burn settings.
     */
    protected FamilyRedPacketMessage(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.id= in.readString();
        this.senderId = in.readString();
        this.expiredTime= in.readLong();
        this.desc = in.readString();
        this.status = in.readInt();
        this.setDestruct((ParcelUtils.readIntFromParcel(in).intValue()==1)?true:false);
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    public static final Creator<FamilyRedPacketMessage> CREATOR = new Creator<FamilyRedPacketMessage>() {
        public FamilyRedPacketMessage createFromParcel(Parcel source) {
            return new FamilyRedPacketMessage(source);
        }

        public FamilyRedPacketMessage[] newArray(int size) {
            return new FamilyRedPacketMessage[size];
        }
    };
}
