/*
 * Defines a narration message with content, type and userId, which the Rong IM library counts and
 * stores under the tag "DD:Aside". The message is sent as UTF-8 JSON. encode writes the keys that
 * the ByteArray constructor reads back, so a round trip restores content, type, userId, the user
 * info and the burn settings.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import kotlinx.android.parcel.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * @des 旁白
 */
@Keep
@Parcelize
@SuppressLint("ParcelCreator")
@MessageTag(value = "DD:Aside", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
data class IMAsideMessage(
    //旁白正文
    @SerializedName("content")
    var content: String = "",
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("userId")
    var userId: String = ""
) : MessageContent(), Parcelable {


    /**
     * Decodes received bytes. If the data is null, all fields keep their constructor defaults.
     */
    constructor(data: ByteArray?) : this() {
        if (data == null) {
            Log.e("GifMessageContent", "data is null ")
            return
        }
        val jsonStr = String(data, StandardCharsets.UTF_8)
        try {
            val jsonObj = JSONObject(jsonStr)
            // Each key is read only when it is present, so a missing key leaves that field at its
            // default value.
            if (jsonObj.has("user")) {
                this.userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
            if (jsonObj.has("userId")) {
                this.userId = jsonObj.optString("userId")
            }
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content")
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optInt("type")
            }
            if (jsonObj.has("isBurnAfterRead")) {
                // getBoolean and getLong throw a JSONException for values of the wrong type. The
                // catch below then leaves the remaining keys unread, while fields already set keep
                // their values.
                this.isDestruct = jsonObj.getBoolean("isBurnAfterRead")
            }
            if (jsonObj.has("burnDuration")) {
                this.destructTime = jsonObj.getLong("burnDuration")
            }
        } catch (e: JSONException) {
            Log.e("GifMessageContent", "JSONException " + e.message)
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // The "user" key is written only when user info exists, which matches the has("user")
            // check on decode.
            if (this.jsonUserInfo != null) {
                jsonObj.putOpt("user", this.jsonUserInfo)
            }
            jsonObj.putOpt("userId", userId)
            jsonObj.putOpt("content", content)
            jsonObj.putOpt("type", type)
            // These key names must match the ones the constructor reads, or the burn settings are
            // lost on receipt.
            jsonObj.put("isBurnAfterRead", isDestruct)
            jsonObj.put("burnDuration", destructTime)

        } catch (e: JSONException) {
            Log.e("GifMessageContent", "JSONException " + e.message)
        }
        // The method returns null only if the UTF-8 conversion fails.
        var result: ByteArray? = null
        try {
            result = jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e)
        }

        return result
    }
}
