/*
 * Carries a gift as IM message content in a UTF-8 JSON object: the sender's user info, six string
 * fields, an int type and the extra. obtain builds an outgoing message; the byte[] constructor
 * decodes an incoming or parcelled one; encode produces the bytes for both sending and parcelling.
 * The key names in encode and the constructor must match one for one, or a field silently decodes
 * as "" or 0.
 */
package com.ralteto.mobile.hhjz.ui.conversation.bean;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A gift given in a conversation: what it was, its art and its price. Stored and counted as
 * unread.
 */
@MessageTag(value = "DD:GiftMsg", flag = 3)
public class GiftMessage extends MessageContent {
    /**
     * Log tag for JSON errors while encoding or decoding.
     */
    private static final String TAG = "GiftMessage";

    /**
     * "" defaults make encode write every key even for an empty message.
     */
    public String giftId = "";
    public String giftImg = "";
    public String giftSvg = "";
    public String giftName = "";
    public String giftPrice = "";
    public String unit = "";
    public int type;

    public GiftMessage() {
    }

    /**
     * The arguments are stored as given; a null one is skipped by putOpt in encode and reads back
     * as "" on the other side.
     */
    public static GiftMessage obtain(String giftId, String giftImg, String giftSvg, String giftName,
                                     String giftPrice, String unit, int type) {
        GiftMessage message = new GiftMessage();
        message.giftId = giftId;
        message.giftImg = giftImg;
        message.giftSvg = giftSvg;
        message.giftName = giftName;
        message.giftPrice = giftPrice;
        message.unit = unit;
        message.type = type;
        return message;
    }

    /**
     * A null array, for example from an empty parcel, leaves all fields at their defaults and type
     * at 0.
     */
    public GiftMessage(byte[] data) {
        if (data == null) return;
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A "user" value that is not an object throws, and the fields after it keep their
            // defaults.
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            giftId = json.optString("giftId");
            giftImg = json.optString("giftImg");
            giftSvg = json.optString("giftSvg");
            giftName = json.optString("giftName");
            giftPrice = json.optString("giftPrice");
            unit = json.optString("unit");
            // optInt gives 0 when "type" is missing or cannot be read as a number, so 0 is also
            // the value of a broken payload.
            type = json.optInt("type");
            // Without an "extra" key, the extra is not touched.
            if (json.has("extra")) setExtra(json.optString("extra"));
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            json.putOpt("giftId", giftId);
            json.putOpt("giftImg", giftImg);
            json.putOpt("giftSvg", giftSvg);
            json.putOpt("giftName", giftName);
            json.putOpt("giftPrice", giftPrice);
            json.putOpt("unit", unit);
            // put rather than putOpt, since an int is always present.
            json.put("type", type);
            json.putOpt("extra", getExtra());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        // On a JSONException the result still holds the keys written before it.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only the encoded JSON, so whatever encode leaves out is lost across a
        // parcel too.
        dest.writeByteArray(encode());
    }

    public static final Creator<GiftMessage> CREATOR = new Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source.createByteArray());
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };
}
