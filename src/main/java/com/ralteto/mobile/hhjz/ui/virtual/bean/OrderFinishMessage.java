/*
 * Carries an order-completion notice (user id, order id, text, a toast string and an icon
 * reference) as a custom chat message. encode() writes user info, the five strings and the
 * burn-after-read flag and duration as UTF-8 JSON, and the byte[] constructor reads back whichever
 * of those keys are present, leaving empty-string defaults for the rest. writeToParcel and the
 * Parcel constructor share the order text, userId, order_id, toast, icon, destruct flag, destruct
 * time; no extra is carried on either path.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import kotlin.text.Charsets;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "DD:OrderFinishMsg")
public class OrderFinishMessage extends MessageContent implements Parcelable {

    public static final String TAG = "VirtualCoffee";

    public String userId = "";

    public String order_id = "";

    /**
     * These three strings are stored and serialized exactly as given; nothing in this class reads
     * or checks them.
     */
    public String text = "";
    public String toast = "";
    public String icon = "";

    public static final Creator<OrderFinishMessage> CREATOR = new Creator<OrderFinishMessage>() {
        @Override
        public OrderFinishMessage createFromParcel(Parcel source) {
            return new OrderFinishMessage(source);
        }

        @Override
        public OrderFinishMessage[] newArray(int size) {
            return new OrderFinishMessage[size];
        }
    };

    public OrderFinishMessage() {
    }

    /**
     * Nothing is validated; a null argument is skipped by putOpt in encode, so that key is absent
     * and a decoder leaves the field empty.
     */
    public static OrderFinishMessage obtain(String userId, String order_id, String text, String toast, String icon) {
        OrderFinishMessage message = new OrderFinishMessage();
        message.text = text;
        message.userId = userId;
        message.order_id = order_id;
        message.toast = toast;
        message.icon = icon;
        return message;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            // User info is optional and, unlike extra, is the only base field besides the burn
            // settings written here.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            jsonObj.putOpt("text", text);
            jsonObj.putOpt("userId", userId);
            jsonObj.putOpt("order_id", order_id);
            jsonObj.putOpt("toast", toast);
            jsonObj.putOpt("icon", icon);

            // put on a boolean and a long cannot fail on value, so these two keys are written
            // whenever the earlier puts succeed.
            jsonObj.put("isBurnAfterRead", this.isDestruct());
            jsonObj.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "OrderFinishMessage{" +
                "userId='" + userId + '\'' +
                ", order_id='" + order_id + '\'' +
                ", text='" + text + '\'' +
                ", toast='" + toast + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel starts with text, not userId, so the Parcel constructor must read in this
        // same order.
        dest.writeString(this.text);
        dest.writeString(this.userId);
        dest.writeString(this.order_id);
        dest.writeString(this.toast);
        dest.writeString(this.icon);
        // The destruct flag travels as 1 or 0 and is restored by comparing with 1.
        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());
    }

    /**
     * Null data leaves every field at its default instead of throwing.
     */
    public OrderFinishMessage(byte[] data) {
        String jsonStr = null;

        if (data == null) {
            Log.e(TAG, "data is null ");
            return;
        }

        jsonStr = new String(data, Charsets.UTF_8);

        try {
            // Invalid JSON throws here before any field is set, so the message keeps all defaults.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("user")) {
                // A "user" value that is not an object throws and skips every key after it.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("text")) {
                this.text = jsonObj.optString("text");
            }

            if (jsonObj.has("userId")) {
                this.userId = jsonObj.optString("userId");
            }

            if (jsonObj.has("order_id")) {
                this.order_id = jsonObj.optString("order_id");
            }
            if (jsonObj.has("toast")) {
                this.toast = jsonObj.optString("toast");
            }

            if (jsonObj.has("icon")) {
                this.icon = jsonObj.optString("icon");
            }

            if (jsonObj.has("isBurnAfterRead")) {
                // getBoolean accepts a boolean or the strings "true" and "false"; anything else
                // throws and burnDuration is left unset.
                this.setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }

            if (jsonObj.has("burnDuration")) {
                this.setDestructTime(jsonObj.getLong("burnDuration"));
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Must read in the same order as writeToParcel, or each string lands in the wrong field.
     */
    protected OrderFinishMessage(Parcel in) {
        this.text = in.readString();
        this.userId = in.readString();
        this.order_id = in.readString();
        this.toast = in.readString();
        this.icon = in.readString();
        this.setDestruct((ParcelUtils.readIntFromParcel(in) == 1));
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and numbers, no file descriptors.
        return 0;
    }

}
