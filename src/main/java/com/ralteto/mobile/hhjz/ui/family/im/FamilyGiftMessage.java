/*
 * Carries a family-chat gift notice through the RongCloud IM SDK. obtain builds an outgoing
 * message, encode turns it into a UTF-8 JSON payload, and the byte[] constructor reads that
 * payload back when it arrives. writeToParcel and the Parcel constructor copy the same fields
 * across Android process boundaries. The JSON keys in encode and the byte[] constructor must
 * match, and the write order in writeToParcel must match the read order in the Parcel constructor
 * exactly. getBtnText, senderIsMe and targetIsMe compare the stored sender and target ids with
 * CurrentUser to pick the action label shown under the gift.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.helper.CurrentUser;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;


import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name the SDK uses to route incoming payloads to this class, so senders
 * and receivers must agree on it; the flags have the SDK store the message and count it as unread.
 */
@MessageTag(value = "DD:FamilyGift", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FamilyGiftMessage extends MessageContent implements Parcelable {
    public final static String TAG = "FamilyGiftMessage";


    /**
     * Gift fields start as empty strings, so they hold a non-null value even when a payload lacks
     * the key; each SerializedName equals the JSON key that encode writes.
     */
    @SerializedName("giftId") public String giftId = "";
    @SerializedName("senderId") public String senderId = "";
    @SerializedName("targetId") public String targetId = "";
    @SerializedName("giftImage") public String giftImage = "";
    @SerializedName("giftName") public String giftName = "";
    @SerializedName("giftPrice") public String giftPrice = "";
    @SerializedName("giftSvg") public String giftSvg = "";
    @SerializedName("giftUnit") public String giftUnit = "";
    @SerializedName("type") public int type = 0;
    /**
     * These name, icon and Cp fields have no default, so they stay null unless obtain, a payload
     * or a parcel sets them.
     */
    public String senderCpName;
    public String senderCpIcon;
    public String targetCpName;
    public String targetCpIcon;
    public String senderName;
    public String senderIcon;
    public String senderCpId;
    public String targetName;
    public String targetIcon;
    public String targetCpId;

    /**
     * Private so that outgoing messages are built through obtain; the SDK rebuilds messages with
     * the byte[] and Parcel constructors instead.
     */
    private FamilyGiftMessage() {
    }

    /**
     * Copies each argument into the field of the same name; targetCpIcon comes before targetCpName
     * in the parameter list, unlike the sender pair, so positional callers must follow that order.
     */
    public static FamilyGiftMessage obtain(String giftId, String giftImage, String giftSvg, String giftName, String giftPrice, String giftUnit,int type,  String senderId,
                                           String targetId,  String senderCpName, String senderCpIcon, String targetCpIcon,String targetCpName   ,String senderName, String senderIcon, String senderCpId, String targetName, String targetIcon, String targetCpId) {
        FamilyGiftMessage model = new FamilyGiftMessage();
        model.giftId = giftId;
        model.giftImage = giftImage;
        model.giftSvg = giftSvg;
        model.giftName = giftName;
        model.giftPrice = giftPrice;
        model.giftUnit = giftUnit;
        model.type = type;
        model.senderId = senderId;
        model.targetId = targetId;
        model.senderCpName = senderCpName;
        model.senderCpIcon = senderCpIcon;
        model.targetCpName = targetCpName;
        model.targetCpIcon = targetCpIcon;
        model.senderName = senderName;
        model.senderIcon = senderIcon;
        model.senderCpId = senderCpId;
        model.targetName = targetName;
        model.targetIcon = targetIcon;
        model.targetCpId = targetCpId;
        return model;
    }


    /**
     * putOpt skips null values, so unset name, icon and Cp fields are left out of the JSON and the
     * decoding constructor then leaves them null; extra and user are added only when present.
     */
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
            jsonObj.putOpt("giftId", giftId);
            jsonObj.putOpt("senderId", senderId);
            jsonObj.putOpt("targetId", targetId);
            jsonObj.putOpt("giftImage", giftImage);
            jsonObj.putOpt("giftSvg", giftSvg);
            jsonObj.putOpt("giftName", giftName);
            jsonObj.putOpt("giftPrice", giftPrice);
            jsonObj.putOpt("giftUnit", giftUnit);
            jsonObj.putOpt("type", type);
            jsonObj.putOpt("senderCpName", senderCpName);
            jsonObj.putOpt("senderCpIcon", senderCpIcon);
            jsonObj.putOpt("targetCpName", targetCpName);
            jsonObj.putOpt("targetCpIcon", targetCpIcon);
            jsonObj.putOpt("senderName", senderName);
            jsonObj.putOpt("senderIcon", senderIcon);
            jsonObj.putOpt("senderCpId", senderCpId);
            jsonObj.putOpt("targetName", targetName);
            jsonObj.putOpt("targetIcon", targetIcon);
            jsonObj.putOpt("targetCpId", targetCpId);
            // Burn-after-read settings are always written, so the receiver can restore them
            // through setDestruct and setDestructTime.
            jsonObj.put("isBurnAfterRead",isDestruct());
            jsonObj.put("burnDuration",getDestructTime());
        } catch (JSONException jsonException) {
            // On a JSON error the method falls through and still returns the keys put so far.
            Log.e("FamilyGiftMessage", "JSONException " + jsonException.getMessage());
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }
    /**
     * The sender check runs first, so a message whose sender and target are both the current user
     * gets the sender label; a viewer who is neither gets the third label.
     */
    public String getBtnText(){
        if(senderIsMe()){
            return "继续送";
        }else if(targetIsMe()){
            return "回礼";
        }else{
            return "我也送";
        }
    }


    public boolean senderIsMe(){
       // String.valueOf turns the current user id into text before the comparison, so an id of 42
       // matches senderId "42" but not "042"; a null senderId never matches.
       return String.valueOf(CurrentUser.getUserId()).equals(senderId);
    }
    public boolean targetIsMe(){

        return String.valueOf(CurrentUser.getUserId()).equals(targetId);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the Parcel constructor; a new field must be inserted at
     * the same position in both.
     */
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, this.getExtra());
        parcel.writeString(giftId);
        parcel.writeString(senderId);
        parcel.writeString(targetId);
        parcel.writeString(giftImage);
        parcel.writeString(giftSvg);
        parcel.writeString(giftName);
        parcel.writeString(giftPrice);
        parcel.writeString(giftUnit);
        parcel.writeInt(this.type);
        parcel.writeString(senderCpName);
        parcel.writeString(senderCpIcon);
        parcel.writeString(targetCpName);
        parcel.writeString(targetCpIcon);
        parcel.writeString(senderName);
        parcel.writeString(senderIcon);
        parcel.writeString(senderCpId);
        parcel.writeString(targetName);
        parcel.writeString(targetIcon);
        parcel.writeString(targetCpId);
        // The destruct flag travels as 1 or 0 and is read back as true only for 1.
        ParcelUtils.writeToParcel(parcel, isDestruct()?1:0);
        ParcelUtils.writeToParcel(parcel, getDestructTime());
    }

    /**
     * Decodes the JSON produced by encode; a null array leaves every field at its default, and
     * each key is read only if present, so a missing Cp key keeps null rather than becoming an
     * empty string.
     */
    public FamilyGiftMessage(byte[] data) {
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


            if (jsonObj.has("giftId")) {
                giftId= jsonObj.optString("giftId");
            }
            if (jsonObj.has("senderId")) {
                senderId= jsonObj.optString("senderId");
            }
            if (jsonObj.has("targetId")) {
                targetId= jsonObj.optString("targetId");
            }
            if (jsonObj.has("giftImage")) {
                giftImage= jsonObj.optString("giftImage");
            }
            if (jsonObj.has("giftSvg")) {
                giftSvg= jsonObj.optString("giftSvg");
            }
            if (jsonObj.has("giftName")) {
                giftName= jsonObj.optString("giftName");
            }
            if (jsonObj.has("giftPrice")) {
                giftPrice= jsonObj.optString("giftPrice");
            }
            if (jsonObj.has("giftUnit")) {
                giftUnit= jsonObj.optString("giftUnit");
            }
            if (jsonObj.has("type")) {
                type= jsonObj.optInt("type");
            }
            if (jsonObj.has("senderCpName")) {
                senderCpName= jsonObj.optString("senderCpName");
            }
            if (jsonObj.has("senderCpIcon")) {
                senderCpIcon= jsonObj.optString("senderCpIcon");
            }
            if (jsonObj.has("targetCpName")) {
                targetCpName= jsonObj.optString("targetCpName");
            }
            if (jsonObj.has("targetCpIcon")) {
                targetCpIcon= jsonObj.optString("targetCpIcon");
            }
            if (jsonObj.has("senderName")) {
                senderName= jsonObj.optString("senderName");
            }
            if (jsonObj.has("senderIcon")) {
                senderIcon= jsonObj.optString("senderIcon");
            }
            if (jsonObj.has("senderCpId")) {
                senderCpId= jsonObj.optString("senderCpId");
            }
            if (jsonObj.has("targetName")) {
                targetName= jsonObj.optString("targetName");
            }
            if (jsonObj.has("targetIcon")) {
                targetIcon= jsonObj.optString("targetIcon");
            }
            if (jsonObj.has("targetCpId")) {
                targetCpId= jsonObj.optString("targetCpId");
            }
            if(jsonObj.has("isBurnAfterRead")){
                // getBoolean and getLong throw on a value of the wrong type, which jumps to the
                // catch; fields read before that point stay set.
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }
            if(jsonObj.has("burnDuration")){
                setDestructTime(jsonObj.getLong("burnDuration"));
            }

        } catch (JSONException e) {
            // A malformed payload is only logged, and the message keeps whatever was decoded
            // before the failing key.
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; a shift of one read would misassign every
     * later field.
     */
    protected FamilyGiftMessage(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.giftId = in.readString();
        this.senderId = in.readString();
        this.targetId = in.readString();
        this.giftImage = in.readString();
        this.giftSvg = in.readString();
        this.giftName = in.readString();
        this.giftPrice = in.readString();
        this.giftUnit= in.readString();
        this.type= in.readInt();
        this.senderCpName = in.readString();
        this.senderCpIcon= in.readString();
        this.targetCpName= in.readString();
        this.targetCpIcon= in.readString();
        this.senderName = in.readString();
        this.senderIcon= in.readString();
        this.senderCpId= in.readString();
        this.targetName= in.readString();
        this.targetIcon= in.readString();
        this.targetCpId= in.readString();
        this.setDestruct((ParcelUtils.readIntFromParcel(in).intValue()==1)?true:false);
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    /**
     * Android uses this factory to rebuild messages from a Parcel through the protected
     * constructor.
     */
    public static final Creator<FamilyGiftMessage> CREATOR = new Creator<FamilyGiftMessage>() {
        public FamilyGiftMessage createFromParcel(Parcel source) {
            return new FamilyGiftMessage(source);
        }

        public FamilyGiftMessage[] newArray(int size) {
            return new FamilyGiftMessage[size];
        }
    };
}
