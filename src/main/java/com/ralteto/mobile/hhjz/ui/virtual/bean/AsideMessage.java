/*
 * Defines an instant-messaging MessageContent tagged DD:AsideMsg. It carries a text, a highlighted
 * fragment with its color, a link, a text type code and a pass-through value. encode writes these
 * fields, plus any user info and the burn-after-read settings, as UTF-8 JSON; the byte[]
 * constructor reads the same keys back and keeps the field defaults for any key that is missing.
 * The Parcel constructor and writeToParcel have to stay in step field by field. The is...
 * predicates compare textType with the string codes declared at the top.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import kotlin.text.Charsets;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DD:AsideMsg", flag = 3)
public class AsideMessage extends MessageContent implements Parcelable {
    public static final String TAG = "VirtualCoffee";
    public static final String ADD_FAMILY = "8";
    public static final String NORMAL = "0";
    public static final String ORDER = "1";
    public static final String REFRESH = "2";
    public static final String ASIDE = "3";
    public static final String DELETE_FROM_FAMILY = "4";
    public static final String DISMISS_FAMILY = "5";
    public static final String EXIT_FAMILY = "6";
    public static final String FROZEN_FAMILY = "7";
    public String text = "";
    public String highlight = "";
    @SerializedName(value = "highlight_color")
    public String highlightColor = "#578AF5";
    public String link = "";
    //0 正常文本  1 挂单文本  2 刷新文本 3 暗恋文本 4 被踢出家庭提示 5 家庭被解散 6 退出家庭 7 冻结家庭 ,8 被加入家庭
    @SerializedName(value = "text_type")
    public String textType = NORMAL;
    public String value = "";//透传字段
    public static final Creator<AsideMessage> CREATOR = new Creator<AsideMessage>() {
        @Override
        public AsideMessage createFromParcel(Parcel source) {
            return new AsideMessage(source);
        }

        @Override
        public AsideMessage[] newArray(int size) {
            return new AsideMessage[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: six strings, then the destruct flag as an int,
     * then the destruct time. Changing only one side shifts every later field.
     */
    protected AsideMessage(Parcel in) {
        this.text = in.readString();
        this.highlight = in.readString();
        this.highlightColor = in.readString();
        this.link = in.readString();
        this.textType = in.readString();
        this.value = in.readString();
        // Any int other than 1 reads as not destructible.
        boolean destruct = ParcelUtils.readIntFromParcel(in).intValue() == 1;
        setDestruct(destruct);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    public AsideMessage() {

    }

    /**
     * Arguments are assigned as given, so a null argument replaces the non-null default of that
     * field.
     */
    public static AsideMessage obtain(String text, String highlight, String highlightColor, String link, String textType,
                                      String value) {
        AsideMessage message = new AsideMessage();
        message.text = text;
        message.highlight = highlight;
        message.highlightColor = highlightColor;
        message.link = link;
        message.textType = textType;
        message.value = value;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // User info is written only when present, under the same "user" key that the byte[]
            // constructor reads.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            // putOpt skips null values. For example, obtain with a null link encodes no link key,
            // and decoding that message leaves link as the empty default.
            jsonObject.putOpt("text", text);
            jsonObject.putOpt("highlight", highlight);
            jsonObject.putOpt("highlight_color", highlightColor);
            jsonObject.putOpt("link", link);
            jsonObject.putOpt("text_type", textType);
            jsonObject.putOpt("value", value);
            // put is used for the burn-after-read fields, so they are written on every encode,
            // even when false or 0.
            jsonObject.put("isBurnAfterRead", isDestruct());
            jsonObject.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            Log.e("VirtualCoffee", "JSONException " + e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e);
            return null;
        }

    }

    /**
     * Counterpart of encode. With null data, every field keeps its default.
     */
    public AsideMessage(byte[] data) {
        if (data == null) {
            Log.e("VirtualCoffee", "data is null ");
            return;
        }
        String jsonStr = new String(data, Charsets.UTF_8);
        // A JSONException stops parsing partway: fields read before the failure keep their new
        // values. For example, if burnDuration is not a number, text through isBurnAfterRead are
        // already set, but the destruct time stays unchanged.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if (jsonObject.has("text")) {
                this.text = jsonObject.optString("text");
            }
            if (jsonObject.has("highlight")) {
                this.highlight = jsonObject.optString("highlight");
            }
            if (jsonObject.has("highlight_color")) {
                this.highlightColor = jsonObject.optString("highlight_color");
            }
            if (jsonObject.has("link")) {
                this.link = jsonObject.optString("link");
            }

            if (jsonObject.has("text_type")) {
                this.textType = jsonObject.optString("text_type");
            }
            if (jsonObject.has("value")) {
                this.value = jsonObject.optString("value");
            }
            if (jsonObject.has("isBurnAfterRead")) {
                setDestruct(jsonObject.getBoolean("isBurnAfterRead"));
            }
            if (jsonObject.has("burnDuration")) {
                setDestructTime(jsonObject.getLong("burnDuration"));
            }
        } catch (JSONException e) {
            Log.e("VirtualCoffee", "JSONException " + e.getMessage());
        }

    }

    public boolean isOrderText() {
        return textType.equals(ORDER);
    }

    public boolean isOrderRefresh() {
        return textType.equals(REFRESH);
    }

    public boolean isAside() {
        return textType.equals(ASIDE);
    }

    public boolean isDeletedFromFamily() {
        return textType.equals(DELETE_FROM_FAMILY);
    }

    public boolean isDismissFamily() {
        return textType.equals(DISMISS_FAMILY);
    }

    public boolean isExitFamily() {
        return textType.equals(EXIT_FAMILY);
    }

    public boolean isFrozenFamily() {
        return textType.equals(FROZEN_FAMILY);
    }

    public boolean isAddedFamily() {
        return textType.equals(ADD_FAMILY);
    }

    /**
     * True when the member was removed from, left, or was added to a family; dismissed and frozen
     * families are not included.
     */
    public boolean hasCPAside() {
        return isDeletedFromFamily() || isExitFamily() || isAddedFamily();
    }

    public boolean isNormalText() {
        return textType.equals(NORMAL);
    }

    @Override
    public String toString() {
        return "VirtualCoffee{" +
                "text='" + text + '\'' +
                ", highlight='" + highlight + '\'' +
                ", highlightColor='" + highlightColor + '\'' +
                ", link='" + link + '\'' +
                ", textType='" + textType + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor. User info is not written to the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.highlight);
        dest.writeString(this.highlightColor);
        dest.writeString(this.link);
        dest.writeString(this.textType);
        dest.writeString(this.value);
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }
}
