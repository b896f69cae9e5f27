/*
 * Carries a family invitation as IM message content, stored as a UTF-8 JSON object. encode writes
 * the sender's user info when there is any, the five family fields and the extra. The byte[]
 * constructor reads the same keys back. Parcelling reuses those encoded bytes, so a field added to
 * one of encode, the constructor or the key names must be added to all three.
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
 * An invitation into a family group, sent in a private conversation to the invited user.
 */
@MessageTag(value = "DD:FamilyInvite", flag = 3)
public class FamilyInviteMessage extends MessageContent {
    /**
     * Log tag for JSON errors in both directions.
     */
    private static final String TAG = "FamilyInviteMessage";

    /**
     * The fields start as "", so a message built with the no-arg constructor writes every key; a
     * field set to null is skipped by putOpt and reads back as "".
     */
    public String familyId = "";
    public String familyName = "";
    public String familyDesc = "";
    public String familyCover = "";
    public String invitedUser = "";

    public FamilyInviteMessage() {
    }

    /**
     * Null data leaves every field at its "" default.
     */
    public FamilyInviteMessage(byte[] data) {
        if (data == null) return;
        try {
            // Malformed JSON throws here and is only logged, so the message keeps its default
            // fields instead of failing.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A "user" value that is not an object throws, which skips all the fields after it;
            // they keep "".
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            // optString yields "" for a missing key, so an older payload without a field still
            // decodes.
            familyId = json.optString("familyId");
            familyName = json.optString("familyName");
            familyDesc = json.optString("familyDesc");
            familyCover = json.optString("familyCover");
            invitedUser = json.optString("invitedUser");
            // The extra is set only when the key exists; otherwise it keeps whatever
            // MessageContent holds.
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
            json.putOpt("familyId", familyId);
            json.putOpt("familyName", familyName);
            json.putOpt("familyDesc", familyDesc);
            json.putOpt("familyCover", familyCover);
            json.putOpt("invitedUser", invitedUser);
            // putOpt drops a null extra, which the constructor's has check then leaves unset.
            json.putOpt("extra", getExtra());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        // If a put threw, the bytes still hold every key written before it.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<FamilyInviteMessage> CREATOR = new Creator<FamilyInviteMessage>() {
        @Override
        public FamilyInviteMessage createFromParcel(Parcel source) {
            // The bytes written by writeToParcel come back here and are decoded like a received
            // message.
            return new FamilyInviteMessage(source.createByteArray());
        }

        @Override
        public FamilyInviteMessage[] newArray(int size) {
            return new FamilyInviteMessage[size];
        }
    };
}
