/*
 * Defines a chat message content type for the io.rong SDK that carries one integer `type` and
 * round-trips through a UTF-8 JSON object. The byte-array constructor reads the payload key by
 * key, and `encode` writes the same keys back, including the inherited user info and
 * burn-after-read fields.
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
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlinx.android.parcel.Parcelize
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "DD:Coffee", flag = 3)
@SuppressLint("ParcelCreator")
@Keep
@Parcelize
data class IMCoffeeMessage(
    @SerializedName("type")
    var type: Int = 0,
) : MessageContent(), Parcelable {
    // Fills this message from the JSON payload of an incoming message
    constructor(data: ByteArray?) : this() {
        // A null payload leaves `type` at its default of 0 and sets no user info.
        if (data == null) {
            Log.e("GifMessageContent", "data is null ")
            return
        }
        val jsonStr = String(data, StandardCharsets.UTF_8)
        try {
            val jsonObj = JSONObject(jsonStr)
            // Each key is optional, and a missing key keeps its default, so partial payloads still
            // decode.
            if (jsonObj.has("user")) {
                setUserInfo(
                    parseJsonToUserInfo(
                        jsonObj.getJSONObject("user")
                    )
                )
            }
            if (jsonObj.has("type")) {
                // optInt yields 0 for a non-numeric value, so "type":"x" decodes as 0 instead of
                // throwing.
                type = jsonObj.optInt("type")
            }
            if (jsonObj.has("isBurnAfterRead")) {
                isDestruct = jsonObj.getBoolean("isBurnAfterRead")
            }
            if (jsonObj.has("burnDuration")) {
                destructTime = jsonObj.getLong("burnDuration")
            }
        } catch (e1: JSONException) {
            // Parsing stops at the first bad field, and earlier fields keep their values; a
            // non-numeric burnDuration still leaves type set.
            Log.e("GifMessageContent", "JSONException " + e1.message)
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // "user" is written only when user info exists, which matches the decoder's
            // has("user") check.
            if(jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
            jsonObj.putOpt("type", type)
            // Both burn fields are always written, so decoding this output always sets isDestruct
            // and destructTime.
            jsonObj.put("isBurnAfterRead", isDestruct)
            jsonObj.put("burnDuration", destructTime)
        } catch(e:JSONException) {
            Log.e("GifMessageContent", "JSONException " + e.message)
        }
        try {
            return jsonObj
                .toString()
                .toByteArray(Charset.forName("UTF-8"))
        } catch(e:UnsupportedEncodingException) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e)
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

}
