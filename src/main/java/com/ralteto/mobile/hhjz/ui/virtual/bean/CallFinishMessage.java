/*
 * Records how a voice call ended (caller, the user who ended it, the servicer, a status code and a
 * formatted duration) and turns that record into display text. It is serialized to UTF-8 JSON
 * through encode() and the byte[] constructor, and to a Parcel in the fixed order set by
 * writeToParcel; no extra is carried. getContent picks wording from the status, whether the
 * operator is the caller, and whether the signed-in user from CurrentUser started the call.
 * getSyncContent flips that viewpoint when the operator is the servicer, and otherwise defers to
 * getContent.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.helper.CurrentUser;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import kotlin.text.Charsets;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "DD:CallAudioMsg")
public class CallFinishMessage extends MessageContent implements Parcelable {

    public static final String TAG = "CallFinishMessage";

    public String callUserId = "";

    public String operatorId = "";

    public String servicerId = "";

    /**
     * Holds one of the four codes below; the default 0 or any other value falls through to the
     * abnormal-call text.
     */
    public int callStatus = 0;

    /**
     * Stored already formatted as text, not as a number, and decoded as is.
     */
    public String callTime = "";

    public static final int COMPLETE = 1;
    public static final int USER_CANCEL = 2;
    public static final int SYSTEM_CANCEL = 3;
    public static final int NO_RESPONSE = 4;

    public static final Creator<CallFinishMessage> CREATOR = new Creator<CallFinishMessage>() {
        @Override
        public CallFinishMessage createFromParcel(Parcel source) {
            return new CallFinishMessage(source);
        }

        @Override
        public CallFinishMessage[] newArray(int size) {
            return new CallFinishMessage[size];
        }
    };

    public CallFinishMessage() {
    }

    /**
     * callTime is multiplied by 1000 before the int cast, so 65 becomes 65000; only values up to
     * 2,147,483 keep their value through the cast.
     */
    public static CallFinishMessage obtain(String callUserId, String operatorId, String servicerId,
                                           int callStatus, long callTime
    ) {
        CallFinishMessage callFinishMessage = new CallFinishMessage();
        callFinishMessage.callUserId = callUserId;
        callFinishMessage.operatorId = operatorId;
        callFinishMessage.servicerId = servicerId;
        callFinishMessage.callStatus = callStatus;
        callFinishMessage.callTime = TimeUtils.formatDurationWithHours((int) (callTime * 1000));
        return callFinishMessage;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            // No extra is written, so extra set on this message is not carried through JSON.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            jsonObj.putOpt("callUserId", callUserId);
            jsonObj.putOpt("operatorId", operatorId);
            jsonObj.putOpt("servicerId", servicerId);
            jsonObj.putOpt("callStatus", callStatus);
            jsonObj.putOpt("callTime", callTime);
            jsonObj.put("isBurnAfterRead", this.isDestruct());
            jsonObj.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // Returns null only when UTF-8 is unavailable.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    /**
     * 语聊通话文案
     *
     * @return
     */
    public String getContent() {
        // Example: status USER_CANCEL, operatorId equal to callUserId, and the signed-in user is
        // callUserId, so the result is "取消语音通话".
        if (isComplete()) {
            return "通话时长" + callTime;
        } else if (isUserCancel()) {
            // When the operator is the caller the caller cancelled; otherwise the callee rejected,
            // which picks the rejection texts below.
            if (isCaller()) {
                if (isMeInitiator()) {
                    return "取消语音通话";
                } else {
                    return "对方已取消";
                }
            } else {
                if (isMeInitiator()) {
                    return  "对方已拒绝";
                } else {
                    return "已拒绝";
                }
            }
        } else if (isSystemCancel()) {
            // For a system cancel the operator plays no part; only who started the call decides
            // the wording.
            if (isMeInitiator()) {
                return "对方正在忙线中";
            } else {
                return "忙线未接听";
            }
        } else if (isNoResponse()) {
            if (isMeInitiator()) {
                return "对方无应答";
            } else {
                return "无应答";
            }
        } else {
            // Reached for any status outside 1 to 4, including the default 0.
            return "异常通话";
        }
    }

    /**
     * 操作者为客服时，按对方视角显示文案；否则与 getContent 相同
     *
     * @return
     */
    public String getSyncContent() {
        // When the servicer is the operator, each branch returns the text getContent gives for the
        // opposite isMeInitiator result; for example SYSTEM_CANCEL with the signed-in user as
        // initiator gives "忙线未接听" instead of "对方正在忙线中". COMPLETE and unknown statuses match
        // getContent.
        if (isClerk()) {
            if (isComplete()) {
                return "通话时长" + callTime;
            } else if (isUserCancel()) {
                if (isCaller()) {
                    if (isMeInitiator()) {
                        return "对方已取消";
                    } else {
                        return "取消语音通话";
                    }
                } else {
                    if (isMeInitiator()) {
                        return "已拒绝";
                    } else {
                        return "对方已拒绝";
                    }
                }
            } else if (isSystemCancel()) {
                if (isMeInitiator()) {
                    return "忙线未接听";
                } else {
                    return "对方正在忙线中";
                }
            } else if (isNoResponse()) {
                if (isMeInitiator()) {
                    return "无应答";
                } else {
                    return "对方无应答";
                }
            } else {
                return "异常通话";
            }
        } else {
            return getContent();
        }
    }

    /**
     * True only for a system cancel of a call the signed-in user started, the same case in which
     * getContent shows the busy text.
     */
    public boolean isAnotherBusy() {
        return isSystemCancel() && isMeInitiator();
    }

    public boolean isComplete() {
        return callStatus == COMPLETE;
    }

    public boolean isUserCancel() {
        return callStatus == USER_CANCEL;
    }

    public boolean isSystemCancel() {
        return callStatus == SYSTEM_CANCEL;
    }

    public boolean isNoResponse() {
        return callStatus == NO_RESPONSE;
    }

    /**
     * operatorId must be non-null; with both fields at their empty defaults this returns true.
     */
    public boolean isCaller() {
        return operatorId.equals(callUserId);
    }

    /**
     * Like isCaller, two empty defaults compare equal, so an unfilled message counts as a servicer
     * action.
     */
    public boolean isClerk() {
        return operatorId.equals(servicerId);
    }

    /**
     * The numeric user id is turned into a string, so callUserId must hold the same decimal form
     * to match.
     */
    public boolean isMeInitiator() {
        return String.valueOf(CurrentUser.getUserId()).equals(callUserId);
    }

    @Override
    public String toString() {
        return "CallFinishMessage{" +
                "callUserId='" + callUserId + '\'' +
                ", operatorId='" + operatorId + '\'' +
                ", servicerId='" + servicerId + '\'' +
                ", callStatus=" + callStatus +
                ", callTime=" + callTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the reads in the Parcel constructor exactly.
        dest.writeString(callUserId);
        dest.writeString(operatorId);
        dest.writeString(servicerId);
        dest.writeInt(callStatus);
        dest.writeString(callTime);
        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());
    }

    /**
     * Null data leaves all fields at defaults; malformed JSON keeps only the fields set before the
     * exception.
     */
    public CallFinishMessage(byte[] data) {
        String jsonStr = null;

        if (data == null) {
            Log.e(TAG, "data is null ");
            return;
        }

        jsonStr = new String(data, Charsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("callUserId")) {
                callUserId = jsonObj.optString("callUserId");
            }

            if (jsonObj.has("operatorId")) {
                operatorId = jsonObj.optString("operatorId");
            }

            if (jsonObj.has("servicerId")) {
                servicerId = jsonObj.optString("servicerId");
            }

            if (jsonObj.has("callStatus")) {
                // optInt returns 0 for a non-numeric value, which getContent shows as an abnormal
                // call; numeric strings such as "3" are converted.
                callStatus = jsonObj.optInt("callStatus");
            }

            if (jsonObj.has("callTime")) {
                callTime = jsonObj.optString("callTime");
            }

            if (jsonObj.has("isBurnAfterRead")) {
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
     * Reads fields in writeToParcel's order; readString can return null, which the equals checks
     * in isCaller and isClerk do not allow for operatorId.
     */
    protected CallFinishMessage(Parcel in) {
        this.callUserId = in.readString();
        this.operatorId = in.readString();
        this.servicerId = in.readString();
        this.callStatus = in.readInt();
        this.callTime = in.readString();
        this.setDestruct((ParcelUtils.readIntFromParcel(in) == 1));
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
