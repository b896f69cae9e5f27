/*
 * Carries an image link with its height and width as a custom chat message, converting it both to
 * a UTF-8 JSON payload and to a Parcel. encode() writes the base extra and user info, the three
 * image fields and the burn-after-read flag and duration, and the byte[] constructor reads the
 * same keys back, keeping field defaults for any key that is absent. writeToParcel and the Parcel
 * constructor must keep one field order: extra, URL, height, width, destruct flag as an int,
 * destruct time.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import kotlin.text.Charsets;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "DD:ImageMsg")
public class AutoImageMessage extends MessageContent implements Parcelable {

    public static final String TAG = "AutoAudioMessage";

    /**
     * Defaults to an empty string, so a message built without a URL still encodes an "imageURL"
     * key with an empty value.
     */
    public String imageURL = "";

    /**
     * Decoded with optDouble, so a non-numeric "height" in the JSON yields NaN rather than an
     * error.
     */
    public double height = 0;

    public double width = 0;

    public static final Parcelable.Creator<AutoImageMessage> CREATOR = new Parcelable.Creator<AutoImageMessage>() {
        @Override
        public AutoImageMessage createFromParcel(Parcel source) {
            return new AutoImageMessage(source);
        }

        @Override
        public AutoImageMessage[] newArray(int size) {
            return new AutoImageMessage[size];
        }
    };

    public AutoImageMessage() {
    }

    /**
     * No checks are made; a null imageURL is dropped by putOpt in encode, so decoding leaves the
     * field at its empty default.
     */
    public static AutoImageMessage obtain(String imageURL, double height, double width) {
        AutoImageMessage imageMessage = new AutoImageMessage();
        imageMessage.imageURL = imageURL;
        imageMessage.height = height;
        imageMessage.width = width;
        return imageMessage;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            // Extra is written only when non-empty, so an empty extra sends no key and the decoder
            // leaves extra unset.
            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

//            对数据进行赋值
            jsonObj.putOpt("imageURL", imageURL);
            // putOpt rejects NaN and infinite numbers with a JSONException; the catch below then
            // skips width and the burn keys, but the partial JSON is still returned.
            jsonObj.putOpt("height", height);
            jsonObj.putOpt("width", width);
            jsonObj.put("isBurnAfterRead", this.isDestruct());
            jsonObj.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // Returns null only if the platform lacks UTF-8; callers get no partial bytes in that
            // case.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("AutoImageMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "AutoImageMessage{" +
                "imageURL='" + imageURL + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match the reads in the Parcel constructor exactly.
        ParcelUtils.writeToParcel(dest, this.getExtra());
        dest.writeString(this.imageURL);
        dest.writeDouble(this.height);
        dest.writeDouble(this.width);
        // The boolean is stored as 1 or 0 and read back by comparing with 1.
        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());
    }

    /**
     * Null data leaves every field at its default; malformed JSON keeps whatever fields were set
     * before the exception.
     */
    public AutoImageMessage(byte[] data) {
        String jsonStr = null;

        if (data == null) {
            Log.e(TAG, "data is null ");
            return;
        }

        jsonStr = new String(data, Charsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("user")) {
                // getJSONObject throws when "user" is not an object, which aborts all keys read
                // after it.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("imageURL")) {
                this.imageURL = jsonObj.optString("imageURL");
            }

            if (jsonObj.has("height")) {
                this.height = jsonObj.optDouble("height");
            }

            if (jsonObj.has("width")) {
                this.width = jsonObj.optDouble("width");
            }

            if (jsonObj.has("isBurnAfterRead")) {
                // getBoolean also accepts the strings "true" and "false"; any other value throws
                // and burnDuration is not read.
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
     * Reads in the same order writeToParcel writes; reordering either side shifts every later
     * field.
     */
    protected AutoImageMessage(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.imageURL = in.readString();
        this.height = in.readDouble();
        this.width = in.readDouble();
        this.setDestruct((ParcelUtils.readIntFromParcel(in) == 1));
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
