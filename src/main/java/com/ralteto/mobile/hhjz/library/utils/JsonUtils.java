/*
 * Wraps one shared Gson, built with a StringTypeAdapterFactory, to turn objects into JSON and
 * parse JSON into objects, lists and sets. It also writes long strings to the error log in
 * 1000-character pieces. Every parse method returns null for null or empty input. fromJson also
 * returns null after printing any parse exception, while the collection parsers let Gson's
 * exceptions reach the caller.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.ralteto.mobile.hhjz.library.utils.gson.StringTypeAdapterFactory;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class JsonUtils {
    /**
     * The JVM initializes this nested class once, on first access, so every caller shares the same
     * Gson instance.
     */
    public static class GsonHolder {
        public static final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringTypeAdapterFactory<>())
                .create();
    }

    public static Gson getGson() {
        return GsonHolder.gson;
    }

    public static String toJson(Object obj) {
        // A null object maps to a null String rather than Gson's "null" text.
        return obj == null ? null : GsonHolder.gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        T result = null;
        try {
            // TextUtils.isEmpty covers both null and "", so neither reaches Gson.
            if (!TextUtils.isEmpty(json)) {
                result = GsonHolder.gson.fromJson(json, clz);
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, is swallowed here. A null result can
            // therefore mean empty input, a JSON null or a parse failure.
            e.printStackTrace();
        }
        return result;
    }

    public static <T> List<T> parseLinkedList(String json, Class<T> type) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            // Builds LinkedList<T> at runtime from the Class argument, so Gson fills a LinkedList.
            // Unlike fromJson, parse errors are thrown. Null or empty json gives null.
            ParameterizedType objectType = $Gson$Types.newParameterizedTypeWithOwner(null, LinkedList.class, type);
            list = getGson().fromJson(json, objectType);
        }
        return list;
    }

    public static <T> List<T> parseArrayList(String json, Class<T> type) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            // Same as parseLinkedList, but Gson builds an ArrayList.
            ParameterizedType objectType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, type);
            list = getGson().fromJson(json, objectType);
        }
        return list;
    }

    public static <T> Set<T> parseLinkedHashSet(String json, Class<T> type) {
        Set<T> set = null;
        if (!TextUtils.isEmpty(json)) {
            // A LinkedHashSet keeps the JSON array's order and drops elements that are equal to an
            // earlier one.
            ParameterizedType objectType = $Gson$Types.newParameterizedTypeWithOwner(null, LinkedHashSet.class, type);
            set = getGson().fromJson(json, objectType);
        }
        return set;
    }

    /**
     * 输出LOG，由于日志长度有限制，所以采取分段输出日志
     */
    public static void logLong(String tag, String message) {
        // Example with 2500 chars: 0+1000<2500 logs chars 0-999 as piece 0, and 1000+1000<2500
        // logs 1000-1999 as piece 1. At index 2, 3000 is not below 2500, so the tail 2000-2499 is
        // logged as piece 2. A 1000-char message is logged as a single piece 0.
        int index = 0;
        int maxLength = 1000;
        String subString;

        while (index * maxLength + maxLength < message.length()) {
            subString = message.substring(index * maxLength, (index + 1) * maxLength);
            Log.e(tag + " " + index + ": ", " " + subString);
            index++;
        }
        subString = message.substring(index * maxLength, message.length());
        Log.e(tag + " " + index + ": ", subString);
    }
}
