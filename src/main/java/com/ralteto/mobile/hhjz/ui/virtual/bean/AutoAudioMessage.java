/*
 * Defines a media MessageContent tagged DD:AudioMsg that holds a remote audio URL and a duration,
 * and exposes them through IMediaMessage. encode writes the extra, any user info, the URL, the
 * duration and the burn-after-read settings as UTF-8 JSON. The byte[] constructor reads the same
 * keys and also sets the media URL from audioURL. The Parcel constructor and writeToParcel have to
 * keep the same field order.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.ui.family.bean.IMediaMessage;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.message.MediaMessageContent;

import kotlin.text.Charsets;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DD:AudioMsg", flag = 3)
public class AutoAudioMessage extends MediaMessageContent implements Parcelable, IMediaMessage {
    public static final String TAG = "AutoAudioMessage";
    public String audioURL = "";
    public double duration = 0;
    private Uri localPath;

    public static final Creator<AutoAudioMessage> CREATOR = new Creator<AutoAudioMessage>() {


        @Override
        public AutoAudioMessage createFromParcel(Parcel source) {
            return new AutoAudioMessage(source);
        }

        @Override
        public AutoAudioMessage[] newArray(int size) {
            return new AutoAudioMessage[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: extra, URL, duration, destruct flag, then destruct
     * time. User info and the media URL are not restored from the parcel.
     */
    protected AutoAudioMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        this.audioURL = in.readString();
        this.duration = in.readDouble();

        boolean destruct = ParcelUtils.readIntFromParcel(in).intValue() == 1;
        setDestruct(destruct);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    public AutoAudioMessage() {

    }

    public static AutoAudioMessage obtain(String audioURL, double duration) {
        AutoAudioMessage message = new AutoAudioMessage();
        message.audioURL = audioURL;
        message.duration = duration;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Extra is written only when it is non-empty, so an empty extra decodes as absent and
            // stays at its default.
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }

            jsonObject.putOpt("audioURL", audioURL);
            jsonObject.putOpt("duration", duration);
            jsonObject.put("isBurnAfterRead", isDestruct());
            jsonObject.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    /**
     * Counterpart of encode. With null data, every field keeps its default and no media URL is
     * set.
     */
    public AutoAudioMessage(byte[] data) {
        if (data == null) {
            Log.e(TAG, "data is null ");
            return;
        }
        String jsonStr = new String(data, Charsets.UTF_8);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if (jsonObject.has("audioURL")) {
                this.audioURL = jsonObject.optString("audioURL");
            }
            // Runs even when the audioURL key is missing, in which case the media URL is parsed
            // from the empty default.
            setMediaUrl(Uri.parse(audioURL));

            // optDouble returns NaN for a value that is not numeric, and getDuration then casts
            // that NaN to 0.
            if (jsonObject.has("duration")) {
                this.duration = jsonObject.optDouble("duration");
            }
            if (jsonObject.has("isBurnAfterRead")) {
                setDestruct(jsonObject.getBoolean("isBurnAfterRead"));
            }
            if (jsonObject.has("burnDuration")) {
                setDestructTime(jsonObject.getLong("burnDuration"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

    }

    @Override
    @NonNull
    public String getAudioURL() {
        return audioURL;
    }

    /**
     * The cast truncates toward zero, so a duration of 3.9 returns 3.
     */
    public int getDuration() {
        return (int) duration;
    }

    @Override
    public Uri getLocalPath() {
        return localPath;
    }

    /**
     * Parsed from audioURL on every call instead of being cached, so it always reflects the
     * current field value.
     */
    @Override
    public Uri getRemotePath() {
        return Uri.parse(audioURL);
    }

    @Override
    public String toString() {
        return "AutoAudioMessage{" +
                "audioURL='" + audioURL + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor, and ParcelUtils writes the extra so that the
     * constructor can read it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        dest.writeString(audioURL);
        dest.writeDouble(duration);
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }
}
