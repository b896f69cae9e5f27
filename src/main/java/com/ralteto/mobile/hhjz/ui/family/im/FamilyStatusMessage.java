/*
 * Carries a family status signal through the IM as UTF-8 JSON with an optional extra, an int type
 * and a string value. obtain builds a message to send, encode turns it into bytes, and the byte
 * constructor rebuilds it on receipt. The Parcel pair moves it between components. Each isX check
 * compares type with one code.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A family group's status signal, not shown as a message: a member entered (value: the entrance
 * as JSON), a member's info changed (value: the member as JSON), the family was frozen, talking
 * was forbidden or allowed again, a CP request was agreed or refused (value: {"uid": cp id}).
 */
@MessageTag(value = "DD:FamilyStatus", flag = MessageTag.STATUS)
public class FamilyStatusMessage extends MessageContent implements Parcelable {
    private static final String TAG = "FamilyStatusMessage";

    /**
     * Codes for the JSON type field; a decoded message with no type reads as 0, which none of the
     * checks match.
     */
    public static final int ENTER_FAMILY = 1;
    public static final int USER_INFO_REFRESH = 2;
    public static final int FROZEN = 3;
    public static final int TABOO = 4;
    public static final int TABOO_CANCEL = 5;
    public static final int AGREE_CP = 6;
    public static final int REFUSE_CP = 7;
    public static final int WISH = 8;
    public static final int MANAGER = 9;
    public static final int UN_MANAGER = 10;
    public static final int DISTURB_OPEN = 11;
    public static final int DISTURB_CLOSE = 12;

    public int type;
    /**
     * Starts empty; a value missing from received JSON also reads back as empty through optString.
     */
    public String value = "";

    private FamilyStatusMessage() {
    }

    /**
     * A null value is left out of the encoded JSON by putOpt, so the receiver reads it as empty.
     */
    public static FamilyStatusMessage obtain(int type, String value) {
        FamilyStatusMessage message = new FamilyStatusMessage();
        message.type = type;
        message.value = value;
        return message;
    }

    public static FamilyStatusMessage getEnterFamily(String value) {
        return obtain(ENTER_FAMILY, value);
    }

    public boolean isEnterFamily() {
        return type == ENTER_FAMILY;
    }

    public boolean isUserInfoRefresh() {
        return type == USER_INFO_REFRESH;
    }

    public boolean isFrozen() {
        return type == FROZEN;
    }

    public boolean isTaboo() {
        return type == TABOO;
    }

    public boolean isTabooCancel() {
        return type == TABOO_CANCEL;
    }

    public boolean isAgreeCp() {
        return type == AGREE_CP;
    }

    public boolean isRefuseCp() {
        return type == REFUSE_CP;
    }

    public boolean isWish() {
        return type == WISH;
    }

    public boolean isManager() {
        return type == MANAGER;
    }

    public boolean isUnManager() {
        return type == UN_MANAGER;
    }

    public boolean isDisturbOpen() {
        return type == DISTURB_OPEN;
    }

    public boolean isDisturbClose() {
        return type == DISTURB_CLOSE;
    }

    /**
     * For obtain(4, "x") with no extra, this yields {"type":4,"value":"x"}. Extra is written only
     * when it is non-empty, and on a JSONException the fields put so far are still encoded.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            jsonObj.put("type", type);
            jsonObj.putOpt("value", value);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Null data or unparsable JSON leaves type 0 and value empty, so such a message matches no
     * check.
     */
    public FamilyStatusMessage(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            type = jsonObj.optInt("type");
            value = jsonObj.optString("value");
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes extra, type and value in this order, and the Parcel constructor must read them back
     * in the same order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, getExtra());
        parcel.writeInt(type);
        parcel.writeString(value);
    }

    protected FamilyStatusMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        type = in.readInt();
        value = in.readString();
    }

    /**
     * Lets Android rebuild the message from a Parcel through the protected constructor.
     */
    public static final Creator<FamilyStatusMessage> CREATOR = new Creator<FamilyStatusMessage>() {
        public FamilyStatusMessage createFromParcel(Parcel source) {
            return new FamilyStatusMessage(source);
        }

        public FamilyStatusMessage[] newArray(int size) {
            return new FamilyStatusMessage[size];
        }
    };
}
