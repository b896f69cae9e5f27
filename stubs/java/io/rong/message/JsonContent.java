// Stand-in helper for the RongCloud built-in message types: their JSON body with the common fields.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

final class JsonContent {
    private JsonContent() { }

    static JSONObject read(byte[] data, MessageContent into) {
        JSONObject json;
        try {
            json = new JSONObject(data == null ? "{}" : new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
        into.setExtra(json.optString("extra", null));
        if (json.has("user")) into.setUserInfo(into.parseJsonToUserInfo(json.optJSONObject("user")));
        into.setDestruct(json.optBoolean("isBurnAfterRead"));
        into.setDestructTime(json.optLong("burnDuration"));
        return json;
    }

    static byte[] write(MessageContent from, JSONObject json) {
        try {
            json.putOpt("extra", from.getExtra());
            json.putOpt("user", from.getJSONUserInfo());
            json.put("isBurnAfterRead", from.isDestruct());
            json.put("burnDuration", from.getDestructTime());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Uri uri(JSONObject json, String key) {
        String s = json.optString(key, "");
        return s.isEmpty() ? null : Uri.parse(s);
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            if (value != null) json.put(key, value instanceof Uri ? value.toString() : value);
        } catch (JSONException ignored) {
        }
    }

    static void writeParcel(Parcel dest, MessageContent content) {
        dest.writeByteArray(content.encode());
    }
}
