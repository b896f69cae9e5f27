/*
 * Keeps short tag histories under a caller-given key in the "global" SpUtils store, saved as a
 * JSON map whose keys and values are both the tag. saveTagToHistory parses the stored JSON and
 * copies it into a BoundedMap of capacity 5. It adds the new tag and writes the map back.
 * getHistoryTag returns the values in map order. An empty string from clearHistoryTag parses as no
 * history.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.ui.cosplay.widget.BoundedMap

class CosGsonHelper {

    companion object{
        private fun <K, V> parseJsonToMap(json: String?): LinkedHashMap<K, V>? {
            // Null or empty JSON yields null, which callers turn into an empty list or a fresh
            // map.
            if (!TextUtils.isEmpty(json)) {
                val type = object : TypeToken<LinkedHashMap<K, V>>() {}.type
                return JsonUtils.getGson().fromJson<LinkedHashMap<K, V>>(json, type)
            }
            return null
        }

        fun clearHistoryTag(key: String) {
            SpUtils.getByName("global").putString(key, "")
        }

        fun getHistoryTag(key: String): List<String> {
            val historyJson = SpUtils.getByName("global").getString(key)
            val tags = parseJsonToMap<String, String>(historyJson)
            return tags?.values?.toList() ?: emptyList()
        }

        fun saveTagToHistory(key: String, tag: String) {
            val historyJson = SpUtils.getByName("global").getString(key)
            val tagsMap = parseJsonToMap<String, String>(historyJson)
            val tags = BoundedMap<String, String>(5)
            tagsMap?.forEach { (key1, value) ->
                tags[key1] = value
            }
            // The key equals the value, so saving a tag that is already stored overwrites its
            // entry rather than adding a second one.
            tags[tag] = tag
            val newJson = JsonUtils.toJson(tags)
            SpUtils.getByName("global").putString(key, newJson)
        }
    }
}
